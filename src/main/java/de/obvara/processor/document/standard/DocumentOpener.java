/*
 * Opens a document in two stages: it loads it through the functor registered under the loader
 * factory name, using this processor's arguments, then launches a viewer for it through
 * DocumentViewerFactory with the same arguments. The viewer becomes the processor's result. A
 * cancelled load or a null document cancels the run instead of failing it, and any other load
 * exception is rethrown unwrapped.
 */
package de.obvara.processor.document.standard;

import de.obvara.document.model.IDocument;
import de.obvara.processor.common.CommonProcessor;
import de.obvara.tools.exception.ExceptionTools;
import de.obvara.tools.factory.IFactory;
import de.obvara.tools.functor.FunctorTools;

/**
 * Processor used to load a document and launch a viewer for it.
 */
public class DocumentOpener extends CommonProcessor implements IOpener {

	private IDocument document;
	
	private IViewer viewer;

	protected DocumentOpener(IFactory factory) {
		super(factory);
	}
	
	@Override
	protected Object basicGetResult() {
		return viewer;
	}

	@Override
	protected void basicRun() throws Exception {
		IDocument idoc;
		try {
			idoc = (IDocument) FunctorTools.perform(
					"de.obvara.processor.document.standard.DocumentLoaderFactory", getArgs()); //$NON-NLS-1$
		} catch (Exception e) {
			if (ExceptionTools.isCancellation(e)) {
				cancel();
				return;
			}
			// Unwrapping hands callers the underlying cause rather than the wrapper that the
			// functor call added.
			throw (Exception) ExceptionTools.unwrap(e);
		}
		// The viewer launch reads the loaded document from the shared arguments, so it must be
		// stored here before the launch.
		getArgs().put("document", idoc); //$NON-NLS-1$
		setDocument(idoc);
		if (getDocument() == null) {
			cancel();
			return;
		}
		try {
			viewer = (IViewer) FunctorTools.launch(
					DocumentViewerFactory.class, getArgs());
			ok();
		} finally {
			// Runs in finally, so the document is released after a successful launch and also when
			// the launch throws; ok() is reached only if the launch returns.
			getDocument().release(getDocument());
		}
	}

	@Override
	public IDocument getDocument() {
		return document;
	}

	@Override
	public IViewer getViewer() {
		return viewer;
	}

	protected void setDocument(IDocument document) {
		this.document = document;
	}
}
