// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.event;

/**
 * Tells that the source was cancelled.
 */
public class CancelEvent extends Event {

	public static final String ID = "cancel";

	public CancelEvent(Object source) {
		super(source, ID);
	}
}
