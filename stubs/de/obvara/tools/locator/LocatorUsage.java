// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.locator;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Remembers the locators last used for a usage ("load", "save", "any"), overall and per context,
 * and the recent locators of each context, for this run.
 */
public final class LocatorUsage {

	/**
	 * The document attribute naming the recent context of a document.
	 */
	public static final String ATTR_LOCATORRECENTCONTEXT = "locatorRecentContext";

	private static final LocatorUsage INSTANCE = new LocatorUsage();

	public static LocatorUsage get() {
		return INSTANCE;
	}

	private final Map<String, String> lastLocators = new ConcurrentHashMap<>();

	private final Map<String, List<ILocator>> recentLocators = new ConcurrentHashMap<>();

	public void addRecentLocator(String context, ILocator locator) {
		recentLocators.computeIfAbsent(String.valueOf(context),
				key -> new CopyOnWriteArrayList<>()).add(locator);
	}

	/**
	 * @return The path of the locator last used for this usage, or <code>null</code>.
	 */
	public String getLastLocator(String usage) {
		return lastLocators.get(usage);
	}

	public String getLastLocator(String usage, String context) {
		return lastLocators.get(usage + ":" + context);
	}

	/**
	 * @return The context shared by all applications.
	 */
	public String getSharedContext() {
		return "shared";
	}

	public void setLastLocator(String usage, ILocator locator) {
		lastLocators.put(usage, locator.getPath());
	}

	public void setLastLocator(String usage, String context, ILocator locator) {
		lastLocators.put(usage + ":" + context, locator.getPath());
	}
}
