// Stand-in for the maker's de.obvara.document library: a small working replacement.
package de.obvara.document.model;

import de.obvara.tools.event.INotificationSupport;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.reflect.MethodException;

/**
 * A document: its content model, where it is stored, its attributes and its listeners. It stays
 * open while a reference to it is held.
 */
public interface IDocument<M> extends INotificationSupport {

	/**
	 * @return A handle for the new reference, to be given to {@link #release(Object)}.
	 */
	Object acquire();

	Object getAttribute(Object key);

	M getImpl();

	ILocator getLocator();

	String getLongName();

	String getShortName();

	IDocumentType getType();

	/**
	 * Call a method of the document by name, e.g. "save".
	 */
	Object invoke(String method, IArgs args) throws MethodException;

	void release(Object handle);

	void removeAttribute(Object key);

	void setAttribute(Object key, Object value);
}
