// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.locator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.BiPredicate;

/**
 * The locator of a document that is not stored anywhere yet: it has only a name.
 */
public class TransientLocator implements ILocator {

	private final String name;

	public TransientLocator(String name) {
		this.name = name;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		throw new FileNotFoundException(name + " is not stored yet");
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		throw new FileNotFoundException(name + " has no place to be stored");
	}

	@Override
	public ILocator getParent() {
		return null;
	}

	@Override
	public String getPath() {
		return name;
	}

	@Override
	public boolean isDirectory() {
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public ILocator[] listLocators(BiPredicate<ILocator, String> filter) {
		return new ILocator[0];
	}

	@Override
	public void setReadOnly() {
		// nothing is stored that could be written
	}

	@Override
	public String toString() {
		return name;
	}
}
