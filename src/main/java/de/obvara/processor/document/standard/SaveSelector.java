/*
 * Decides the locator a document is saved to, asking the user through a save dialog when needed.
 * basicRun loops: a transient locator, a read-only target, or a target held by another open
 * document of the same type opens the dialog. Each locator chosen there is checked again until one
 * passes or the user cancels. On stop, the chosen locator is recorded as last used under the
 * "save" and "any" contexts for the document type and the application context. The dialog's start
 * directory comes from filterPath, which is computed once and then follows the user's last choice.
 */
package de.obvara.processor.document.standard;

import de.obvara.document.common.DocumentTools;
import de.obvara.document.model.DocumentEnvironment;
import de.obvara.document.model.IDocument;
import de.obvara.document.model.IDocumentType;
import de.obvara.processor.document.common.CommonDocumentProcessor;
import de.obvara.tools.activity.RequestFile;
import de.obvara.tools.component.ComponentTargetException;
import de.obvara.tools.factory.IFactory;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.locator.LocatorUsage;
import de.obvara.tools.locator.TransientLocator;
import de.obvara.tools.message.IMessage;
import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.reporter.Reporter;

import java.io.IOException;

/**
 * Processor used to interactively define the locator to save to.
 * 
 */
public class SaveSelector extends CommonDocumentProcessor {

	static private final IMessageBundle Msg = PACKAGE.Messages;

	/**
	 * When null, the shared context from LocatorUsage is used.
	 */
	private String applicationContext;

	/**
	 * When null, getDocumentType falls back to the document's own type.
	 */
	private IDocumentType documentType;

	/**
	 * Null until the first dialog; after each choice it holds the chosen locator's parent path, so
	 * a retried dialog reopens in the same directory.
	 */
	private String filterPath = null;

	private ILocator locator;

	private ILocator searchLocator;

	protected SaveSelector(IFactory factory, IDocument doc) {
		super(factory, doc);
	}

	@Override
	protected Object basicGetResult() {
		return getLocator();
	}

	@Override
	protected void basicRun() {
		// A read-only target on the first pass opens the dialog without a message. For example, if
		// the document's own locator is read-only, the dialog appears silently; if the user then
		// picks another read-only file, the message is shown and the dialog opens again.
		boolean firstTry = true;
		while (true) {
			boolean isReadOnly = false;
			String localName = getDocument().getShortName();
			boolean currentlyOpen = false;
			// A TransientLocator skips these checks; both flags stay false, but the test before
			// the dialog still opens it.
			if (!(locator instanceof TransientLocator)) {
				// For the document's own locator, the read-only state comes from the document's
				// locator and the name shown is the document's short name.
				if (locator.equals(getDocument().getLocator())) {
					isReadOnly = getDocument().getLocator().isReadOnly();
					localName = getDocument().getShortName();
				} else {
					isReadOnly = locator.isReadOnly();
					localName = locator.getName();
					IDocument idoc = getDocument().getType().lookupDocument(
							locator);
					// Another open document at this locator blocks the save, but the document
					// itself does not count as a conflict.
					if ((idoc != null) && (idoc != getDocument())) {
						currentlyOpen = true;
					}
				}
			}
			// Unlike the read-only message, the currently-open message is also shown on the first
			// pass.
			if (!firstTry && isReadOnly) {
				Reporter.get().reportMessage(
						Msg.getString("SaveSelector.TitleSaveAs"), //$NON-NLS-1$ 
						Msg.getString("SaveSelector.SaveAsIsReadOnly", //$NON-NLS-1$ 
								localName), 0);
			} else if (currentlyOpen) {
				Reporter.get().reportMessage(
						Msg.getString("SaveSelector.TitleSaveAs"), //$NON-NLS-1$
						Msg.getString("SaveSelector.SaveAsCurrentlyOpen", //$NON-NLS-1$
								localName), 0);
			}
			firstTry = false;
			if (locator instanceof TransientLocator || isReadOnly
					|| currentlyOpen) {
				locator = requestLocator();
				// user pressed cancel in dialog?
				if (locator == null) {
					cancel();
					return;
				}
				// The next dialog starts in the directory of the file just chosen.
				filterPath = locator.getParent().getPath();
				continue;
			}
			break;
		}
		ok();
	}

