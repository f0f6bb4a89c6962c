// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.functor;

/**
 * Wraps the exception a functor raised.
 */
public class FunctorExecutionException extends FunctorException {

	public FunctorExecutionException(Throwable cause) {
		super(cause);
	}
}
