/*
 * Saves a document in two steps driven by events. stepSelect builds a save selector from the
 * factory registered under its name and listens for its outcome. When that selector reports ok
 * with a locator, stepDo invokes the document's "save" method and records the locator as recently
 * used under the recent context. Cancel or failure from the selector is passed on to this
 * processor. basicRun only starts the selection, and the run completes inside the listener
 * callbacks.
 */
package de.obvara.processor.document.standard;

import de.obvara.document.model.IDocument;
import de.obvara.processor.document.common.CommonDocumentProcessor;
import de.obvara.processor.model.IProcessor;
import de.obvara.tools.component.ComponentTargetException;
import de.obvara.tools.event.CancelEvent;
import de.obvara.tools.event.Event;
import de.obvara.tools.event.FailedEvent;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.event.OkEvent;
import de.obvara.tools.exception.ExceptionTools;
import de.obvara.tools.factory.FactoryTools;
import de.obvara.tools.factory.IFactory;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.locator.LocatorUsage;
import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.reflect.MethodException;
import de.obvara.tools.reflect.ObjectCreationException;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Processor used to save documents to file systems.
 * <p>
 * If the document save is requested by the user, the document locator may be
 * specified using a {@link RequestFile} dialog.
 * 
 */
public class DocumentSaver extends CommonDocumentProcessor implements ISaver {

	static private final IMessageBundle Msg = PACKAGE.Messages;

	private ILocator locator;

	/**
	 * Stays null unless set; DocumentSaverFactory always sets it, falling back to "main".
	 */
	private String locatorRecentContext = null;

	protected DocumentSaver(IFactory factory, IDocument doc) {
		super(factory, doc);
	}

	@Override
	protected void basicRun() {
		stepSelect();
	}

	/**
	 * @return The {@link ILocator} used for document I/O
	 */
	@Override
	public ILocator getLocator() {
		return locator;
	}

	public String getLocatorRecentContext() {
		return locatorRecentContext;
	}

	protected void setLocator(ILocator newLocator) {
		this.locator = newLocator;
	}

	public void setLocatorRecentContext(String recentContext) {
		this.locatorRecentContext = recentContext;
	}

	/**
	 * Called only from the selector's ok listener, after the locator has been put into the
	 * arguments and this processor.
	 */
	protected void stepDo() {
		try {
			getDocument().invoke("save", getArgs()); //$NON-NLS-1$
			// A recent-locator entry is written only when a locator exists and the save did not
			// throw.
			if (getLocator() != null) {
				LocatorUsage.get().addRecentLocator(getLocatorRecentContext(),
						getLocator());
			}
			ok();
		} catch (MethodException e) {
			// The MethodException from invoke wraps the real error, which decides the message
			// chosen below.
			Throwable cause = ExceptionTools.unwrap(e);
			// FileNotFoundException is a subclass of IOException, so this test must come before
			// the IOException branch or its specific message would never be used.
			if (cause instanceof FileNotFoundException) {
				String message = Msg.getString(
						"DocumentSaver.ErrorFileNotFound", getLocator().getPath()); //$NON-NLS-1$
				fail(new ComponentTargetException(message, cause));
			} else if (cause instanceof IOException) {
				String message = Msg.getString("DocumentSaver.ErrorIO", //$NON-NLS-1$
						getLocator().getPath(), cause.getLocalizedMessage());
				fail(new ComponentTargetException(message, cause));
			} else {
				// Only this branch substitutes an empty path when there is no locator.
				String locatorName = getLocator() == null ? "" : getLocator()
						.getPath();
				String message = Msg.getString(
						"DocumentSaver.ErrorSavingDocument", locatorName, //$NON-NLS-1$
						cause.getLocalizedMessage());
				fail(new ComponentTargetException(message, cause));
			}
		}
	}

	protected void stepSelect() {
		IProcessor processor;
		try {
			processor = (IProcessor) FactoryTools.createInstance(
					"de.obvara.processor.document.standard.SaveSelectorFactory", getArgs()); //$NON-NLS-1$
		} catch (ObjectCreationException e) {
			fail(e);
			return;
		}
		// A null processor fails this run without any exception attached.
		if (processor == null) {
			fail(null);
			return;
		}
		processor.addNotificationListener(OkEvent.ID,
				new INotificationListener() {
					@Override
					public void handleEvent(Event event) {
						// The locator goes into the arguments first, so the "save" invocation in
						// stepDo receives it there.
						getArgs().put("locator", //$NON-NLS-1$
								((OkEvent) event).getResult());
						DocumentSaver.this.setLocator((ILocator) ((OkEvent) event).getResult()); 
						stepDo();
					}
				});
		processor.addNotificationListener(CancelEvent.ID,
				new INotificationListener() {
					@Override
					public void handleEvent(Event event) {
						cancel();
					}
				});
		processor.addNotificationListener(FailedEvent.ID,
				new INotificationListener() {
					@Override
					public void handleEvent(Event event) {
						fail(((FailedEvent) event).getException());
					}
				});
		// All three listeners are registered before start, so outcomes reported while start runs
		// are still handled.
		processor.start();
	}
}
