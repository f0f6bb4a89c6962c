// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.progress;

/**
 * An object that reports its progress.
 */
public interface IProgressMonitorSupport {

	IProgressMonitor getProgressMonitor();
}
