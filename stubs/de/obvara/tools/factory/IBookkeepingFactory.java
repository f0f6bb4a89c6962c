// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.factory;

import java.util.List;

/**
 * A factory that keeps its instances.
 */
public interface IBookkeepingFactory<T> extends IFactory<T> {

	T getActive();

	List<T> getInstances();
}
