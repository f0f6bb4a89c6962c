// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.functor;

/**
 * A functor failed.
 */
public class FunctorException extends Exception {

	public FunctorException(String message) {
		super(message);
	}

	public FunctorException(Throwable cause) {
		super(cause);
	}
}
