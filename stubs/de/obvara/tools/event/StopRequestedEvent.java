// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.event;

import java.util.Set;

/**
 * Asks the listeners whether the source may stop; a listener vetoes to refuse.
 */
public class StopRequestedEvent extends Event {

	public static final String ID = "stopRequested";

	private final Set<Object> visited;

	public StopRequestedEvent(Object source, Set<Object> visited) {
		super(source, ID);
		this.visited = visited;
	}

	public Set<Object> getVisited() {
		return visited;
	}
}
