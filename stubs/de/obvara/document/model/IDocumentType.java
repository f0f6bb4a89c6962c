// Stand-in for the maker's de.obvara.document library: a small working replacement.
package de.obvara.document.model;

import de.obvara.tools.functor.IArgs;
import de.obvara.tools.locator.ILocator;

import java.io.IOException;

/**
 * A kind of document, found by its id or its extensions, that creates and keeps its open
 * documents.
 */
public interface IDocumentType<D extends IDocument<M>, M> {

	D createFromLocator(ILocator locator, IArgs args) throws IOException;

	D createNew(IArgs args) throws IOException;

	/**
	 * @return The extensions without their dot, the first one for new documents.
	 */
	String[] getExtensions();

	String getId();

	String getName();

	/**
	 * @return The open document stored at the locator, or <code>null</code>.
	 */
	D lookupDocument(ILocator locator);
}
