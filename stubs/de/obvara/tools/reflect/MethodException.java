// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.reflect;

/**
 * A method called by name failed or does not exist.
 */
public class MethodException extends Exception {

	public MethodException(String message, Throwable cause) {
		super(message, cause);
	}
}
