// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.factory;

import de.obvara.tools.event.CreatedEvent;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.event.INotificationSupport;
import de.obvara.tools.event.NotificationDispatcher;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registry of factories by id. An id that is not registered but names a factory class is
 * created and registered on its first lookup.
 */
public final class Outlet implements IOutlet {

	private static final Outlet INSTANCE = new Outlet();

	public static Outlet get() {
		return INSTANCE;
	}

	private final NotificationDispatcher dispatcher = new NotificationDispatcher();

	private final Map<String, IFactory> factories = new LinkedHashMap<>();

	private final INotificationListener relay = dispatcher::triggerEvent;

	private Outlet() {
	}

	@Override
	public void addNotificationListener(String type, INotificationListener listener) {
		dispatcher.addNotificationListener(type, listener);
	}

	@Override
	public synchronized IFactory[] getFactories() {
		return factories.values().toArray(new IFactory[0]);
	}

	/**
	 * @return The factories whose instances are of the given type.
	 */
	public synchronized IFactory[] lookupFactories(Class<?> type) {
		return factories.values().stream()
				.filter(factory -> type.isAssignableFrom(factory.getResultType()))
				.toArray(IFactory[]::new);
	}

	/**
	 * @return The factory of this id, or <code>null</code>.
	 */
	public synchronized IFactory lookupFactory(String id) {
		IFactory factory = factories.get(id);
		if (factory == null) {
			try {
				Class<?> type = Class.forName(id);
				if (IFactory.class.isAssignableFrom(type)) {
					factory = (IFactory) type.getConstructor().newInstance();
					registerFactory(factory);
				}
			} catch (ReflectiveOperationException e) {
				// not a factory class
			}
		}
		return factory;
	}

	/**
	 * Register the factory under its id, replacing the one registered there.
	 */
	public synchronized void registerFactory(IFactory factory) {
		IFactory old = factories.put(factory.getId(), factory);
		if (old instanceof INotificationSupport) {
			((INotificationSupport) old).removeNotificationListener(CreatedEvent.ID, relay);
		}
		if (factory instanceof INotificationSupport) {
			((INotificationSupport) factory).addNotificationListener(CreatedEvent.ID, relay);
		}
	}

	@Override
	public void removeNotificationListener(String type,
			INotificationListener listener) {
		dispatcher.removeNotificationListener(type, listener);
	}
}
