/*
 * Creates a SaveSelector for a document and sets where it saves and where its chooser starts
 * browsing. The save target is the "locator" argument or the document's own locator. When "saveAs"
 * is true, it becomes a TransientLocator built from that locator's name. The start directory is
 * the "directory" argument, or else the first usable entry from a chain of recorded last-used
 * locations.
 */
package de.obvara.processor.document.standard;

import de.obvara.document.common.DocumentTools;
import de.obvara.document.model.DocumentEnvironment;
import de.obvara.document.model.IDocument;
import de.obvara.document.model.IDocumentType;
import de.obvara.processor.common.CommonProcessor;
import de.obvara.processor.document.common.CommonDocumentProcessorFactory;
import de.obvara.tools.functor.ArgTools;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.locator.BasicLocatorFactory;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.locator.LocatorUsage;
import de.obvara.tools.locator.TransientLocator;
import de.obvara.tools.reflect.ObjectCreationException;

import java.io.IOException;

public class SaveSelectorFactory extends CommonDocumentProcessorFactory {

	public static final String ID = "de.obvara.processor.document.standard.SaveSelectorFactory"; //$NON-NLS-1$

	public SaveSelectorFactory() {
		super();
	}

	@Override
	protected CommonProcessor basicCreateDocumentProcessor(IDocument doc, IArgs args) throws ObjectCreationException {
		SaveSelector processor = new SaveSelector(this, doc);
		ILocator locator = ArgTools.getLocator(args, "locator", doc.getLocator(), //$NON-NLS-1$
				DocumentEnvironment.get().getLocatorFactory());
		// getBoolStrict defaults to false, so without "saveAs" the resolved locator is kept
		// unchanged.
		if (ArgTools.getBoolStrict(args, "saveAs", false)) { //$NON-NLS-1$
			locator = new TransientLocator(locator.getName());
		}
		processor.setLocator(locator);

		String context = ArgTools.getString(args, "locatorApplicationContext", null); //$NON-NLS-1$
		// The processor receives the argument's context here, so later reassignments of the local
		// context variable only change the lookup key and never reach the processor.
		processor.setApplicationContext(context);
		ILocator searchLocator = ArgTools.getLocator(args, "directory", null, //$NON-NLS-1$
				BasicLocatorFactory.get());
		// Fallback order: the argument context, the type matching "extension",
		// "fallbackDirectory", the shared context, the document's own type id, and finally the
		// last "save" entry with no context. Each later step runs only while searchLocator is
		// still null.
		if (searchLocator == null) {
			// no selector args...
			String searchLocation = null;
			if (context != null) {
				// A "save" entry wins over an "any" entry for the same context; this pairing
				// repeats at every context step below.
				searchLocation = LocatorUsage.get().getLastLocator("save", context); //$NON-NLS-1$
				if (searchLocation == null) {
					searchLocation = LocatorUsage.get().getLastLocator("any", context); //$NON-NLS-1$
				}
			}
			if (searchLocation == null) {
				String extension = ArgTools.getString(args, "extension", null); //$NON-NLS-1$
				if (extension != null) {
					IDocumentType type = DocumentTools.getDocumentTypeForExtension(extension);
					if (type != null) {
						// This step runs only if the context lookups found no location, for
						// example when no context argument was given.
						context = type.getId();
						searchLocation = LocatorUsage.get().getLastLocator("save", context); //$NON-NLS-1$
						if (searchLocation == null) {
							searchLocation = LocatorUsage.get().getLastLocator("any", context); //$NON-NLS-1$
						}
					}
				}
			}
			// found something
			if (searchLocation != null) {
				// An IOException is swallowed, which leaves searchLocator null so the next
				// fallback step is tried.
				try {
					searchLocator = BasicLocatorFactory.get().createLocator(searchLocation);
				} catch (IOException e) {
				}
			}
			if (searchLocator == null) {
				searchLocator = ArgTools.getLocator(args, "fallbackDirectory", null, //$NON-NLS-1$
						BasicLocatorFactory.get());
			}
			if (searchLocator == null) {
				context = LocatorUsage.get().getSharedContext();
				searchLocation = LocatorUsage.get().getLastLocator("save", context); //$NON-NLS-1$
				if (searchLocation == null) {
					searchLocation = LocatorUsage.get().getLastLocator("any", context); //$NON-NLS-1$
				}
				if (searchLocation != null) {
					try {
						searchLocator = BasicLocatorFactory.get().createLocator(searchLocation);
					} catch (IOException e) {
					}
				}
			}
			if (searchLocator == null) {
				context = doc.getType().getId();
				searchLocation = LocatorUsage.get().getLastLocator("save", context); //$NON-NLS-1$
				if (searchLocation == null) {
					searchLocation = LocatorUsage.get().getLastLocator("any", context); //$NON-NLS-1$
				}
				if (searchLocation != null) {
					// found something
					try {
						searchLocator = BasicLocatorFactory.get().createLocator(searchLocation);
					} catch (IOException e) {
					}
				}
			}
			if (searchLocator == null) {
				searchLocation = LocatorUsage.get().getLastLocator("save"); //$NON-NLS-1$
				if (searchLocation != null) {
					// found something
					try {
						searchLocator = BasicLocatorFactory.get().createLocator(searchLocation);
					} catch (IOException e) {
					}
				}
			}
		}
		// This can still be null when no argument or recorded location produced a locator.
		processor.setSearchLocator(searchLocator);
		return processor;
	}

}
