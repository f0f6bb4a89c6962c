// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.event;

/**
 * Tells that the source was activated.
 */
public class ActivatedEvent extends Event {

	public static final String ID = "activated";

	public ActivatedEvent(Object source) {
		super(source, ID);
	}
}
