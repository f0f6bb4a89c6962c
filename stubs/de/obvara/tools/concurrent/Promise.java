// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.concurrent;

import de.obvara.tools.exception.ExceptionTools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A result that is finished or failed once, later; a cancellation failure cancels it.
 */
public class Promise<R> {

	private final List<ITaskCallback<R>> callbacks = new ArrayList<>();

	private Exception failure;

	private final CompletableFuture<R> future = new CompletableFuture<>();

	private final String name;

	private R result;

	public Promise(String name) {
		this.name = name;
	}

	/**
	 * The callback is called when the promise ends, or at once when it has ended.
	 */
	public void addTaskCallback(ITaskCallback<R> callback) {
		synchronized (callbacks) {
			if (!future.isDone()) {
				callbacks.add(callback);
				return;
			}
		}
		call(callback);
	}

	private void call(ITaskCallback<R> callback) {
		if (failure != null) {
			callback.failed(new TaskFailed(failure));
		} else {
			callback.finished(result);
		}
	}

	private void callAll() {
		List<ITaskCallback<R>> snapshot;
		synchronized (callbacks) {
			snapshot = new ArrayList<>(callbacks);
			callbacks.clear();
		}
		snapshot.forEach(this::call);
	}

	public void fail(Exception exception) {
		synchronized (callbacks) {
			if (future.isDone()) {
				return;
			}
			failure = exception;
			if (ExceptionTools.isCancellation(exception)) {
				future.cancel(false);
			} else {
				future.completeExceptionally(exception);
			}
		}
		callAll();
	}

	public void finish(R value) {
		synchronized (callbacks) {
			if (future.isDone()) {
				return;
			}
			result = value;
			future.complete(value);
		}
		callAll();
	}

	public R get() throws InterruptedException, ExecutionException {
		return future.get();
	}

	public R get(long timeout, TimeUnit unit) throws InterruptedException,
			ExecutionException, TimeoutException {
		return future.get(timeout, unit);
	}

	public boolean isCancelled() {
		return future.isCancelled();
	}

	public boolean isDone() {
		return future.isDone();
	}

	public void removeTaskCallback(ITaskCallback<R> callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
