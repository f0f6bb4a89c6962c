// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.functor;

import java.util.ArrayList;
import java.util.List;

/**
 * The plain {@link IArgs}, keeping its entries in insertion order.
 */
public class Args implements IArgs {

	/**
	 * @return New args holding the values as positional entries.
	 */
	public static Args create(Object... values) {
		Args args = new Args();
		for (Object value : values) {
			args.names.add(null);
			args.values.add(value);
		}
		return args;
	}

	/**
	 * @return New args from name and value pairs.
	 */
	public static Args createNamed(Object... namesAndValues) {
		Args args = new Args();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			args.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return args;
	}

	private final List<String> names = new ArrayList<>();

	private final List<Object> values = new ArrayList<>();

	@Override
	public synchronized Object get(int index) {
		return values.get(index);
	}

	@Override
	public synchronized Object get(String name) {
		int index = names.indexOf(name);
		return index < 0 ? null : values.get(index);
	}

	@Override
	public synchronized String getName(int index) {
		return names.get(index);
	}

	@Override
	public synchronized void put(String name, Object value) {
		int index = names.indexOf(name);
		if (index >= 0 && value == null) {
			names.remove(index);
			values.remove(index);
		} else if (index >= 0) {
			values.set(index, value);
		} else if (value != null) {
			names.add(name);
			values.add(value);
		}
	}

	@Override
	public synchronized int size() {
		return values.size();
	}
}
