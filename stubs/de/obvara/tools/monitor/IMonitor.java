// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.monitor;

/**
 * Counts the running instances of one kind.
 */
public interface IMonitor {

	void attach();

	void detach();
}
