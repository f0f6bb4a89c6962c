// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.message;

import java.text.MessageFormat;

/**
 * A message given by its text.
 */
public final class LiteralMessage implements IMessage {

	/**
	 * @return The message of the text, with the arguments put in for {0}, {1}...
	 */
	public static IMessage create(String key, String text, Object[] args) {
		return new LiteralMessage(key, MessageFormat.format(text, args));
	}

	private final String key;

	private final String text;

	private LiteralMessage(String key, String text) {
		this.key = key;
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return key + ": " + text;
	}
}
