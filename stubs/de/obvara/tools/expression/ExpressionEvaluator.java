// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.expression;

import de.obvara.tools.functor.IArgs;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.MapContext;
import org.apache.commons.jexl3.introspection.JexlPermissions;

/**
 * The scripting evaluator, handed on to Commons JEXL. {@link Mode#UNTRUSTED} runs with JEXL's
 * restricted permissions; the named args are the variables.
 */
public final class ExpressionEvaluator implements IStringEvaluator {

	private static final JexlEngine ENGINE = new JexlBuilder()
			.permissions(JexlPermissions.RESTRICTED).strict(true).silent(false).create();

	public static ExpressionEvaluator get(Mode mode) {
		return new ExpressionEvaluator();
	}

	private ExpressionEvaluator() {
	}

	@Override
	public Object evaluate(String expression, IArgs args)
			throws EvaluationException {
		MapContext context = new MapContext();
		for (int i = 0; i < args.size(); i++) {
			if (args.getName(i) != null) {
				context.set(args.getName(i), args.get(i));
			}
		}
		try {
			return ENGINE.createExpression(expression).evaluate(context);
		} catch (JexlException e) {
			throw new EvaluationException(e.getMessage());
		}
	}
}
