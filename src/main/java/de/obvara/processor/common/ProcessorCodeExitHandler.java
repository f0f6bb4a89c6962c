/*
 * Runs a code exit by taking its checked source as a functor id and performing that functor with
 * the call's arguments.
 */
package de.obvara.processor.common;

import de.obvara.tools.codeexit.CodeExit;
import de.obvara.tools.codeexit.CommonCodeExitHandler;
import de.obvara.tools.exception.ExceptionTools;
import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.functor.FunctorTools;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.functor.IFunctorCall;

public class ProcessorCodeExitHandler extends CommonCodeExitHandler {

	public Object perform(CodeExit codeExit, IFunctorCall call)
			throws FunctorException {
		checkCodeExitSource(codeExit);
		String id = codeExit.getSource();
		IArgs args = call.getArgs();
		try {
			return FunctorTools.perform(id, args);
		} catch (Exception e) {
			// Any exception from the functor is rethrown as the FunctorException found by
			// unwrapping it.
			throw (FunctorException) ExceptionTools.unwrapTyped(e,
					FunctorException.class);
		}
	}

}
