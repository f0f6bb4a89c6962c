// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.servicelocator;

import de.obvara.tools.component.SingletonProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out services by class: one instance of each {@link SingletonProvider} class, a new one of
 * any other class.
 */
public final class ServiceLocator {

	private static final ServiceLocator INSTANCE = new ServiceLocator();

	public static ServiceLocator get() {
		return INSTANCE;
	}

	private final Map<Class<?>, Object> singletons = new ConcurrentHashMap<>();

	public <T> T get(Class<T> type) {
		if (type.isAnnotationPresent(SingletonProvider.class)) {
			return type.cast(singletons.computeIfAbsent(type, ServiceLocator::create));
		}
		return type.cast(create(type));
	}

	private static Object create(Class<?> type) {
		try {
			return type.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("can't create " + type.getName(), e);
		}
	}
}
