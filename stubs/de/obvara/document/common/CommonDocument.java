// Stand-in for the maker's de.obvara.document library: a small working replacement.
package de.obvara.document.common;

import de.obvara.document.model.IDocument;
import de.obvara.tools.event.AttributeChangedEvent;
import de.obvara.tools.factory.CommonObject;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.reflect.MethodException;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A document whose content is its bytes. A new document holds one reference, whose handle is the
 * document itself; when the last reference is released it is closed.
 */
public class CommonDocument extends CommonObject implements IDocument<byte[]> {

	public static final String ATTR_CHANGED = "changed";

	public static final String ATTR_LOCATOR = "locator";

	private boolean changed = false;

	private final byte[] content;

	private ILocator locator;

	private final Set<Object> references = ConcurrentHashMap.newKeySet();

	private final PlainDocumentType type;

	public CommonDocument(PlainDocumentType type, ILocator locator, byte[] content) {
		this.type = type;
		this.locator = locator;
		this.content = content;
		references.add(this);
	}

	@Override
	public Object acquire() {
		Object handle = new Object();
		references.add(handle);
		return handle;
	}

	@Override
	public byte[] getImpl() {
		return content;
	}

	@Override
	public ILocator getLocator() {
		return locator;
	}

	@Override
	public String getLongName() {
		return locator.getPath();
	}

	@Override
	public String getShortName() {
		return locator.getName();
	}

	@Override
	public PlainDocumentType getType() {
		return type;
	}

	@Override
	public Object invoke(String method, IArgs args) throws MethodException {
		try {
			return getClass().getMethod(method, IArgs.class).invoke(this, args);
		} catch (InvocationTargetException e) {
			throw new MethodException(method + " failed", e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new MethodException("no method " + method, e);
		}
	}

	public boolean isChanged() {
		return changed;
	}

	@Override
	public void release(Object handle) {
		if (references.remove(handle) && references.isEmpty()) {
			type.closed(this);
		}
	}

	/**
	 * Write the content to the "locator" argument, or to the document's own locator, which the
	 * document then has.
	 */
	public void save(IArgs args) throws IOException {
		Object target = args.get("locator");
		ILocator destination = target instanceof ILocator ? (ILocator) target : locator;
		try (OutputStream out = destination.getOutputStream()) {
			out.write(content);
		}
		setLocator(destination);
		setChanged(false);
	}

	public void setChanged(boolean value) {
		boolean old = changed;
		changed = value;
		if (old != value) {
			triggerEvent(new AttributeChangedEvent(this, ATTR_CHANGED, old, value));
		}
	}

	public void setLocator(ILocator value) {
		ILocator old = locator;
		locator = value;
		if (!value.equals(old)) {
			triggerEvent(new AttributeChangedEvent(this, ATTR_LOCATOR, old, value));
		}
	}
}
