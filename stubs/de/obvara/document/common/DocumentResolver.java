// Stand-in for the maker's de.obvara.document library: a small working replacement.
package de.obvara.document.common;

import de.obvara.document.model.IDocument;
import de.obvara.tools.expression.EvaluationException;
import de.obvara.tools.expression.IStringEvaluator;
import de.obvara.tools.functor.IArgs;

/**
 * Resolves the properties of a document by name, e.g. "shortName" by getShortName().
 */
public class DocumentResolver implements IStringEvaluator {

	private final IDocument<?> document;

	public DocumentResolver(IDocument<?> document) {
		this.document = document;
	}

	@Override
	public Object evaluate(String expression, IArgs args)
			throws EvaluationException {
		String getter = "get" + Character.toUpperCase(expression.charAt(0))
				+ expression.substring(1);
		try {
			return document.getClass().getMethod(getter).invoke(document);
		} catch (ReflectiveOperationException e) {
			throw new EvaluationException("no document property '" + expression + "'");
		}
	}
}
