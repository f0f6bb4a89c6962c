// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.message;

/**
 * A text for the user.
 */
public interface IMessage {

	String getText();
}
