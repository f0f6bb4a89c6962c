// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.event;

/**
 * Tells that a factory created an instance.
 */
public class CreatedEvent extends Event {

	public static final String ID = "created";

	private final Object instance;

	public CreatedEvent(Object factory, Object instance) {
		super(factory, ID);
		this.instance = instance;
	}

	public Object getInstance() {
		return instance;
	}
}
