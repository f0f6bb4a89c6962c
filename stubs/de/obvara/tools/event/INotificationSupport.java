// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.event;

/**
 * An object that sends events to listeners registered by event type.
 */
public interface INotificationSupport {

	void addNotificationListener(String type, INotificationListener listener);

	void removeNotificationListener(String type, INotificationListener listener);
}
