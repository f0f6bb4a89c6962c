// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.tag;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tags given to objects.
 */
public final class TagTools {

	private static final Map<Object, Set<String>> TAGS = Collections
			.synchronizedMap(new WeakHashMap<>());

	public static void addTag(Object object, String tag) {
		TAGS.computeIfAbsent(object, key -> ConcurrentHashMap.newKeySet()).add(tag);
	}

	public static boolean hasTag(Object object, String tag) {
		return TAGS.getOrDefault(object, Set.of()).contains(tag);
	}

	private TagTools() {
	}
}
