package de.obvara.processor.model;

import de.obvara.tools.component.IStartStop;
import de.obvara.tools.event.INotificationSupport;

/**
 * A processor: a component with a lifecycle that sends events to its listeners.
 * 
 * @param <R>
 *            The result type
 */
public interface IProcessor<R> extends IStartStop, INotificationSupport {
}
