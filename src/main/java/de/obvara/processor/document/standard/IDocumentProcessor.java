package de.obvara.processor.document.standard;

import de.obvara.document.model.IDocument;
import de.obvara.processor.model.IProcessor;

/**
 * A processor working on a document.
 * 
 * @param <D>
 *            The document type
 * @param <M>
 *            The document implementation model type
 * @param <R>
 *            The result type
 */
public interface IDocumentProcessor<D extends IDocument<M>, M, R> extends
		IProcessor<R> {

	/**
	 * The document this processor works on, typed by its model M.
	 */
	D getDocument();

	/**
	 * In CommonDocumentProcessor this is the short name in brackets, a dash and the path.
	 */
	String getLongName();
}
