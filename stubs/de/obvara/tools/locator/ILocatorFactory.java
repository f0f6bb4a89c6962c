// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.locator;

import java.io.IOException;

/**
 * Creates locators from locations.
 */
public interface ILocatorFactory {

	ILocator createLocator(String location) throws IOException;
}
