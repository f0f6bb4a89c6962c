package de.obvara.processor.common;

import de.obvara.processor.model.IProcessor;
import de.obvara.tools.component.IStartStop;
import de.obvara.tools.factory.CommonInstantiatingFactory;
import de.obvara.tools.factory.IBookkeepingFactory;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.reflect.ObjectCreationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A common factory for {@link IProcessor} instances.
 * 
 */
public abstract class CommonProcessorFactory<P extends IProcessor> extends
		CommonInstantiatingFactory<P> implements IBookkeepingFactory<P> {

	/**
	 * A global flag if all processor instances are bookkept or not.
	 */
	private static boolean BOOKKEEPING = false;

	/**
	 * @return The global flag if all processor instances are bookkept or not.
	 */
	public static boolean isBookkeeping() {
		// This flag is static, so it applies to every factory. Instances started while it is false
		// are never listed and are not stopped by basicStop.
		return BOOKKEEPING;
	}

	/**
	 * Set the global flag if all processor instances are bookkept or not.
	 * 
	 * @param value
	 * 
	 */
	public static void setBookkeeping(boolean value) {
		BOOKKEEPING = value;
	}

	/**
	 * The current active instance
	 * 
	 */
	private P active;

	/**
	 * The mechanism to generate a serial number for all created instances
	 */
	private int counter = 0;

	/**
	 * A list of all current instances. Only necessary when BOOKKEEPING.
	 */
	private final List<P> instances = new ArrayList<P>();

	/**
	 * Notify that a processor has become active.
	 * 
	 * @param processor
	 */
	protected void activated(P processor) {
		setActive(processor);
	}

	/**
	 * Setup the new {@link IProcessor}.
	 * 
	 * @param object
	 *            The new {@link IProcessor}.
	 * @param args
	 *            The {@link IArgs} for object creation.
	 * 
	 * @throws ObjectCreationException
	 *             If sthg. bad happens.
	 */
	@Override
	protected void basicCreateInstanceConfig(P object, IArgs args)
			throws ObjectCreationException {
		// Serials are given out in creation order starting at 0, under the lock.
		if (object instanceof CommonProcessor<?>) {
			synchronized (lock) {
				((CommonProcessor<?>) object).setSerial(counter++);
			}
		}
		super.basicCreateInstanceConfig(object, args);
	}

	@Override
	protected void basicStop() {
		// Iterating a copy lets each stop() call stopped(), which removes the instance from the
		// list without disturbing the loop.
		List<P> tempProcessors = getInstances();
		for (P instance : tempProcessors) {
			if (instance instanceof IStartStop) {
				((IStartStop) instance).stop();
			}
		}
		super.basicStop();
	}

	@Override
	protected boolean basicStopRequested(Set visited) {
		// The first instance that refuses the request vetoes the whole factory stop, and the
		// remaining instances are not asked.
		List<P> tempProcessors = getInstances();
		for (P instance : tempProcessors) {
			if (instance instanceof IStartStop) {
				if (!((IStartStop) instance).stopRequested(visited)) {
					return false;
				}
			}
		}
		return super.basicStopRequested(visited);
	}

	/**
	 * The check and the reset are done under the lock, so a concurrent activated() call is not
	 * overwritten with null.
	 */
	protected void deactivated(IProcessor processor) {
		synchronized (lock) {
			if (processor == getActive()) {
				setActive(null);
			}
		}
	}

	@Override
	public P getActive() {
		synchronized (lock) {
			return active;
		}
	}

	@Override
	public List<P> getInstances() {
		synchronized (lock) {
			return new ArrayList<P>(instances);
		}
	}

	public Class<P> getResultType() {
		return (Class<P>) (Class) IProcessor.class;
	}

	protected void setActive(P pActive) {
		synchronized (lock) {
			active = pActive;
		}
	}

	public int size() {
		synchronized (lock) {
			return instances.size();
		}
	}

	protected void started(P processor) {
		if (!isBookkeeping()) {
			return;
		}
		synchronized (lock) {
			instances.add(processor);
		}
	}

	protected void stopped(P processor) {
		if (!isBookkeeping()) {
			return;
		}
		synchronized (lock) {
			instances.remove(processor);
		}
	}
}
