package de.obvara.processor.document.standard;

import de.obvara.document.model.IDocument;
import de.obvara.processor.model.IProcessor;

/**
 * A processor that loads a document and shows it in a viewer.
 */
public interface IOpener extends IProcessor {

	IDocument getDocument();

	/**
	 * The viewer the loaded document is shown in.
	 */
	IViewer getViewer();
}
