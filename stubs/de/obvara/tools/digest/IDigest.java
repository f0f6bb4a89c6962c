// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.digest;

/**
 * A digest: the name of its algorithm and its bytes.
 */
public interface IDigest {

	/**
	 * @return A name for {@link java.security.MessageDigest#getInstance(String)}.
	 */
	String getAlgorithmName();

	byte[] getBytes();
}
