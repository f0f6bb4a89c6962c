// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.locator;

import de.obvara.tools.file.PathTools;

/**
 * Helpers for locator names.
 */
public final class LocatorTools {

	/**
	 * @return The name without its extension.
	 */
	public static String getBaseName(ILocator locator) {
		String name = locator.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	public static String getExtension(ILocator locator) {
		return PathTools.getExtension(locator.getName());
	}

	private LocatorTools() {
	}
}
