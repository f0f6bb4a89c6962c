// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.message;

/**
 * The messages of a package, by key.
 */
public interface IMessageBundle {

	IMessage getMessage(String key, Object... args);

	String getString(String key, Object... args);
}
