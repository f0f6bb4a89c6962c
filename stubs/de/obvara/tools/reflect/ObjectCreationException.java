// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.reflect;

/**
 * An object can not be created.
 */
public class ObjectCreationException extends Exception {

	public ObjectCreationException(String message) {
		super(message);
	}

	public ObjectCreationException(String message, Throwable cause) {
		super(message, cause);
	}
}
