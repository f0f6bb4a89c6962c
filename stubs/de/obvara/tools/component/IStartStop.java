// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.component;

import java.util.Set;

/**
 * A component with a lifecycle.
 */
public interface IStartStop {

	void start();

	void stop();

	/**
	 * @param visited
	 *            the objects already asked in this request, to break cycles
	 * @return <code>true</code> if the component may be stopped
	 */
	boolean stopRequested(Set<Object> visited);
}
