// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.file;

/**
 * Helpers for path names.
 */
public final class PathTools {

	/**
	 * @return The text after the last dot of the name, or "" when there is none.
	 */
	public static String getExtension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	private PathTools() {
	}
}
