/*
 * Ties a processor to one document for the processor's lifetime. Acquiring resources takes a
 * reference on the document and stores this processor as a document attribute keyed by its
 * factory; releasing undoes both and drops the document. Starting checks the document hash and
 * then subscribes to attribute-change events, and stopping unsubscribes, so label, locator and
 * changed notifications from the document are passed on as this processor's own events while it
 * runs. A cached long name is rebuilt lazily after label or locator changes.
 */
package de.obvara.processor.document.common;

import de.obvara.document.common.CommonDocument;
import de.obvara.document.common.DocumentResolver;
import de.obvara.document.common.DocumentTools;
import de.obvara.document.model.IDocument;
import de.obvara.processor.common.CommonProcessor;
import de.obvara.processor.document.standard.IDocumentProcessor;
import de.obvara.tools.digest.IDigest;
import de.obvara.tools.event.AttributeChangedEvent;
import de.obvara.tools.event.Event;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.exception.ExceptionTools;
import de.obvara.tools.expression.MapResolver;
import de.obvara.tools.factory.IFactory;
import de.obvara.tools.functor.ArgTools;
import de.obvara.tools.functor.Args;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.presentation.IPresentationSupport;
import de.obvara.tools.reflect.MethodException;

import java.io.IOException;

/**
 * Common base class for all processors working on documents and their models.
 * 
 * @param <D>
 *            The document type
 * @param <M>
 *            The document implementation model type
 * 
 * @param <R>
 *            The result type
 */
abstract public class CommonDocumentProcessor<D extends IDocument<M>, M, R>
		extends CommonProcessor<R> implements IDocumentProcessor<D, M, R> {

	/**
	 * Set by the constructor and set to null by releaseResources; after release the getters that
	 * dereference it cannot be used.
	 */
	private D document;
	/**
	 * Handle returned by acquire, kept only to be passed back to release.
	 */
	private Object documentReferenceHandle;
	/**
	 * Kept in a field so that basicStop can remove the very instance that basicStart added.
	 */
	private INotificationListener listenDocumentAttributeChanged = new INotificationListener() {
		public void handleEvent(Event event) {
			onDocumentAttributeChanged((AttributeChangedEvent) event);
		}
	};
	/**
	 * Lazily built label; null means getLongName recomputes it on its next call.
	 */
	private String longName = null;

	protected CommonDocumentProcessor(final IFactory factory, D doc) {
		super(factory);
		document = doc;
	}

	@Override
	protected void acquireResources() throws IOException {
		// A null document skips both the reference and the attribute, so releaseResources has
		// nothing to undo.
		if (getDocument() != null) {
			documentReferenceHandle = getDocument().acquire();
			getDocument().setAttribute(getFactory(), this);
		}
		super.acquireResources();
	}

	@Override
	protected void basicStart() throws Exception {
		super.basicStart();
		// The digest comes from the documentHash argument, and false is passed as the force flag;
		// the check runs before the listener is added.
		checkDocumentHash(false);
		getDocument().addNotificationListener(AttributeChangedEvent.ID,
				listenDocumentAttributeChanged);
	}

	@Override
	protected void basicStop() throws Exception {
		getDocument().removeNotificationListener(AttributeChangedEvent.ID,
				listenDocumentAttributeChanged);
		super.basicStop();
	}

	protected void checkDocumentHash(boolean force) throws IOException {
		IDigest digest = ArgTools.getDigest(getArgs(), "documentHash");
		DocumentTools.checkHash(getDocument(), digest, force);
	}

	/**
	 * Remove all cached information that depends on the contents of the
	 * document.
	 * 
	 */
	protected void clearCache() {
	}

	@Override
	protected void createUnprefixedResolver(final MapResolver resolver) {
		super.createUnprefixedResolver(resolver);
		resolver.put("doc", new DocumentResolver(getDocument()));
	}

	public D getDocument() {
		return document;
	}

	@Override
	public String getLongName() {
		if (longName == null) {
			// Example: short name a.txt and document long name /x/a.txt give "[a.txt] - /x/a.txt".
			longName = "[" + getShortName() + "] - " + getDocument().getLongName();
		}
		return longName;
	}

	public M getModel() {
		return document.getImpl();
	}

	public String getShortName() {
		return getDocument().getShortName();
	}

	protected void onDocumentAttributeChanged(AttributeChangedEvent event) {
		// Label and locator changes both invalidate the cached long name and are passed on as a
		// label change with the old and new values.
		if (IPresentationSupport.ATTR_LABEL.equals(event.getAttribute())) {
			longName = null;
			triggerLabelChanged(event.getOldValue(), event.getNewValue());
		}
		if (CommonDocument.ATTR_LOCATOR.equals(event.getAttribute())) {
			longName = null;
			triggerLabelChanged(event.getOldValue(), event.getNewValue());
		}
		// A change of the changed flag clears cached content and fires a new changed event from
		// this processor.
		if (CommonDocument.ATTR_CHANGED.equals(event.getAttribute())) {
			triggerChangedChanged();
		}
	}

	@Override
	protected void releaseResources() {
		if (document != null) {
			// Reverse of acquireResources: remove the factory-keyed attribute, release the handle,
			// then null the document so a second call does nothing.
			document.removeAttribute(getFactory());
			document.release(documentReferenceHandle);
			document = null;
		}
		super.releaseResources();
	}

	/**
	 * Save the associated document to destination.
	 * 
	 * @param destination
	 * @throws Exception
	 */
	protected void saveDocument(ILocator destination) throws Exception {
		Args args = Args.create();
		// A null destination leaves the locator out of the arguments passed to save.
		if (destination != null) {
			args.put("locator", destination);
		}
		try {
			getDocument().invoke("save", args);
		} catch (MethodException e) {
			// Rethrows the unwrapped cause rather than the MethodException wrapper; the cast needs
			// that cause to be an Exception.
			throw (Exception) ExceptionTools.unwrap(e);
		}
	}

	protected void triggerChangedChanged() {
		// The cache is cleared before the event fires, so listeners that read from this processor
		// see no stale data.
		clearCache();
		Event event = new AttributeChangedEvent(this,
				CommonDocument.ATTR_CHANGED, null, null);
		triggerEvent(event);
	}

}
