// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps listeners by event type and sends each event to the listeners of its type.
 */
public class NotificationDispatcher implements INotificationSupport {

	private final Map<String, List<INotificationListener>> listeners = new HashMap<>();

	@Override
	public synchronized void addNotificationListener(String type,
			INotificationListener listener) {
		listeners.computeIfAbsent(type, key -> new ArrayList<>()).add(listener);
	}

	public synchronized void clear() {
		listeners.clear();
	}

	@Override
	public synchronized void removeNotificationListener(String type,
			INotificationListener listener) {
		List<INotificationListener> list = listeners.get(type);
		if (list != null) {
			list.remove(listener);
		}
	}

	/**
	 * Send the event to a snapshot of its listeners, so a listener may add or remove listeners.
	 */
	public void triggerEvent(Event event) {
		List<INotificationListener> list;
		synchronized (this) {
			list = new ArrayList<>(listeners.getOrDefault(event.getType(), List.of()));
		}
		for (INotificationListener listener : list) {
			listener.handleEvent(event);
		}
	}
}
