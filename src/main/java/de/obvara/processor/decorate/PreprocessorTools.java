package de.obvara.processor.decorate;

import de.obvara.processor.model.IProcessor;
import de.obvara.tools.factory.IFactory;
import de.obvara.tools.factory.InstanceSpec;
import de.obvara.tools.functor.ArgTools;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.functor.FunctorTools;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.reflect.ObjectCreationException;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper methods to access and create a specific preprocessor.
 * 
 */
public class PreprocessorTools {

	/**
	 * Helper function to create an preprocessor instance from an preprocessor
	 * representation.
	 * 
	 * @param preprocessorObj
	 *            The preprocessor representation.
	 * 
	 * @return An preprocessor instance corresponding to preprocessorObj.
	 * 
	 * @throws ObjectCreationException
	 *             An exception occured creating the preprocessor
	 */
	@SuppressWarnings("unchecked")
	static protected IProcessor createInstance(Object preprocessorObj)
			throws ObjectCreationException {
		// A null spec means the representation named no factory, so no processor is created and
		// null is returned instead of failing.
		InstanceSpec<IProcessor> spec = createInstanceSpec(preprocessorObj);
		if (spec == null) {
			return null;
		}
		return spec.createInstance();
	}

	static protected InstanceSpec<IProcessor> createInstanceSpec(
			Object preprocessorObj) {
		// Args without a "factory" entry may name the processor under "processor"; that spec
		// replaces the args and is written back into them.
		if (preprocessorObj instanceof IArgs) {
			IArgs tempArgs = (IArgs) preprocessorObj;
			if (tempArgs.get("factory") == null) {
				InstanceSpec<?> tempSpec = InstanceSpec.get(tempArgs,
						"processor", Object.class, null);
				if (tempSpec != null) {
					preprocessorObj = tempSpec;
					tempSpec.putInto(tempArgs);
				}
			}
			// "processor" is cleared after the lookup so the nested spec does not reach the
			// created instance as a plain argument.
			InstanceSpec.put(tempArgs, "processor", null);
		}
		InstanceSpec<IProcessor> spec = InstanceSpec.toInstanceSpec(
				preprocessorObj, IProcessor.class);
		// A spec without a factory counts as "no preprocessor" rather than an error.
		if (spec.getFactory() == null) {
			return null;
		}
		return spec;
	}

	/**
	 * Get the preprocessor factories.
	 * 
	 * @throws ObjectCreationException
	 */
	static protected List<IFactory> getPreprocessorFactories(IArgs args)
			throws ObjectCreationException {
		// Entries without a factory are skipped, so the list can be shorter than "preprocessors";
		// an absent key yields an empty list.
		List<IFactory> result = new ArrayList<IFactory>();
		IArgs preprocessorsArgs = ArgTools.getArgs(args, "preprocessors",
				Args.create());
		for (int i = 0; i < preprocessorsArgs.size(); i++) {
			Object preprocessorObj = preprocessorsArgs.get(i);
			InstanceSpec<IProcessor> spec = createInstanceSpec(preprocessorObj);
			if (spec != null) {
				result.add(spec.getRealFactory());
			}
		}
		return result;
	}

	/**
	 * Get the preprocessors to be applied to this processor. The fresh
	 * preprocessors are brand new instances ready to use.
	 * 
	 * @param target
	 *            The target object
	 * 
	 * @throws ObjectCreationException
	 */
	public static List<IProcessor> getPreprocessors(Object target, IArgs args)
			throws ObjectCreationException {
		List<IProcessor> result = new ArrayList<IProcessor>();
		IArgs preprocessorsArgs = ArgTools.getArgs(args, "preprocessors",
				Args.create());
		// Preprocessors are created fresh on each call and in the order listed; entries yielding
		// null are dropped.
		for (int i = 0; i < preprocessorsArgs.size(); i++) {
			Object preprocessorObj = preprocessorsArgs.get(i);
			IProcessor processor = createInstance(preprocessorObj);
			if (processor != null) {
				if (processor instanceof CommonPreprocessor) {
					((CommonPreprocessor) processor).setBaseProcessor(target);
				}
				result.add(processor);
			}
		}
		return result;
	}

	/**
	 * Factories are compared by identity, so only the same factory instance matches; a creation
	 * failure reads as not selected.
	 */
	public static boolean isPreprocessorSelected(IFactory factory,
			IArgs baseProcessorArgs) {
		try {
			List<IFactory> preprocessors = getPreprocessorFactories(baseProcessorArgs);
			for (IFactory preprocessor : preprocessors) {
				if (preprocessor == factory) {
					return true;
				}
			}
		} catch (ObjectCreationException e) {
		}
		return false;
	}

	/**
	 * Apply the associated preprocessors to target.
	 * 
	 * @throws ObjectCreationException
	 * @throws FunctorException
	 */
	public static void preprocess(Object target, IArgs args)
			throws ObjectCreationException, FunctorException {
		// Preprocessors run one after another in list order; the first exception stops the rest.
		List<IProcessor> preprocessors = getPreprocessors(target, args);
		for (IProcessor preprocessor : preprocessors) {
			FunctorTools.asResult(preprocessor);
		}
	}

	private PreprocessorTools() {
		super();
	}
}
