// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.event;

/**
 * Tells that an attribute of the source changed; a <code>null</code> attribute means any.
 */
public class AttributeChangedEvent extends Event {

	public static final String ID = "attributeChanged";

	private final Object attribute;

	private final Object oldValue;

	private final Object newValue;

	public AttributeChangedEvent(Object source, Object attribute,
			Object oldValue, Object newValue) {
		super(source, ID);
		this.attribute = attribute;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public Object getAttribute() {
		return attribute;
	}

	public Object getNewValue() {
		return newValue;
	}

	public Object getOldValue() {
		return oldValue;
	}
}
