// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.locator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.BiPredicate;

/**
 * Where a document is stored.
 */
public interface ILocator {

	InputStream getInputStream() throws IOException;

	String getName();

	OutputStream getOutputStream() throws IOException;

	/**
	 * @return The locator of the directory holding this one, or <code>null</code>.
	 */
	ILocator getParent();

	String getPath();

	boolean isDirectory();

	boolean isReadOnly();

	/**
	 * @return The locators of this directory whose names the filter accepts.
	 */
	ILocator[] listLocators(BiPredicate<ILocator, String> filter)
			throws IOException;

	void setReadOnly();
}
