// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.factory;

import de.obvara.tools.component.IStartStop;
import de.obvara.tools.event.CreatedEvent;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.event.INotificationSupport;
import de.obvara.tools.event.NotificationDispatcher;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.preferences.IPreferences;
import de.obvara.tools.reflect.ObjectCreationException;

import java.util.Set;

/**
 * A factory that creates its instances itself and tells of each one with a {@link CreatedEvent}.
 * Its id is its class name.
 */
public abstract class CommonInstantiatingFactory<T> implements IFactory<T>,
		IStartStop, INotificationSupport {

	protected final Object lock = new Object();

	private final NotificationDispatcher dispatcher = new NotificationDispatcher();

	private final IPreferences preferences = new IPreferences() {
	};

	@Override
	public void addNotificationListener(String type, INotificationListener listener) {
		dispatcher.addNotificationListener(type, listener);
	}

	protected abstract T basicCreateInstance(IArgs args)
			throws ObjectCreationException;

	/**
	 * Give a new {@link CommonObject} its arguments.
	 */
	protected void basicCreateInstanceConfig(T object, IArgs args)
			throws ObjectCreationException {
		if (object instanceof CommonObject) {
			((CommonObject) object).setArgs(args);
		}
	}

	protected void basicStop() {
	}

	protected boolean basicStopRequested(Set<Object> visited) {
		return true;
	}

	@Override
	public T createInstance(IArgs args) throws ObjectCreationException {
		T object = basicCreateInstance(args);
		if (object != null) {
			basicCreateInstanceConfig(object, args);
			dispatcher.triggerEvent(new CreatedEvent(this, object));
		}
		return object;
	}

	@Override
	public String getId() {
		return getClass().getName();
	}

	public IPreferences getPreferences() {
		return preferences;
	}

	@Override
	public void removeNotificationListener(String type,
			INotificationListener listener) {
		dispatcher.removeNotificationListener(type, listener);
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
		basicStop();
	}

	@Override
	public boolean stopRequested(Set<Object> visited) {
		return basicStopRequested(visited);
	}
}
