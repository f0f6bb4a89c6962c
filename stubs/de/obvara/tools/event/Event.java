// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.event;

/**
 * An event sent to the listeners registered for its type.
 */
public abstract class Event {

	private final Object source;

	private final String type;

	private boolean vetoed = false;

	protected Event(Object source, String type) {
		this.source = source;
		this.type = type;
	}

	public Object getSource() {
		return source;
	}

	public String getType() {
		return type;
	}

	public boolean isVetoed() {
		return vetoed;
	}

	/**
	 * Refuse what the event asks for.
	 */
	public void veto() {
		vetoed = true;
	}
}
