package de.obvara.processor.document.standard;

import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.message.MessageTools;

/**
 * Storage class for message bundle.
 * 
 */
final class PACKAGE {

	/**
	 * This is the message bundle shared by the processors of this package.
	 */
	public static final IMessageBundle Messages = MessageTools
			.getMessageBundle(PACKAGE.class);

	private PACKAGE() {
		// no instances
	}

}
