// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.event;

/**
 * Tells that the source was started.
 */
public class StartedEvent extends Event {

	public static final String ID = "started";

	public StartedEvent(Object source) {
		super(source, ID);
	}
}
