// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.expression;

import de.obvara.tools.functor.IArgs;

/**
 * The scripting evaluator. There is no scripting host here: every expression is refused.
 */
public final class ExpressionEvaluator implements IStringEvaluator {

	public static ExpressionEvaluator get(Mode mode) {
		return new ExpressionEvaluator(mode);
	}

	private final Mode mode;

	private ExpressionEvaluator(Mode mode) {
		this.mode = mode;
	}

	@Override
	public Object evaluate(String expression, IArgs args)
			throws EvaluationException {
		throw new EvaluationException("no scripting host for " + mode
				+ " expression '" + expression + "'");
	}
}