	@Override
	protected void basicStop() throws Exception {
		if (getLocator() != null) {
			// The locator is stored under "save" alone, then under "save" and "any" keyed by the
			// document's own type id, which ignores setDocumentType, and by the application
			// context.
			LocatorUsage.get().setLastLocator("save", getLocator()); //$NON-NLS-1$
			LocatorUsage.get().setLastLocator("save", //$NON-NLS-1$
					getDocument().getType().getId(), getLocator());
			LocatorUsage.get().setLastLocator("any", //$NON-NLS-1$
					getDocument().getType().getId(), getLocator());
			LocatorUsage.get().setLastLocator("save", //$NON-NLS-1$
					getApplicationContext(), getLocator());
			LocatorUsage.get().setLastLocator("any", //$NON-NLS-1$
					getApplicationContext(), getLocator());
		}
		super.basicStop();
	}

	public String getApplicationContext() {
		return applicationContext == null ? LocatorUsage.get()
				.getSharedContext() : applicationContext;
	}

	public IDocumentType getDocumentType() {
		if (documentType == null) {
			return getDocument().getType();
		} else {
			return documentType;
		}
	}

	public ILocator getLocator() {
		return locator;
	}

	public ILocator getSearchLocator() {
		return searchLocator;
	}

	@SuppressWarnings("nls")
	protected String guiQueryFilenameSave() {
		IMessage title = Msg.getMessage("SaveSelector.TitleSaveAs");
		if (filterPath == null) {
			if (getSearchLocator() != null) {
				ILocator current = getSearchLocator();
				// ensure directory for save as search locator
				while (current != null) {
					if (current.isDirectory()) {
						break;
					}
					current = current.getParent();
				}
				if (current != null) {
					filterPath = current.getPath();
				} else {
					filterPath = System.getProperty("user.dir");
				}
			} else {
				filterPath = System.getProperty("user.dir");
			}
		}
		String[] extensions;
		String[] names;
		// This is null only when no type was set and the document has no type, in which case every
		// known filter is offered.
		if (getDocumentType() != null) {
			extensions = DocumentTools.getFilterExtensions(getDocumentType());
			names = DocumentTools.getFilterNames(getDocumentType());
		} else {
			extensions = DocumentTools.getAllFilterExtensions();
			names = DocumentTools.getAllFilterNames();
		}
		// The current locator's name is offered as the suggested file name.
		return RequestFile.requestFileSave(title, extensions, names,
				filterPath, locator.getName(), true);
	}

	@Override
	protected SaveSelectorFactory myFactory() {
		// The cast holds only while this processor is created by a SaveSelectorFactory; any other
		// factory gives a ClassCastException.
		return (SaveSelectorFactory) getFactory();
	}

	protected ILocator requestLocator() {
		String filename = guiQueryFilenameSave();
		if (filename == null) {
			return null;
		}
		try {
			return DocumentEnvironment.get().getLocatorFactory()
					.createLocator(filename);
		} catch (IOException e) {
			// A filename that cannot become a locator is rethrown wrapped in a
			// ComponentTargetException instead of being treated as a cancel.
			throw new ComponentTargetException(e);
		}
	}

	public void setApplicationContext(String applicationContext) {
		this.applicationContext = applicationContext;
	}

	public void setDocumentType(IDocumentType documentType) {
		this.documentType = documentType;
	}

	public void setLocator(ILocator locator) {
		this.locator = locator;
	}

	/**
	 * The first directory on the parent chain of this locator is where the
	 * save dialog starts.
	 * 
	 * @param parent
	 *            The default file locator to start searching from
	 */
	public void setSearchLocator(ILocator parent) {
		// Read only by guiQueryFilenameSave, and only while filterPath is still null.
		this.searchLocator = parent;
	}

}
