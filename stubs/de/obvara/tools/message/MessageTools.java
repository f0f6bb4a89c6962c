// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.message;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Finds message bundles.
 */
public final class MessageTools {

	/**
	 * @return The bundle "messages" in the package of the class, loaded when first used.
	 */
	public static IMessageBundle getMessageBundle(Class<?> type) {
		String baseName = type.getPackageName() + ".messages";
		return new IMessageBundle() {
			@Override
			public IMessage getMessage(String key, Object... args) {
				return LiteralMessage.create(key, ResourceBundle.getBundle(baseName,
						Locale.ROOT, type.getClassLoader()).getString(key), args);
			}

			@Override
			public String getString(String key, Object... args) {
				return getMessage(key, args).getText();
			}
		};
	}

	private MessageTools() {
	}
}
