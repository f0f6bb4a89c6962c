// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.preferences;

/**
 * The preferences of a factory. This stand-in stores none.
 */
public interface IPreferences {
}
