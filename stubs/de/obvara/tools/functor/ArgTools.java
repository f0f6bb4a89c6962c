// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.functor;

import de.obvara.tools.digest.IDigest;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.locator.ILocatorFactory;
import de.obvara.tools.reflect.ObjectCreationException;

import java.io.IOException;
import java.util.List;

/**
 * Typed access to {@link IArgs} entries.
 */
public final class ArgTools {

	/**
	 * @return The entry as args: args as they are, a list as positional entries.
	 */
	public static IArgs getArgs(IArgs args, String name, IArgs defaultValue) {
		Object value = args.get(name);
		if (value instanceof List<?>) {
			return Args.create(((List<?>) value).toArray());
		}
		return value instanceof IArgs ? (IArgs) value : defaultValue;
	}

	/**
	 * @return The entry as a boolean: a Boolean, or the string "true" or "false".
	 */
	public static boolean getBoolStrict(IArgs args, String name,
			boolean defaultValue) {
		Object value = args.get(name);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if ("true".equals(value) || "false".equals(value)) {
			return Boolean.parseBoolean((String) value);
		}
		return defaultValue;
	}

	public static IDigest getDigest(IArgs args, String name) {
		return (IDigest) args.get(name);
	}

	/**
	 * @return The entry as a locator: a locator as it is, anything else as a location created by
	 *         the factory.
	 */
	public static ILocator getLocator(IArgs args, String name,
			ILocator defaultValue, ILocatorFactory factory)
			throws ObjectCreationException {
		Object value = args.get(name);
		if (value == null) {
			return defaultValue;
		}
		if (value instanceof ILocator) {
			return (ILocator) value;
		}
		try {
			return factory.createLocator(value.toString());
		} catch (IOException e) {
			throw new ObjectCreationException("no locator for '" + value + "'", e);
		}
	}

	public static Object getObject(IArgs args, String name, Object defaultValue) {
		Object value = args.get(name);
		return value == null ? defaultValue : value;
	}

	public static String getString(IArgs args, String name, String defaultValue) {
		Object value = args.get(name);
		return value == null ? defaultValue : value.toString();
	}

	/**
	 * @return One line "name = value" an entry, each line starting with the indent.
	 */
	public static String toPrintString(IArgs args, String indent) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < args.size(); i++) {
			String name = args.getName(i) == null ? "#" + i : args.getName(i);
			result.append(indent).append(name).append(" = ").append(args.get(i))
					.append('\n');
		}
		return result.toString();
	}

	private ArgTools() {
	}
}
