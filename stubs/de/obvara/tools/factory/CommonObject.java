// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.factory;

import de.obvara.tools.component.ConfigurationException;
import de.obvara.tools.component.IContextSupport;
import de.obvara.tools.event.Event;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.event.INotificationSupport;
import de.obvara.tools.event.NotificationDispatcher;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.IArgs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The base of the objects that factories create: arguments, attributes, listeners and ids.
 */
public abstract class CommonObject implements INotificationSupport, IContextSupport {

	private static final AtomicLong AUTOIDS = new AtomicLong();

	private IArgs args = Args.create();

	private final Map<Object, Object> attributes = new ConcurrentHashMap<>();

	private final String autoid = "auto" + AUTOIDS.incrementAndGet();

	private final NotificationDispatcher dispatcher = new NotificationDispatcher();

	private IFactory factory;

	private int serial;

	@Override
	public void addNotificationListener(String type, INotificationListener listener) {
		dispatcher.addNotificationListener(type, listener);
	}

	public IArgs getArgs() {
		return args;
	}

	public Object getAttribute(Object key) {
		return attributes.get(key);
	}

	protected Map<Object, Object> getAttributes() {
		return attributes;
	}

	/**
	 * @return An id unique among all objects of this run.
	 */
	public String getAutoid() {
		return autoid;
	}

	protected NotificationDispatcher getDispatcher() {
		return dispatcher;
	}

	public IFactory getFactory() {
		return factory;
	}

	public String getLogLabel() {
		return getClass().getSimpleName() + "-" + autoid;
	}

	public int getSerial() {
		return serial;
	}

	public void removeAttribute(Object key) {
		attributes.remove(key);
	}

	@Override
	public void removeNotificationListener(String type,
			INotificationListener listener) {
		dispatcher.removeNotificationListener(type, listener);
	}

	public void setArgs(IArgs args) {
		this.args = args;
	}

	/**
	 * A <code>null</code> value removes the attribute.
	 */
	public void setAttribute(Object key, Object value) {
		if (value == null) {
			attributes.remove(key);
		} else {
			attributes.put(key, value);
		}
	}

	@Override
	public void setContext(Object context) throws ConfigurationException {
		// a plain object takes no context
	}

	protected void setFactory(IFactory factory) {
		this.factory = factory;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}

	protected void triggerEvent(Event event) {
		dispatcher.triggerEvent(event);
	}
}
