/*
 * Creates a DocumentSaver for a document and sets its recent-locator context. An explicit
 * "locatorRecentContext" argument takes precedence, then the document's recent-context attribute,
 * then "main".
 */
package de.obvara.processor.document.standard;

import de.obvara.document.model.IDocument;
import de.obvara.processor.common.CommonProcessor;
import de.obvara.processor.document.common.CommonDocumentProcessorFactory;
import de.obvara.tools.functor.ArgTools;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.locator.LocatorUsage;

/**
 * Factory to get a {@link DocumentSaver} instance
 * 
 */
public class DocumentSaverFactory extends CommonDocumentProcessorFactory {

	public static final String ID = "de.obvara.processor.document.standard.DocumentSaverFactory"; //$NON-NLS-1$

	@Override
	protected CommonProcessor basicCreateDocumentProcessor(IDocument doc,
			IArgs args) {
		DocumentSaver processor = new DocumentSaver(this, doc);
		String defaultContext = (String) doc
				.getAttribute(LocatorUsage.ATTR_LOCATORRECENTCONTEXT);
		// The attribute or "main" is passed as the default. For example, with no argument and an
		// attribute of "reports" the context is "reports", and with neither it is "main".
		String recentContext = ArgTools.getString(args,
				"locatorRecentContext", defaultContext == null ? "main" //$NON-NLS-1$ //$NON-NLS-2$
						: defaultContext);
		processor.setLocatorRecentContext(recentContext);
		return processor;
	}

}
