/*
 * Dispatching factory that gives "Viewer" as the method name to DocumentDispatchingFactory;
 * DocumentOpener launches it to get an IViewer.
 */
package de.obvara.processor.document.standard;

import de.obvara.processor.document.common.DocumentDispatchingFactory;

/**
 * Factory to get a {@link IViewer} instance
 * 
 */
public class DocumentViewerFactory extends DocumentDispatchingFactory {

	public final static String METHOD_VIEWER = "Viewer"; //$NON-NLS-1$
	
	public static final String ID = DocumentViewerFactory.class.getName();

	protected String getMethodName() {
		return METHOD_VIEWER;
	}

}
