// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.expression;

import de.obvara.tools.functor.IArgs;

/**
 * Evaluates an expression string.
 */
public interface IStringEvaluator {

	Object evaluate(String expression, IArgs args) throws EvaluationException;
}
