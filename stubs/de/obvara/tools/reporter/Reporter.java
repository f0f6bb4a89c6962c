// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.reporter;

import de.obvara.tools.message.IMessage;
import de.obvara.tools.progress.IProgressMonitor;

/**
 * Reports activities, status, messages and errors to the user, here on the console.
 */
public final class Reporter {

	private static final Reporter INSTANCE = new Reporter();

	public static Reporter get() {
		return INSTANCE;
	}

	/**
	 * @return The monitor of the activity; its end is reported too.
	 */
	public IProgressMonitor reportActivityStart(IMessage message, int flags) {
		System.out.println("[activity] " + message.getText());
		return () -> System.out.println("[activity ended] " + message.getText());
	}

	public void reportError(String title, String message, Throwable t, int flags) {
		System.err.println("[error] " + title + ": " + message + ": " + t);
	}

	public void reportMessage(String title, String message, int flags) {
		System.out.println("[" + title + "] " + message);
	}

	public void reportStatus(String status, int flags) {
		System.out.println("[status] " + status);
	}
}
