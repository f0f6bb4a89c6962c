// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.string;

/**
 * Helpers for strings.
 */
public final class StringTools {

	public static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private StringTools() {
	}
}
