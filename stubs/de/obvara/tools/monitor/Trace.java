// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.monitor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;

/**
 * Samples what happens to the log.
 */
public final class Trace {

	private static final Logger Log = LoggerFactory.getLogger(Trace.class);

	private static final Trace INSTANCE = new Trace();

	public static Trace get() {
		return INSTANCE;
	}

	public void sample(Level level, String message) {
		Log.atLevel(level).log(message);
	}
}
