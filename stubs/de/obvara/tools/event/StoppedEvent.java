// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.event;

/**
 * Tells that the source was stopped.
 */
public class StoppedEvent extends Event {

	public static final String ID = "stopped";

	public StoppedEvent(Object source) {
		super(source, ID);
	}
}
