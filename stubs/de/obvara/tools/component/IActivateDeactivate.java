// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.component;

/**
 * A component that can become the active one.
 */
public interface IActivateDeactivate {

	void activate();

	void deactivate();
}
