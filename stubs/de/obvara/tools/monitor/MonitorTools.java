// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The monitors by id; each logs how many instances are running.
 */
public final class MonitorTools {

	private static final Logger Log = LoggerFactory.getLogger(MonitorTools.class);

	private static final Map<String, IMonitor> MONITORS = new ConcurrentHashMap<>();

	public static IMonitor getMonitor(String id) {
		return MONITORS.computeIfAbsent(id, key -> new IMonitor() {
			private final AtomicInteger running = new AtomicInteger();

			@Override
			public void attach() {
				Log.debug("{} running: {}", key, running.incrementAndGet());
			}

			@Override
			public void detach() {
				Log.debug("{} running: {}", key, running.decrementAndGet());
			}
		});
	}

	private MonitorTools() {
	}
}
