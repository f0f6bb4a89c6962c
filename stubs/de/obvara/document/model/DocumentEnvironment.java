// Stand-in for the maker's de.obvara.document library: a small working replacement.
package de.obvara.document.model;

import de.obvara.tools.locator.BasicLocatorFactory;
import de.obvara.tools.locator.ILocatorFactory;

/**
 * The settings documents are loaded with.
 */
public final class DocumentEnvironment {

	private static final DocumentEnvironment INSTANCE = new DocumentEnvironment();

	public static DocumentEnvironment get() {
		return INSTANCE;
	}

	private volatile IDocumentType<?, ?> defaultDocumentType;

	/**
	 * @return The type that loads files whose extension no type names, or <code>null</code>.
	 */
	public IDocumentType<?, ?> getDefaultDocumentType() {
		return defaultDocumentType;
	}

	public ILocatorFactory getLocatorFactory() {
		return BasicLocatorFactory.get();
	}

	public void setDefaultDocumentType(IDocumentType<?, ?> type) {
		this.defaultDocumentType = type;
	}
}
