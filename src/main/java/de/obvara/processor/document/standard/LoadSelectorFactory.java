/*
 * Builds a LoadSelector configured from the arguments: the locator to load, the application
 * context, the directory where the dialog starts, and a document type filter. When a locator is
 * given, the selector skips its dialog. The starting directory comes from a chain of fallbacks
 * that ends with the last locator used for loading. The type filter may be passed as a single
 * type, an array, a list, or a semicolon-separated string of extensions.
 */
package de.obvara.processor.document.standard;

import de.obvara.document.common.DocumentTools;
import de.obvara.document.model.DocumentEnvironment;
import de.obvara.document.model.IDocumentType;
import de.obvara.processor.common.CommonProcessor;
import de.obvara.processor.common.CommonProcessorFactory;
import de.obvara.tools.functor.ArgTools;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.locator.BasicLocatorFactory;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.locator.LocatorUsage;
import de.obvara.tools.reflect.ObjectCreationException;
import de.obvara.tools.string.StringTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Factory to get a {@link LoadSelector} instance
 * 
 */
public class LoadSelectorFactory extends CommonProcessorFactory {

	public static final String ID = "de.obvara.processor.document.standard.LoadSelectorFactory"; //$NON-NLS-1$

	@Override
	protected CommonProcessor basicCreateInstance(IArgs args)
			throws ObjectCreationException {
		LoadSelector processor = new LoadSelector(this);
		// The load target is resolved with the document environment's locator factory, while every
		// directory below uses BasicLocatorFactory.
		ILocator locator = ArgTools.getLocator(args, "locator", null, //$NON-NLS-1$
				DocumentEnvironment.get().getLocatorFactory());
		processor.setLocator(locator);
		String applicationContext = ArgTools.getString(args,
				"locatorApplicationContext", null); //$NON-NLS-1$
		processor.setApplicationContext(applicationContext);
		ILocator dirLocator = ArgTools.getLocator(args, "directory", //$NON-NLS-1$
				null, BasicLocatorFactory.get());
		// The fallback order is: the explicit "directory"; the last "load" and then "any" locator
		// for the application context; the same two lookups for the document type of "extension";
		// "fallbackDirectory"; and finally the last global "load" locator.
		if (dirLocator == null) {
			String dirLocation = null;
			// try by application context
			if (applicationContext != null) {
				dirLocation = LocatorUsage.get().getLastLocator("load", //$NON-NLS-1$
						applicationContext);
				if (dirLocation == null) {
					dirLocation = LocatorUsage.get().getLastLocator("any", //$NON-NLS-1$
							applicationContext);
				}
			}
			// now by document type
			if (dirLocation == null) {
				String extension = ArgTools.getString(args, "extension", //$NON-NLS-1$
						null);
				// This step is tried only when no application context is given or neither of its
				// lookups found anything.
				if (extension != null) {
					IDocumentType type = DocumentTools
							.getDocumentTypeForExtension(extension);
					if (type != null) {
						String documentContext = type.getId();
						dirLocation = LocatorUsage.get().getLastLocator("load", //$NON-NLS-1$
								documentContext);
						if (dirLocation == null) {
							dirLocation = LocatorUsage.get().getLastLocator("any", //$NON-NLS-1$
									documentContext);
						}
					}
				}
			}
			if (dirLocation != null) {
				try {
					dirLocator = BasicLocatorFactory.get().createLocator(
							dirLocation);
					// A remembered location may be a file, in which case its parent is used, so a
					// last load of a/report.txt starts the dialog in a.
					if (!dirLocator.isDirectory()) {
						dirLocator = dirLocator.getParent();
					}
				} catch (IOException e) {
				}
			}
			if (dirLocator == null) {
				// This is reached only when no remembered location existed or creating its locator
				// failed.
				dirLocator = ArgTools.getLocator(args,
						"fallbackDirectory", null, //$NON-NLS-1$
						BasicLocatorFactory.get());
			}
			if (dirLocator == null) {
				dirLocation = LocatorUsage.get().getLastLocator("load"); //$NON-NLS-1$
				if (dirLocation != null) {
					try {
						dirLocator = BasicLocatorFactory.get()
								.createLocator(dirLocation);
						if (!dirLocator.isDirectory()) {
							dirLocator = dirLocator.getParent();
						}
					} catch (IOException e) {
					}
				}
			}
		}
		processor.setDirLocator(dirLocator);
		IDocumentType[] documentTypeFilter = null;
		// Any other argument type, and no argument at all, leaves the filter null, and
		// LoadSelector then offers all known types.
		Object argDocumentTypeFilter = args.get(LoadSelector.ARG_DOCUMENT_TYPE_FILTER);
		if (argDocumentTypeFilter instanceof IDocumentType) {
			documentTypeFilter = new IDocumentType[]{(IDocumentType) argDocumentTypeFilter};
		} else if (argDocumentTypeFilter instanceof IDocumentType[]) {
			documentTypeFilter = (IDocumentType[]) argDocumentTypeFilter;
		} else if (argDocumentTypeFilter instanceof List<?>) {
			List<?> filterList = (List<?>) argDocumentTypeFilter;
			// Every list element must be an IDocumentType; otherwise toArray throws
			// ArrayStoreException.
			documentTypeFilter = filterList.toArray(new IDocumentType[filterList.size()]);
		} else if (argDocumentTypeFilter instanceof String) {
			List<IDocumentType> tempTypes = new ArrayList<IDocumentType>();
			if (!StringTools.isEmpty((String)argDocumentTypeFilter)) {
				// For "txt;csv" each extension is looked up on its own, and any extension without
				// a matching type is dropped.
				String[] tempExtensionFilter = ((String)argDocumentTypeFilter).split(";");
				for (String extension : tempExtensionFilter) {
					IDocumentType tempType = DocumentTools.getDocumentTypeForExtension(extension);
					if (tempType != null) {
						tempTypes.add(tempType);
					}
				}
			}
			// An empty string, or one in which no extension matched, leaves the filter null
			// instead of producing an empty array.
			if (!tempTypes.isEmpty()) {
				documentTypeFilter = tempTypes.toArray(new IDocumentType[tempTypes.size()]);
			}
		}
		processor.setDocumentTypeFilter(documentTypeFilter);
		return processor;
	}

}
