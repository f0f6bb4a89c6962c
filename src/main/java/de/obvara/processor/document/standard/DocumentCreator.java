/*
 * Creates a new document from the type named by the documentType argument and gives it as the
 * processor result. The run throws a runtime exception when the type is missing or creation
 * throws. Otherwise the new document gets the recent-locator context attribute and the run ends
 * with ok. The progress activity opened around creation is ended on every path.
 */
package de.obvara.processor.document.standard;

import de.obvara.document.common.DocumentTools;
import de.obvara.document.model.IDocument;
import de.obvara.document.model.IDocumentType;
import de.obvara.processor.common.CommonProcessor;
import de.obvara.tools.exception.EncodedRuntimeException;
import de.obvara.tools.factory.IFactory;
import de.obvara.tools.locator.LocatorUsage;
import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.progress.IProgressMonitor;
import de.obvara.tools.reporter.Reporter;

/**
 * Create a new document instance.
 * 
 */
public class DocumentCreator extends CommonProcessor implements ICreator {

	private static final IMessageBundle Msg = PACKAGE.Messages;

	private IDocument document;
	/**
	 * Copied onto the new document's attribute, and stays null if never set.
	 */
	private String locatorRecentContext = null;

	public DocumentCreator(IFactory factory) {
		super(factory);
	}

	@Override
	protected Object basicGetResult() {
		return document;
	}

	@Override
	protected void basicRun() {
		// A missing "documentType" fails the run before any activity is started.
		IDocumentType documentType = DocumentTools.getDocumentType(getArgs(),
				"documentType", null);
		if (documentType == null) {
			throw new EncodedRuntimeException("ProcessFailed",
					"document type not found");
		}
		IProgressMonitor monitor = Reporter
				.get()
				.reportActivityStart(
						Msg.getMessage("DocumentCreator.CreateNewDocument"),
						0);
		try {
			IDocument newDocument = documentType.createNew(getArgs());
			setDocument(newDocument);
			// createNew may return null; then no attribute is set, but the run still reports
			// success.
			if (getDocument() != null) {
				getDocument().setAttribute(LocatorUsage.ATTR_LOCATORRECENTCONTEXT,
						getLocatorRecentContext());
			}
			Reporter.get().reportStatus(
					Msg.getString("DocumentCreator.CreatedNewDocument"), 0);
			ok();
		} catch (Exception e) {
			String message = Msg.getString(
					"DocumentCreator.ErrorCreatingDocument", e.getMessage());
			throw new EncodedRuntimeException("ProcessFailed", message, e);
		} finally {
			monitor.end();
		}
	}

	public IDocument getDocument() {
		return document;
	}

	public String getLocatorRecentContext() {
		return locatorRecentContext;
	}

	protected void setDocument(IDocument document) {
		this.document = document;
	}

	public void setLocatorRecentContext(String locatorRecentContext) {
		this.locatorRecentContext = locatorRecentContext;
	}

}
