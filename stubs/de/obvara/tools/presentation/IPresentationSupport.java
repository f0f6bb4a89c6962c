// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.presentation;

/**
 * An object shown to the user.
 */
public interface IPresentationSupport {

	/**
	 * The attribute of the label shown for the object.
	 */
	String ATTR_LABEL = "label";
}
