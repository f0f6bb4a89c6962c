package de.obvara.processor.document.standard;

import de.obvara.document.model.IDocument;
import de.obvara.processor.model.IProcessor;

/**
 * A processor that loads a document.
 */
public interface ILoader extends IProcessor {

	/**
	 * The document this loader has loaded.
	 */
	IDocument getDocument();
}
