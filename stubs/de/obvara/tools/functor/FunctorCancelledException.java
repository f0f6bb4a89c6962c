// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.functor;

/**
 * A functor was cancelled.
 */
public class FunctorCancelledException extends FunctorException {

	public FunctorCancelledException() {
		super("cancelled");
	}
}
