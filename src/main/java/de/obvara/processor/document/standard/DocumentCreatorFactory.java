/*
 * Builds a DocumentCreator bound to this factory and sets its recent locator context from the
 * argument "locatorRecentContext", falling back to "main" when that argument is absent.
 */
package de.obvara.processor.document.standard;

import de.obvara.processor.common.CommonProcessor;
import de.obvara.processor.common.CommonProcessorFactory;
import de.obvara.tools.functor.ArgTools;
import de.obvara.tools.functor.IArgs;

/**
 * Factory to create a {@link DocumentCreator} instance
 * 
 */
public class DocumentCreatorFactory extends CommonProcessorFactory {

	/**
	 * Matches the fully qualified class name.
	 */
	public static final String ID = "de.obvara.processor.document.standard.DocumentCreatorFactory"; //$NON-NLS-1$

	/**
	 * Defaults: recent context "main".
	 */
	@Override
	protected CommonProcessor basicCreateInstance(IArgs args) {
		DocumentCreator processor = new DocumentCreator(this);
		// A caller passing "notes" gets that value as the document's recent-context attribute.
		String recentContext = ArgTools.getString(args,
				"locatorRecentContext", "main"); //$NON-NLS-1$ //$NON-NLS-2$
		processor.setLocatorRecentContext(recentContext);
		return processor;
	}
}
