// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.event;

/**
 * Tells that the source failed, with its exception.
 */
public class FailedEvent extends Event {

	public static final String ID = "failed";

	private final Exception exception;

	public FailedEvent(Object source, Exception exception) {
		super(source, ID);
		this.exception = exception;
	}

	public Exception getException() {
		return exception;
	}
}
