// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.locator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.BiPredicate;
import java.util.stream.Stream;

/**
 * A locator of a file or directory in the file system.
 */
public class FileLocator implements ILocator {

	private final File file;

	private boolean readOnly = false;

	public FileLocator(File file) {
		this.file = file.getAbsoluteFile();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof FileLocator && file.equals(((FileLocator) other).file);
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return new FileInputStream(file);
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return new FileOutputStream(file);
	}

	@Override
	public ILocator getParent() {
		File parent = file.getParentFile();
		return parent == null ? null : new FileLocator(parent);
	}

	@Override
	public String getPath() {
		return file.getPath();
	}

	@Override
	public int hashCode() {
		return file.hashCode();
	}

	@Override
	public boolean isDirectory() {
		return file.isDirectory();
	}

	@Override
	public boolean isReadOnly() {
		return readOnly || (file.exists() && !file.canWrite());
	}

	@Override
	public ILocator[] listLocators(BiPredicate<ILocator, String> filter)
			throws IOException {
		String[] names = file.list();
		if (names == null) {
			throw new IOException("can't list " + file);
		}
		return Stream.of(names).filter(name -> filter.test(this, name))
				.map(name -> new FileLocator(new File(file, name)))
				.toArray(ILocator[]::new);
	}

	@Override
	public void setReadOnly() {
		readOnly = true;
	}

	@Override
	public String toString() {
		return getPath();
	}
}
