// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.event;

/**
 * Tells that the source was deactivated.
 */
public class DeactivatedEvent extends Event {

	public static final String ID = "deactivated";

	public DeactivatedEvent(Object source) {
		super(source, ID);
	}
}
