// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.progress;

/**
 * Follows an activity until it ends.
 */
public interface IProgressMonitor {

	void end();
}
