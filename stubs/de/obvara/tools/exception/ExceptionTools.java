// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.exception;

import de.obvara.tools.functor.FunctorCancelledException;
import de.obvara.tools.reflect.MethodException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;

/**
 * Helpers to look through exception wrappers and cancellations.
 */
public final class ExceptionTools {

	public static CancellationException cancellation() {
		return new CancellationException();
	}

	public static CompletionException completionException(Throwable t) {
		return new CompletionException(t);
	}

	/**
	 * @return The message of t, its class name when it has none, or "" for <code>null</code>.
	 */
	public static String getMessageShort(Throwable t) {
		if (t == null) {
			return "";
		}
		return t.getMessage() == null ? t.getClass().getSimpleName() : t
				.getMessage();
	}

	/**
	 * @return <code>true</code> if t or one of its causes is a cancellation.
	 */
	public static boolean isCancellation(Throwable t) {
		for (Throwable current = t; current != null; current = current.getCause()) {
			if (current instanceof CancellationException
					|| current instanceof FunctorCancelledException) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return <code>true</code> for an expected failure: a cancellation or a coded failure.
	 */
	public static boolean isKnownReason(Throwable t) {
		return isCancellation(t) || t instanceof EncodedRuntimeException;
	}

	private static boolean isWrapper(Throwable t) {
		if (t.getCause() == null) {
			return false;
		}
		return t instanceof InvocationTargetException
				|| t instanceof UndeclaredThrowableException
				|| t instanceof MethodException
				|| t instanceof ExecutionException
				|| t instanceof CompletionException
				|| t.getCause().toString().equals(t.getMessage());
	}

	/**
	 * Drop the wrappers that add nothing: reflection, execution and completion wrappers, and any
	 * wrapper whose message is only its cause's.
	 */
	public static Throwable unwrap(Throwable t) {
		Throwable current = t;
		while (current != null && isWrapper(current)) {
			current = current.getCause();
		}
		return current;
	}

	/**
	 * @return The first exception of the given type along the cause chain, or <code>null</code>.
	 */
	public static <T extends Throwable> T unwrapTyped(Throwable t, Class<T> type) {
		for (Throwable current = t; current != null; current = current.getCause()) {
			if (type.isInstance(current)) {
				return type.cast(current);
			}
		}
		return null;
	}

	private ExceptionTools() {
	}
}
