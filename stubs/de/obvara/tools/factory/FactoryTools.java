// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.factory;

import de.obvara.tools.functor.IArgs;
import de.obvara.tools.reflect.ObjectCreationException;

/**
 * Creates instances through the factories of the {@link Outlet}.
 */
public final class FactoryTools {

	public static Object createInstance(String id, IArgs args)
			throws ObjectCreationException {
		IFactory factory = Outlet.get().lookupFactory(id);
		if (factory == null) {
			throw new ObjectCreationException("no factory '" + id + "'");
		}
		return factory.createInstance(args);
	}

	private FactoryTools() {
	}
}
