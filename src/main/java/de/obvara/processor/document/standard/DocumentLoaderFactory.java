/*
 * Creates document loaders preset from the creation arguments: the recent-locator context defaults
 * to main and read-only to false.
 */
package de.obvara.processor.document.standard;

import de.obvara.processor.common.CommonProcessor;
import de.obvara.processor.common.CommonProcessorFactory;
import de.obvara.tools.functor.ArgTools;
import de.obvara.tools.functor.IArgs;

/**
 * A factory for creating ILoader processors and initializing them correctly.
 * 
 */
public class DocumentLoaderFactory extends CommonProcessorFactory {

	/**
	 * Equal to this class's fully qualified name and used as the factory's identifier.
	 */
	public static final String ID = "de.obvara.processor.document.standard.DocumentLoaderFactory";

	@Override
	protected CommonProcessor basicCreateInstance(IArgs args) {
		DocumentLoader processor = new DocumentLoader(this);
		String recentContext = ArgTools.getString(args,
				"locatorRecentContext", "main");
		processor.setLocatorRecentContext(recentContext);
		boolean readOnly = ArgTools.getBoolStrict(args, "readOnly", false);
		processor.setReadOnly(readOnly);
		return processor;
	}
}
