// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.expression;

/**
 * How far an expression is trusted.
 */
public enum Mode {
	UNTRUSTED
}
