// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.functor;

import de.obvara.tools.component.IStartStop;
import de.obvara.tools.concurrent.ICompletionStageProvider;
import de.obvara.tools.exception.ExceptionTools;
import de.obvara.tools.factory.FactoryTools;

/**
 * Runs functors: the objects that factories create and whose result is awaited.
 */
public final class FunctorTools {

	/**
	 * @return The result of a completion stage provider, or the object itself.
	 * @throws FunctorException
	 *             the failure, a {@link FunctorCancelledException} for a cancellation.
	 */
	public static Object asResult(Object object) throws FunctorException {
		if (!(object instanceof ICompletionStageProvider<?>)) {
			return object;
		}
		try {
			return ((ICompletionStageProvider<?>) object).wantResult()
					.toCompletableFuture().get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new FunctorCancelledException();
		} catch (Exception e) {
			throw toFunctorException(e);
		}
	}

	/**
	 * Create an instance with the factory of the given class, and start it.
	 * 
	 * @return The started instance.
	 */
	public static Object launch(Class<?> factoryClass, IArgs args)
			throws FunctorException {
		try {
			Object instance = FactoryTools.createInstance(factoryClass.getName(),
					args);
			if (instance instanceof IStartStop) {
				((IStartStop) instance).start();
			}
			return instance;
		} catch (Exception e) {
			throw toFunctorException(e);
		}
	}

	/**
	 * Create an instance with the factory of this id and return its result.
	 */
	public static Object perform(String id, IArgs args) throws FunctorException {
		Object instance;
		try {
			instance = FactoryTools.createInstance(id, args);
		} catch (Exception e) {
			throw toFunctorException(e);
		}
		return asResult(instance);
	}

	private static FunctorException toFunctorException(Exception e) {
		if (ExceptionTools.isCancellation(e)) {
			return new FunctorCancelledException();
		}
		FunctorException functorException = ExceptionTools.unwrapTyped(e,
				FunctorException.class);
		if (functorException != null) {
			return functorException;
		}
		return new FunctorExecutionException(ExceptionTools.unwrap(e));
	}

	private FunctorTools() {
	}
}
