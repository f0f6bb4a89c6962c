/*
 * Creates DocumentOpener processors without reading the arguments; the opener reads them itself
 * through getArgs when it runs.
 */
package de.obvara.processor.document.standard;

import de.obvara.processor.common.CommonProcessor;
import de.obvara.processor.common.CommonProcessorFactory;
import de.obvara.tools.functor.IArgs;

/**
 * Factory to create a {@link DocumentOpener} instance
 */
public class DocumentOpenerFactory extends CommonProcessorFactory {

	/**
	 * Fully qualified class name, given as a literal string.
	 */
	public static final String ID = "de.obvara.processor.document.standard.DocumentOpenerFactory";

	@Override
	protected CommonProcessor basicCreateInstance(IArgs args) {
		return new DocumentOpener(this);
	}

}
