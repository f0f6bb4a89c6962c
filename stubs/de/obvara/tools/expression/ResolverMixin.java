// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.expression;

import de.obvara.tools.functor.IArgs;

/**
 * Resolves names for its owner: the names the hook puts into a fresh map on each evaluation, then
 * the fallback.
 */
public class ResolverMixin implements IStringEvaluator {

	private final Object owner;

	public ResolverMixin(Object owner) {
		this.owner = owner;
	}

	/**
	 * Fill the map with the names to resolve.
	 */
	protected void createExpressionEvaluator(MapResolver resolver) {
	}

	@Override
	public Object evaluate(String expression, IArgs args)
			throws EvaluationException {
		MapResolver resolver = new MapResolver(true);
		createExpressionEvaluator(resolver);
		resolver.setExceptionResolver(this::evaluateFallback);
		return resolver.evaluate(expression, args);
	}

	/**
	 * Resolve a name the map does not know.
	 */
	protected Object evaluateFallback(String expression, IArgs args)
			throws EvaluationException {
		throw new EvaluationException("can't evaluate '" + expression + "' on "
				+ owner);
	}
}
