// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.factory;

import de.obvara.tools.functor.IArgs;
import de.obvara.tools.reflect.ObjectCreationException;

/**
 * Creates instances from arguments.
 */
public interface IFactory<T> {

	T createInstance(IArgs args) throws ObjectCreationException;

	String getId();

	Class<T> getResultType();
}
