package de.obvara.processor.document.common;

import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.message.MessageTools;

/**
 * The package related translator stub.
 * 
 * 
 */
final class PACKAGE {

	/**
	 * the messages accessor for the package.
	 */
	public static final IMessageBundle Messages = MessageTools
			.getMessageBundle(PACKAGE.class);

	/**
	 * Holds only the static message bundle, so it is never instantiated.
	 */
	private PACKAGE() {
		super();
	}

}
