// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.expression;

import de.obvara.tools.functor.IArgs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces the ${...} tags of a template with what the evaluators resolve.
 */
public final class TaggedStringEvaluator implements IStringEvaluator {

	private static final Pattern TAG = Pattern.compile("\\$\\{([^}]*)\\}");

	/**
	 * @return An evaluator that asks the evaluators in order and leaves a tag none of them
	 *         resolves as it is.
	 */
	public static IStringEvaluator decorateLenient(IStringEvaluator[] evaluators) {
		return new TaggedStringEvaluator(evaluators);
	}

	private final IStringEvaluator[] evaluators;

	private TaggedStringEvaluator(IStringEvaluator[] evaluators) {
		this.evaluators = evaluators;
	}

	@Override
	public Object evaluate(String template, IArgs args) {
		Matcher matcher = TAG.matcher(template);
		StringBuilder result = new StringBuilder();
		while (matcher.find()) {
			String value = resolve(matcher.group(1), args);
			matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher
					.group() : value));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	private String resolve(String expression, IArgs args) {
		for (IStringEvaluator evaluator : evaluators) {
			try {
				return String.valueOf(evaluator.evaluate(expression, args));
			} catch (EvaluationException e) {
				// try the next evaluator
			}
		}
		return null;
	}
}
