package de.obvara.processor.document.standard;

import de.obvara.processor.model.IProcessor;
import de.obvara.tools.locator.ILocator;

/**
 * A processor that saves a document.
 */
public interface ISaver extends IProcessor {

	/**
	 * @return The locator the document is saved to.
	 */
	ILocator getLocator();
}
