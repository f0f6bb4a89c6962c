// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.event;

/**
 * Tells that the source ended well, with its result.
 */
public class OkEvent extends Event {

	public static final String ID = "ok";

	private final Object result;

	public OkEvent(Object source, Object result) {
		super(source, ID);
		this.result = result;
	}

	public Object getResult() {
		return result;
	}
}
