package de.obvara.processor.document.standard;

import de.obvara.document.common.DocumentTools;
import de.obvara.document.model.DocumentEnvironment;
import de.obvara.document.model.IDocumentType;
import de.obvara.processor.common.CommonProcessor;
import de.obvara.tools.activity.RequestFile;
import de.obvara.tools.component.ComponentTargetException;
import de.obvara.tools.factory.IFactory;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.locator.LocatorTools;
import de.obvara.tools.locator.LocatorUsage;
import de.obvara.tools.message.IMessage;
import de.obvara.tools.message.IMessageBundle;

import java.io.IOException;

/**
 * Processor used to interactively define the locator to load from.
 * 
 */
public class LoadSelector extends CommonProcessor {

	static public final String ARG_DOCUMENT_TYPE_FILTER = "documentTypeFilter"; //$NON-NLS-1$

	static private final IMessageBundle Msg = PACKAGE.Messages;

	private ILocator dirLocator;
	private IDocumentType[] documentTypeFilter;
	private ILocator locator;
	private String applicationContext;

	protected LoadSelector(IFactory factory) {
		super(factory);
	}

	@Override
	protected Object basicGetResult() {
		return getLocator();
	}

	@Override
	protected void basicRun() {
		// A locator preset by the factory skips the file dialog entirely.
		if (locator == null) {
			locator = requestLocator();
		}
		// A dismissed dialog ends as a cancellation; a filename that could not be turned into a
		// locator has failed the run in requestLocator.
		if (locator == null) {
			cancel();
		} else {
			ok();
		}
	}

	@Override
	protected void basicStop() throws Exception {
		// On stop, the chosen locator is recorded as the last "load" locator globally, per
		// document type when its extension is known, and per application context.
		if (getLocator() != null) {
			LocatorUsage.get().setLastLocator("load", getLocator()); //$NON-NLS-1$
			IDocumentType documentType = DocumentTools
					.getDocumentTypeForExtension(LocatorTools
							.getExtension(getLocator()));
			if (documentType != null) {
				LocatorUsage.get().setLastLocator("load", //$NON-NLS-1$
						documentType.getId(), getLocator());
				LocatorUsage.get().setLastLocator("any", //$NON-NLS-1$
						documentType.getId(), getLocator());
			}
			LocatorUsage.get().setLastLocator("load", //$NON-NLS-1$
					getApplicationContext(), getLocator());
			LocatorUsage.get().setLastLocator("any", //$NON-NLS-1$
					getApplicationContext(), getLocator());
		}
		super.basicStop();
	}

	public String getApplicationContext() {
		// Without an explicit application context, the shared context of LocatorUsage is used.
		return applicationContext == null ? LocatorUsage.get().getSharedContext() : applicationContext;
	}

	/**
	 * @return The {@link ILocator} used for directory interactive file select.
	 */
	public ILocator getDirLocator() {
		return dirLocator;
	}

	/**
	 * @return The array of {@link IDocumentType} used to filter locators for
	 *         interactive file select.
	 */
	public IDocumentType[] getDocumentTypeFilter() {
		return documentTypeFilter;
	}

	/**
	 * @return The {@link ILocator} used for document I/O
	 */
	public ILocator getLocator() {
		return locator;
	}

	@SuppressWarnings("nls")
	protected String guiQueryFilenameLoad() {
		IMessage title = Msg.getMessage("LoadSelector.TitleOpenFile");
		String filterPath = null;
		if (getDirLocator() != null) {
			filterPath = getDirLocator().getPath();
		}
		String[] extensions;
		String[] names;
		// With no type filter the dialog offers every known type; otherwise only the filter's
		// compressed extensions and names.
		if (getDocumentTypeFilter() == null) {
			extensions = DocumentTools.getAllFilterExtensions();
			names = DocumentTools.getAllFilterNames();
		} else {
			extensions = DocumentTools
					.getFilterExtensionsCompressed(getDocumentTypeFilter());
			names = DocumentTools
					.getFilterNamesCompressed(getDocumentTypeFilter());
		}
		return RequestFile.requestFileLoad(title, extensions, names, filterPath);
	}

	protected ILocator requestLocator() {
		String filename = guiQueryFilenameLoad();
		if (filename != null) {
			try {
				return DocumentEnvironment
						.get()
						.getLocatorFactory()
						.createLocator(filename);
			} catch (IOException e) {
				throw new ComponentTargetException(e);
			}
		} else {
			return null;
		}
	}

	public void setApplicationContext(String applicationContext) {
		this.applicationContext = applicationContext;
	}

	/**
	 * The directory the interactive file select starts in.
	 * 
	 * @param parent
	 *            The default file locator to start searching from
	 */
	public void setDirLocator(ILocator parent) {
		this.dirLocator = parent;
	}

	/**
	 * @param newDocumentTypeFilter
	 *            The array of {@link IDocumentType} used to filter locators for
	 *            interactive file select.
	 */
	public void setDocumentTypeFilter(IDocumentType[] newDocumentTypeFilter) {
		this.documentTypeFilter = newDocumentTypeFilter;
	}

	/**
	 * @param newLocator
	 *            The {@link ILocator} used for document I/O
	 */
	public void setLocator(ILocator newLocator) {
		this.locator = newLocator;
	}

}
