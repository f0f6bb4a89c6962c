package de.obvara.processor.document.standard;

import de.obvara.processor.model.IProcessor;

/**
 * A processor that creates a new document.
 */
public interface ICreator extends IProcessor {
}
