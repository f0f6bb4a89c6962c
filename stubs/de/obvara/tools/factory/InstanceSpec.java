// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.factory;

import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.reflect.ObjectCreationException;

/**
 * Names the factory of an instance, as a factory or a factory id, and the arguments to create it
 * with.
 */
public class InstanceSpec<T> {

	public static final String ARG_FACTORY = "factory";

	/**
	 * @return The spec the named argument describes, or the default when there is none.
	 */
	public static <T> InstanceSpec<T> get(IArgs args, String name, Class<T> type,
			InstanceSpec<T> defaultValue) {
		Object value = args.get(name);
		return value == null ? defaultValue : toInstanceSpec(value, type);
	}

	public static void put(IArgs args, String name, Object value) {
		args.put(name, value);
	}

	/**
	 * @param value
	 *            a spec, args with a "factory" entry, a factory id or a factory
	 * @return The spec; its factory is <code>null</code> when the value names none.
	 */
	@SuppressWarnings("unchecked")
	public static <T> InstanceSpec<T> toInstanceSpec(Object value, Class<T> type) {
		if (value instanceof InstanceSpec<?>) {
			return (InstanceSpec<T>) value;
		}
		if (value instanceof IArgs) {
			IArgs args = (IArgs) value;
			return new InstanceSpec<>(args.get(ARG_FACTORY), args);
		}
		if (value instanceof String || value instanceof IFactory) {
			return new InstanceSpec<>(value, Args.create());
		}
		return new InstanceSpec<>(null, Args.create());
	}

	private IArgs args;

	private final Object factory;

	private InstanceSpec(Object factory, IArgs args) {
		this.factory = factory;
		this.args = args;
	}

	@SuppressWarnings("unchecked")
	public T createInstance() throws ObjectCreationException {
		return (T) getRealFactory().createInstance(args);
	}

	/**
	 * @return The factory or factory id as given.
	 */
	public Object getFactory() {
		return factory;
	}

	/**
	 * @return The factory, looked up in the {@link Outlet} when an id was given.
	 */
	public IFactory getRealFactory() throws ObjectCreationException {
		if (factory instanceof IFactory) {
			return (IFactory) factory;
		}
		IFactory realFactory = Outlet.get().lookupFactory(String.valueOf(factory));
		if (realFactory == null) {
			throw new ObjectCreationException("no factory '" + factory + "'");
		}
		return realFactory;
	}

	/**
	 * Write the factory into the args, which from now on are the ones this spec creates with.
	 */
	public void putInto(IArgs target) {
		target.put(ARG_FACTORY, factory);
		args = target;
	}
}
