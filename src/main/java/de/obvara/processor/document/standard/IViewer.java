package de.obvara.processor.document.standard;

/**
 * A viewer of a document. Viewers are the application's: they are created by the factory that
 * {@link DocumentViewerFactory} finds for the document's type.
 */
public interface IViewer {
}
