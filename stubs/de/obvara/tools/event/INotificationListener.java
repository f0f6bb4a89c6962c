// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.event;

/**
 * Receives the events it was registered for.
 */
public interface INotificationListener {

	void handleEvent(Event event);
}
