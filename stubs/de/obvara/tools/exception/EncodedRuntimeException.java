// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.exception;

/**
 * A failure that carries a code naming its kind.
 */
public class EncodedRuntimeException extends RuntimeException {

	private final String code;

	public EncodedRuntimeException(String code, String message) {
		this(code, message, null);
	}

	public EncodedRuntimeException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
