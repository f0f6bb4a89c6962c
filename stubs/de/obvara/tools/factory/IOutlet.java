// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.factory;

import de.obvara.tools.event.INotificationSupport;

/**
 * Where factories are registered; it relays their {@link de.obvara.tools.event.CreatedEvent}s.
 */
public interface IOutlet extends INotificationSupport {

	IFactory[] getFactories();
}
