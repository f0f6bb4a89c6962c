// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.concurrent;

import de.obvara.tools.exception.ExceptionTools;

/**
 * How a task failed.
 */
public class TaskFailed {

	private final Exception cause;

	public TaskFailed(Exception cause) {
		this.cause = cause;
	}

	public Exception getCause() {
		return cause;
	}

	public boolean isCancellation() {
		return ExceptionTools.isCancellation(cause);
	}
}
