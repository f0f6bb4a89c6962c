package de.obvara.processor.document.common;

import de.obvara.document.model.IDocument;
import de.obvara.tools.factory.IFactory;
import de.obvara.tools.factory.Outlet;
import de.obvara.tools.functor.ArgTools;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.reflect.ObjectCreationException;

/**
 * A factory that hands the creation on to the factory registered for the type of the document
 * given as argument "document": the one with the id of the type followed by the method name, e.g.
 * "txtViewer".
 */
public abstract class DocumentDispatchingFactory implements IFactory<Object> {

	@Override
	public Object createInstance(IArgs args) throws ObjectCreationException {
		// Like CommonDocumentProcessorFactory, creation fails when argument "document" is missing.
		IDocument doc = (IDocument) ArgTools.getObject(args, "document", null); //$NON-NLS-1$
		if (doc == null) {
			throw new ObjectCreationException("no document"); //$NON-NLS-1$
		}
		// The type id and the method name are simply concatenated. For example, type "txt" and
		// method "Viewer" give the factory id "txtViewer".
		String id = doc.getType().getId() + getMethodName();
		IFactory factory = Outlet.get().lookupFactory(id);
		if (factory == null) {
			// When nothing is registered under that id, creation fails instead of returning null.
			throw new ObjectCreationException("no factory '" + id + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The found factory receives the same args, "document" included.
		return factory.createInstance(args);
	}

	@Override
	public String getId() {
		return getClass().getName();
	}

	/**
	 * @return The name appended to the document type id to find the factory.
	 */
	protected abstract String getMethodName();

	@Override
	public Class<Object> getResultType() {
		return Object.class;
	}
}
