// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.environment.file;

/**
 * The default {@link IFileEnvironment}.
 */
public final class FileEnvironment implements IFileEnvironment {

	private static final FileEnvironment INSTANCE = new FileEnvironment();

	public static FileEnvironment get() {
		return INSTANCE;
	}
}
