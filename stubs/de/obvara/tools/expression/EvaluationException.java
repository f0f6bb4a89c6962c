// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.expression;

/**
 * An expression can not be evaluated.
 */
public class EvaluationException extends Exception {

	public EvaluationException(String message) {
		super(message);
	}
}
