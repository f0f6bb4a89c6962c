// Stand-in for the maker's de.obvara.document library: a small working replacement.
package de.obvara.document.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

/**
 * The registry of document types.
 */
public final class DocumentOutlet {

	private static final DocumentOutlet INSTANCE = new DocumentOutlet();

	public static DocumentOutlet get() {
		return INSTANCE;
	}

	private final List<IDocumentType<?, ?>> types = new CopyOnWriteArrayList<>();

	public List<IDocumentType<?, ?>> getDocumentTypes() {
		return types;
	}

	/**
	 * @return The type of this id, or <code>null</code>.
	 */
	public IDocumentType<?, ?> lookupDocumentType(String id) {
		return types.stream().filter(type -> type.getId().equals(id)).findFirst()
				.orElse(null);
	}

	/**
	 * @return The first type registered for the extension, in any case, or <code>null</code>.
	 */
	public IDocumentType<?, ?> lookupDocumentTypeForExtension(String extension) {
		return types.stream()
				.filter(type -> Stream.of(type.getExtensions()).anyMatch(
						extension::equalsIgnoreCase)).findFirst().orElse(null);
	}

	/**
	 * Register the type, replacing the one of the same id.
	 */
	public void registerDocumentType(IDocumentType<?, ?> type) {
		types.removeIf(registered -> registered.getId().equals(type.getId()));
		types.add(type);
	}
}
