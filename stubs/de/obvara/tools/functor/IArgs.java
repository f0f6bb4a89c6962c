// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.functor;

/**
 * Arguments by name and by position, in the order they were added.
 */
public interface IArgs {

	Object get(int index);

	Object get(String name);

	/**
	 * @return The name of the entry at index, <code>null</code> for a positional entry.
	 */
	String getName(int index);

	/**
	 * Set a named entry; a <code>null</code> value removes it.
	 */
	void put(String name, Object value);

	int size();
}
