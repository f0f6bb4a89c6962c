// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.codeexit;

import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.functor.IFunctorCall;
import de.obvara.tools.string.StringTools;

/**
 * Performs code exits.
 */
public abstract class CommonCodeExitHandler {

	/**
	 * @throws FunctorException
	 *             when the code exit names no source
	 */
	protected void checkCodeExitSource(CodeExit codeExit) throws FunctorException {
		if (StringTools.isEmpty(codeExit.getSource())) {
			throw new FunctorException("code exit without source");
		}
	}

	public abstract Object perform(CodeExit codeExit, IFunctorCall call)
			throws FunctorException;
}
