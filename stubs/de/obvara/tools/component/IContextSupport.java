// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.component;

/**
 * A component that can be given a context.
 */
public interface IContextSupport {

	void setContext(Object context) throws ConfigurationException;
}
