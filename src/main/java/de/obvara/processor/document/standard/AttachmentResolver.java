/*
 * Finds the main document that an attachment file belongs to. It first scans the attachment's
 * directory for sibling files whose lowercase names start with the attachment's base name. It
 * skips the attachment itself and any file whose extension maps to a document type tagged as an
 * attachment, and it prefers exact base-name matches. If nothing is found, it starts a load
 * selector in the parent directory and returns the locator that comes back.
 */
package de.obvara.processor.document.standard;

import de.obvara.document.model.DocumentOutlet;
import de.obvara.document.model.IDocumentType;
import de.obvara.tools.component.SingletonProvider;
import de.obvara.tools.file.PathTools;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.functor.FunctorTools;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.locator.LocatorTools;
import de.obvara.tools.servicelocator.ServiceLocator;
import de.obvara.tools.tag.TagTools;

import java.io.IOException;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SingletonProvider
public class AttachmentResolver {

	private static final Logger Log = LoggerFactory
			.getLogger(AttachmentResolver.class);

	/**
	 * Tag name for attachment documents.
	 */
	public static final String TAG_ATTACHMENT = "attachment";

	public static AttachmentResolver get() {
		return ServiceLocator.get().get(AttachmentResolver.class);
	}

	public ILocator getBaseLocator(ILocator attachementLocator) throws IOException {
		ILocator baseDocLocator = searchBaseDocument(attachementLocator);
		if (baseDocLocator == null) {
			baseDocLocator = requestLocator(attachementLocator);
		}
		return baseDocLocator;
	}

	private ILocator requestLocator(ILocator locator) {
		ILocator parentLocator = null;
		if (locator != null) {
			parentLocator = locator.getParent();
		}
		// A null locator, or one without a parent, passes a null directory to the selector.
		Args args = Args.createNamed("directory", parentLocator);
		try {
			return (ILocator) FunctorTools.perform(
					"de.obvara.processor.document.standard.LoadSelectorFactory",
					args);
		} catch (FunctorException e) {
			Log.warn(e.getMessage(), e);
			return null;
		}
	}

	private ILocator searchBaseDocument(ILocator locator) {
		// Unlike requestLocator, this dereferences the locator without a null check.
		ILocator dir = locator.getParent();
		// have no parent...
		if (dir == null) {
			return null;
		}
		// typedname is the full lowercase name, used to exclude the attachment itself; localname
		// is the lowercase base name, used as the required prefix.
		final String typedname = locator.getName().toLowerCase();
		final String localname = LocatorTools.getBaseName(locator)
				.toLowerCase();
		try {
			ILocator[] docs = dir.listLocators((parent, name) -> {
				String elementName = name.toLowerCase();
				// we do not include ourselves
				if (elementName.equals(typedname)) {
					return false;
				}
				// name does not start with <loaded>
				if (!elementName.startsWith(localname)) {
					return false;
				}
				// only other documents
				String elementSuffix = PathTools.getExtension(elementName)
						.toLowerCase();
				IDocumentType<?, ?> elementType = DocumentOutlet.get()
						.lookupDocumentTypeForExtension(elementSuffix);
				// Files whose extension has no registered type stay candidates.
				if (elementType != null && TagTools.hasTag(elementType, TAG_ATTACHMENT)) {
					return false;
				}

				return true;
			});
			// sort exact base name matches first
			return Stream
					.of(docs)
					.sorted((l1, l2) -> {
						// Only exact base-name matches move ahead; Stream.sorted is stable on this
						// ordered stream, so other files keep their listing order.
						if (LocatorTools.getBaseName(l1).toLowerCase().equals(localname)) {
							return -1;
						}
						if (LocatorTools.getBaseName(l2).toLowerCase().equals(localname)) {
							return 1;
						}
						return 0;
					})
					.findFirst().orElse(null);
		} catch (IOException e) {
			// A listing failure is logged and counts as no match, so getBaseLocator falls back to
			// the selector.
			Log.warn(e.getMessage(), e);
		}
		return null;
	}

}
