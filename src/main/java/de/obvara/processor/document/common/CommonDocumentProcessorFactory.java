package de.obvara.processor.document.common;

import de.obvara.document.model.IDocument;
import de.obvara.processor.common.CommonProcessor;
import de.obvara.processor.common.CommonProcessorFactory;
import de.obvara.tools.functor.ArgTools;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.reflect.ObjectCreationException;

/**
 * A factory for processors working on the document given as argument "document".
 */
public abstract class CommonDocumentProcessorFactory extends
		CommonProcessorFactory {

	@Override
	protected CommonProcessor basicCreateInstance(IArgs args)
			throws ObjectCreationException {
		// The document must come as argument "document". A missing one fails creation here, so
		// subclasses always get a non-null document.
		IDocument doc = (IDocument) ArgTools.getObject(args, "document", null); //$NON-NLS-1$
		if (doc == null) {
			throw new ObjectCreationException("no document"); //$NON-NLS-1$
		}
		// The same args go on to the subclass, which may read further arguments from them.
		return basicCreateDocumentProcessor(doc, args);
	}

	/**
	 * Create the processor for the document.
	 */
	protected abstract CommonProcessor basicCreateDocumentProcessor(
			IDocument doc, IArgs args) throws ObjectCreationException;
}
