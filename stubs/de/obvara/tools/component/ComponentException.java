// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.component;

/**
 * A failure in a component's lifecycle.
 */
public class ComponentException extends RuntimeException {

	public ComponentException(String message, Throwable cause) {
		super(message, cause);
	}

	public ComponentException(Throwable cause) {
		super(cause);
	}
}
