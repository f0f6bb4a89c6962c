// Stand-in for the maker's de.obvara.document library: a small working replacement.
package de.obvara.document.common;

import de.obvara.document.model.IDocumentType;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.locator.TransientLocator;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A document type of {@link CommonDocument}s, registered by the caller with its id, name and
 * extensions.
 */
public class PlainDocumentType implements IDocumentType<CommonDocument, byte[]> {

	private final String[] extensions;

	private final String id;

	private final String name;

	private final List<CommonDocument> openDocuments = new CopyOnWriteArrayList<>();

	public PlainDocumentType(String id, String name, String... extensions) {
		this.id = id;
		this.name = name;
		this.extensions = extensions;
	}

	void closed(CommonDocument document) {
		openDocuments.remove(document);
	}

	@Override
	public CommonDocument createFromLocator(ILocator locator, IArgs args)
			throws IOException {
		try (InputStream in = locator.getInputStream()) {
			return opened(new CommonDocument(this, locator, in.readAllBytes()));
		}
	}

	@Override
	public CommonDocument createNew(IArgs args) {
		return opened(new CommonDocument(this, new TransientLocator("new." + extensions[0]),
				new byte[0]));
	}

	@Override
	public String[] getExtensions() {
		return extensions;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public CommonDocument lookupDocument(ILocator locator) {
		return openDocuments.stream().filter(doc -> doc.getLocator().equals(locator))
				.findFirst().orElse(null);
	}

	private CommonDocument opened(CommonDocument document) {
		openDocuments.add(document);
		return document;
	}
}
