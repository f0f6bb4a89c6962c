// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.environment.file;

/**
 * Where binary resources are found. This stand-in offers none.
 */
public interface IFileEnvironment {
}
