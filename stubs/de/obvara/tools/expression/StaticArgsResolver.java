// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.expression;

import de.obvara.tools.functor.IArgs;

/**
 * Resolves the names of fixed arguments.
 */
public class StaticArgsResolver implements IStringEvaluator {

	private final IArgs args;

	public StaticArgsResolver(IArgs args) {
		this.args = args;
	}

	@Override
	public Object evaluate(String expression, IArgs callArgs)
			throws EvaluationException {
		Object value = args.get(expression);
		if (value == null) {
			throw new EvaluationException("no argument '" + expression + "'");
		}
		return value;
	}
}
