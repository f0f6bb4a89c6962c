// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.codeexit;

/**
 * A point where an application calls out; its source names what is called.
 */
public class CodeExit {

	private final String source;

	public CodeExit(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}
}
