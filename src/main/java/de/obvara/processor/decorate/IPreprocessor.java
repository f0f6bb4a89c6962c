package de.obvara.processor.decorate;

import de.obvara.processor.model.IProcessor;

/**
 * A processor that prepares another object before it runs.
 */
public interface IPreprocessor extends IProcessor {
}
