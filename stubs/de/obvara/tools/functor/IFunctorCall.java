// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.functor;

/**
 * A call of a functor with its arguments.
 */
public interface IFunctorCall {

	IArgs getArgs();
}
