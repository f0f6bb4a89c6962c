package de.obvara.processor.document.standard;

/**
 * A loader for the files whose extension no document type names. The factories of these loaders
 * are found in the outlet by this type.
 */
public interface IFallbackLoader extends ILoader {
}
