// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.concurrent;

/**
 * Told once when a task ends.
 */
public interface ITaskCallback<R> {

	void failed(TaskFailed failure);

	void finished(R result);
}
