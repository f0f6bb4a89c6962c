// Stand-in for the maker's de.obvara.document library: a small working replacement.
package de.obvara.document.common;

import de.obvara.document.model.DocumentOutlet;
import de.obvara.document.model.IDocument;
import de.obvara.document.model.IDocumentType;
import de.obvara.tools.digest.IDigest;
import de.obvara.tools.functor.IArgs;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Helpers for document types, their file filters and document hashes.
 */
public final class DocumentTools {

	/**
	 * Compare the digest with the digest of the document's stored bytes; without a digest, only a
	 * forced check fails.
	 * 
	 * @throws IOException
	 *             when they differ, or the stored bytes can't be read
	 */
	public static void checkHash(IDocument<?> document, IDigest digest,
			boolean force) throws IOException {
		if (digest == null) {
			if (force) {
				throw new IOException("no hash to check " + document.getShortName());
			}
			return;
		}
		byte[] stored;
		try (InputStream in = document.getLocator().getInputStream()) {
			stored = in.readAllBytes();
		}
		try {
			byte[] actual = MessageDigest.getInstance(digest.getAlgorithmName())
					.digest(stored);
			if (!MessageDigest.isEqual(actual, digest.getBytes())) {
				throw new IOException(document.getShortName()
						+ " has changed: its hash does not match");
			}
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	public static String[] getAllFilterExtensions() {
		return allTypes().map(DocumentTools::toPattern).toArray(String[]::new);
	}

	public static String[] getAllFilterNames() {
		return allTypes().map(IDocumentType::getName).toArray(String[]::new);
	}

	private static Stream<IDocumentType<?, ?>> allTypes() {
		return DocumentOutlet.get().getDocumentTypes().stream();
	}

	/**
	 * @return The type given by the argument as a type or a type id, else the default.
	 */
	public static IDocumentType getDocumentType(IArgs args, String name,
			IDocumentType defaultValue) {
		Object value = args.get(name);
		if (value instanceof IDocumentType) {
			return (IDocumentType) value;
		}
		IDocumentType type = value == null ? null : DocumentOutlet.get()
				.lookupDocumentType(value.toString());
		return type == null ? defaultValue : type;
	}

	public static IDocumentType getDocumentTypeForExtension(String extension) {
		return DocumentOutlet.get().lookupDocumentTypeForExtension(extension);
	}

	public static String[] getFilterExtensions(IDocumentType<?, ?> type) {
		return new String[] { toPattern(type) };
	}

	/**
	 * @return One filter for all the types.
	 */
	public static String[] getFilterExtensionsCompressed(IDocumentType<?, ?>[] types) {
		return new String[] { Stream.of(types).map(DocumentTools::toPattern)
				.collect(Collectors.joining(";")) };
	}

	public static String[] getFilterNames(IDocumentType<?, ?> type) {
		return new String[] { type.getName() };
	}

	public static String[] getFilterNamesCompressed(IDocumentType<?, ?>[] types) {
		return new String[] { Stream.of(types).map(IDocumentType::getName)
				.collect(Collectors.joining(", ")) };
	}

	private static String toPattern(IDocumentType<?, ?> type) {
		return Stream.of(type.getExtensions()).map(extension -> "*." + extension)
				.collect(Collectors.joining(";"));
	}

	private DocumentTools() {
	}
}
