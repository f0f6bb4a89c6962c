/*
 * Loads a document through a chain of asynchronous steps driven by events. basicRun only starts a
 * load selector; its ok event stores the chosen locator and runs stepDo, while its cancel and
 * failure events are passed on. stepDo picks a document type from the locator's extension, then
 * tries fallback loader factories, then the environment's default type, and basicLoad builds the
 * document and ends with ok or fail. The read-only flag and recent-locator context are applied to
 * whichever document results, and that document is the processor result.
 */
package de.obvara.processor.document.standard;

import de.obvara.document.common.DocumentTools;
import de.obvara.document.model.DocumentEnvironment;
import de.obvara.document.model.IDocument;
import de.obvara.document.model.IDocumentType;
import de.obvara.processor.common.CommonProcessor;
import de.obvara.processor.model.IProcessor;
import de.obvara.tools.component.ComponentTargetException;
import de.obvara.tools.event.CancelEvent;
import de.obvara.tools.event.Event;
import de.obvara.tools.event.FailedEvent;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.event.OkEvent;
import de.obvara.tools.exception.EncodedRuntimeException;
import de.obvara.tools.factory.FactoryTools;
import de.obvara.tools.factory.IFactory;
import de.obvara.tools.factory.Outlet;
import de.obvara.tools.functor.Args;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.locator.LocatorTools;
import de.obvara.tools.locator.LocatorUsage;
import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.progress.IProgressMonitor;
import de.obvara.tools.reflect.ObjectCreationException;
import de.obvara.tools.reporter.Reporter;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Load the Document instance for a given file.
 * <p>
 * To load a Document the following steps will be executed in this implementation:
 * <ul>
 * <li>Prompt the end user for a file. To change this step override the step
 * {@link #stepSelect()}</li>
 * <li>Create the Document with the IDocumentTypes mounted on the
 * IDocumentOutlet. the document instance -factory is derived from the file
 * extension. To change this step override the step {@link #stepDo()}</li>
 * </ul>
 * Users of this processor dont need to care for these details. They should only
 * call the interface ILoader and check OkEvent, FailEvent and CancelEvent (the
 * object must not be disposed). Retrieving the result by OkEvent.getResult()
 * should provide the document.
 * 
 */
public class DocumentLoader extends CommonProcessor implements ILoader {

	private static final IMessageBundle Msg = PACKAGE.Messages;

	/**
	 * Stays null until a load succeeds, and also after a load that yields null.
	 */
	private IDocument document;
	private ILocator locator;
	private String locatorRecentContext = null;
	private boolean readOnly = false;

	protected DocumentLoader(IFactory factory) {
		super(factory);
	}

	@Override
	protected Object basicGetResult() {
		return getDocument();
	}

	/**
	 * Exceptions are not thrown but turned into fail with a localized message naming the path: a
	 * missing file stays a FileNotFoundException, other IO errors stay IOExceptions wrapping the
	 * cause, and anything else becomes a ComponentTargetException.
	 */
	protected void basicLoad(IDocumentType documentType) {
		try {
			IDocument newDocument = documentType.createFromLocator(getLocator(),
					getArgs());
			setDocument(newDocument);
			// A null document from createFromLocator still ends in ok, just without the read-only,
			// context or recent-locator updates.
			if (getDocument() != null) {
				if (isReadOnly()) {
					getDocument().getLocator().setReadOnly();
				}
				getDocument().setAttribute(LocatorUsage.ATTR_LOCATORRECENTCONTEXT,
						getLocatorRecentContext());
				// Records the locator as recently used under the context, which the factory
				// defaults to main.
				LocatorUsage.get().addRecentLocator(getLocatorRecentContext(),
						getLocator());
			}
			Reporter.get().reportStatus(
					Msg.getString("DocumentLoader.StatusReady",
							getLocator().getName()), 0);
			ok();
		} catch (FileNotFoundException e) {
			String message = Msg.getString("DocumentLoader.ErrorFileNotFound",
					getLocator().getPath());
			fail(new FileNotFoundException(message));
		} catch (IOException e) {
			String message = Msg.getString("DocumentLoader.ErrorIO",
					getLocator().getPath(), e.getLocalizedMessage());
			fail(new IOException(message, e));
		} catch (Exception e) {
			String message = Msg.getString("DocumentLoader.ErrorIO",
					getLocator().getPath(), e.getLocalizedMessage());
			fail(new ComponentTargetException(message, e));
		}
	}

	@Override
	protected void basicRun() throws Exception {
		// Returns as soon as the selector is started; completion arrives later through the
		// selector's events.
		stepSelect();
	}

	/**
	 * Try deferring the loading task on IFallbackLoaders.
	 * 
	 * @param locator
	 * @return true if a fallback loader was started
	 */
	protected boolean fallbackLoad(final ILocator locator)
			throws ObjectCreationException {
		// Each fallback factory receives only the locator, not this processor's other arguments.
		final Args args = Args.create();
		args.put("locator", locator);
		IFactory[] fallbackLoaders = Outlet.get().lookupFactories(
				IFallbackLoader.class);
		// Factories that return null are skipped; the first non-null loader is used and the loop
		// ends there.
		for (IFactory loaderFactory : fallbackLoaders) {
			final ILoader loader = (ILoader) loaderFactory
					.createInstance(args);
			if (loader == null) {
				continue;
			}
			// All three listeners are added before start, so events fired from within start are
			// still seen.
			loader.addNotificationListener(CancelEvent.ID,
					new INotificationListener() {
						public void handleEvent(Event event) {
							cancel();
						}
					});
			loader.addNotificationListener(FailedEvent.ID,
					new INotificationListener() {
						public void handleEvent(Event event) {
							fail(((FailedEvent) event).getException());
						}
					});
			loader.addNotificationListener(OkEvent.ID,
					new INotificationListener() {
						// Same success path as basicLoad, but the document comes from the fallback
						// loader.
						public void handleEvent(Event event) {
							setDocument(loader.getDocument());
							if (getDocument() != null) {
								if (isReadOnly()) {
									getDocument().getLocator().setReadOnly();
								}
								getDocument().setAttribute(LocatorUsage.ATTR_LOCATORRECENTCONTEXT, getLocatorRecentContext());
								LocatorUsage.get().addRecentLocator(getLocatorRecentContext(), getLocator());
							}
							ok();
						}
					});
			loader.start();
			// Ready is reported once the fallback loader is started, not when it finishes.
			Reporter.get().reportStatus(
					Msg.getString("DocumentLoader.StatusReady",
							getLocator().getName()), 0);
			return true;
		}
		return false;
	}

	public IDocument getDocument() {
		return document;
	}

	public ILocator getLocator() {
		return locator;
	}

	public String getLocatorRecentContext() {
		return locatorRecentContext;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	protected void setDocument(IDocument document) {
		this.document = document;
	}

	protected void setLocator(ILocator locator) {
		this.locator = locator;
		// Copied into the arguments so that createFromLocator in basicLoad receives the chosen
		// locator.
		getArgs().put("locator", getLocator());
	}

	public void setLocatorRecentContext(String recentContext) {
		this.locatorRecentContext = recentContext;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	protected void stepDo() {
		IProgressMonitor monitor = Reporter.get().reportActivityStart(
				Msg.getMessage("DocumentLoader.ActivityReading",
						getLocator().getName()), 0);
		try {
			String extension = LocatorTools.getExtension(getLocator());
			IDocumentType documentType = DocumentTools
					.getDocumentTypeForExtension(extension);
			// Example: an extension with no registered type first tries the fallback loaders; if
			// none starts, the default type is used, and the run fails as unsupported only when
			// that is also null.
			if (documentType == null) {
				if (fallbackLoad(getLocator())) {
					// The started fallback loader's events now complete this processor.
					return;
				}
				// try default document type
				documentType = DocumentEnvironment.get()
						.getDefaultDocumentType();
			}
			if (documentType != null) {
				basicLoad(documentType);
			} else {
				String message = Msg.getString(
						"DocumentLoader.ErrorUnsupportedType", extension);
				fail(new EncodedRuntimeException("ProcessFailed", message));
			}
		} catch (ObjectCreationException e) {
			fail(e);
		} finally {
			// The activity ends when stepDo returns, which for a fallback load is before loading
			// finishes.
			monitor.end();
		}
	}

	protected void stepSelect() throws ObjectCreationException {
		// The selector is created with this processor's own arguments.
		IProcessor processor = (IProcessor) FactoryTools.createInstance(
				"de.obvara.processor.document.standard.LoadSelectorFactory",
				getArgs());
		if (processor == null) {
			// Without a selector the run fails with no exception attached.
			fail(null);
		} else {
			processor.addNotificationListener(OkEvent.ID,
					new INotificationListener() {

						// The locator in the selector's result drives the rest of the load.
						public void handleEvent(Event event) {
							setLocator((ILocator) ((OkEvent) event).getResult());
							stepDo();
						}
					});
			processor.addNotificationListener(CancelEvent.ID,
					new INotificationListener() {

						public void handleEvent(Event event) {
							cancel();
						}
					});
			processor.addNotificationListener(FailedEvent.ID,
					new INotificationListener() {

						public void handleEvent(Event event) {
							fail(((FailedEvent) event).getException());
						}
					});
			processor.start();
		}
	}

}
