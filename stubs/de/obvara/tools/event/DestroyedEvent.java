// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.event;

/**
 * Tells that the source was destroyed.
 */
public class DestroyedEvent extends Event {

	public static final String ID = "destroyed";

	public DestroyedEvent(Object source) {
		super(source, ID);
	}
}
