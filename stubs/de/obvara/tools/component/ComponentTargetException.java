// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.component;

/**
 * Wraps the exception raised by a component's own code.
 */
public class ComponentTargetException extends ComponentException {

	public ComponentTargetException(String message, Throwable cause) {
		super(message, cause);
	}

	public ComponentTargetException(Throwable cause) {
		super(cause);
	}
}
