// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.component;

/**
 * A component can not be configured.
 */
public class ConfigurationException extends Exception {

	public ConfigurationException(String message) {
		super(message);
	}
}
