// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.locator;

import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;

/**
 * Creates file locators from paths; a relative path is taken in the working directory.
 */
public final class BasicLocatorFactory implements ILocatorFactory {

	private static final BasicLocatorFactory INSTANCE = new BasicLocatorFactory();

	public static BasicLocatorFactory get() {
		return INSTANCE;
	}

	@Override
	public ILocator createLocator(String location) throws IOException {
		try {
			return new FileLocator(Path.of(location).toFile());
		} catch (InvalidPathException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
