// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.expression;

import de.obvara.tools.functor.IArgs;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves names from a map. For "name.rest" the value of "name" must be an evaluator, which
 * resolves "rest".
 */
public class MapResolver implements IStringEvaluator {

	private IStringEvaluator exceptionResolver;

	private final Map<String, Object> map = new HashMap<>();

	private final boolean strict;

	/**
	 * @param strict
	 *            whether an unknown name fails, rather than resolving to <code>null</code>, when no
	 *            exception resolver is set
	 */
	public MapResolver(boolean strict) {
		this.strict = strict;
	}

	@Override
	public Object evaluate(String expression, IArgs args)
			throws EvaluationException {
		if (map.containsKey(expression)) {
			return map.get(expression);
		}
		int dot = expression.indexOf('.');
		if (dot > 0) {
			Object nested = map.get(expression.substring(0, dot));
			if (nested instanceof IStringEvaluator) {
				return ((IStringEvaluator) nested).evaluate(
						expression.substring(dot + 1), args);
			}
		}
		if (exceptionResolver != null) {
			return exceptionResolver.evaluate(expression, args);
		}
		if (strict) {
			throw new EvaluationException("unknown name '" + expression + "'");
		}
		return null;
	}

	public void put(String name, Object value) {
		map.put(name, value);
	}

	/**
	 * @param resolver
	 *            resolves the names this map does not know
	 */
	public void setExceptionResolver(IStringEvaluator resolver) {
		this.exceptionResolver = resolver;
	}
}
