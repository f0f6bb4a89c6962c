/*
 * Watches the lifecycle events of an outlet's objects and passes each one, cast to IProcessor, to
 * a processor hook that subclasses may override. These hooks do nothing by default, and the
 * stop-request hook allows the stop. Subclasses choose which processors they handle through
 * supports. On start, processors that bookkeeping factories already know can be replayed, so a
 * watchdog started late sees the same state as one started early.
 */
package de.obvara.processor.common;

import de.obvara.processor.model.IProcessor;
import de.obvara.tools.event.LifecycleWatchdog;
import de.obvara.tools.factory.IBookkeepingFactory;
import de.obvara.tools.factory.IFactory;
import de.obvara.tools.factory.IOutlet;

import java.util.Iterator;
import java.util.List;

public abstract class ProcessorWatchdog extends LifecycleWatchdog {

	/**
	 * Should we replay existing tasks when the watchdog is started ?
	 */
	private boolean replay = true;

	/**
	 * Replay is on unless a subclass passes false.
	 */
	protected ProcessorWatchdog(IOutlet outlet) {
		this(outlet, true);
	}

	protected ProcessorWatchdog(IOutlet outlet, boolean replay) {
		super(outlet);
		this.replay = replay;
	}

	protected IOutlet getOutlet() {
		return (IOutlet) getObject();
	}

	protected void objectActivated(Object object) {
		processorActivated((IProcessor) object);
	}

	protected void objectCreated(Object object) {
		processorCreated((IProcessor) object);
	}

	protected void objectDeactivated(Object object) {
		processorDeactivated((IProcessor) object);
	}

	protected void objectStarted(Object object) {
		processorStarted((IProcessor) object);
	}

	protected void objectStopped(Object object) {
		processorStopped((IProcessor) object);
	}

	protected boolean objectStopRequested(Object object) {
		return processorStopRequested((IProcessor) object);
	}

	protected void processorActivated(IProcessor processor) {
	}

	protected void processorCreated(IProcessor processor) {
	}

	protected void processorDeactivated(IProcessor processor) {
	}

	protected void processorStarted(IProcessor processor) {
	}

	protected void processorStopped(IProcessor processor) {
	}

	/**
	 * Returning true lets the stop go ahead, so a watchdog that does not override this never
	 * vetoes.
	 */
	protected boolean processorStopRequested(IProcessor processor) {
		return true;
	}

	/**
	 * Start this observer. If replay is enabled, the supported processors
	 * already known to the bookkeeping factories of the outlet are reported as
	 * created, started and, if active, activated.
	 */
	@Override
	public void start() {
		super.start();
		if (replay) {
			// fill us with data
			IFactory[] factories = getOutlet().getFactories();
			for (int i = 0; i < factories.length; i++) {
				IFactory factory = factories[i];
				// Only bookkeeping factories can list their instances; for a
				// CommonProcessorFactory that list stays empty unless its global bookkeeping flag
				// is on.
				if (factory instanceof IBookkeepingFactory) {
					List processors = ((IBookkeepingFactory) factory)
							.getInstances();
					Object active = ((IBookkeepingFactory) factory).getActive();
					for (Iterator it = processors.iterator(); it.hasNext();) {
						Object instance = it.next();
						if (supports(instance)) {
							// The replay follows the live order: created, then started, and
							// activated only for the factory's current active processor.
							myObjectCreated(instance);
							myObjectStarted(instance);
							if (instance == active) {
								myObjectActivated(instance);
							}
						}
					}
				}
			}
		}
	}

	protected abstract boolean supports(IProcessor processor);

	/**
	 * Objects that are not processors are never supported; for processors the abstract overload
	 * decides.
	 */
	protected final boolean supports(Object object) {
		if (object instanceof IProcessor)
			return supports((IProcessor) object);
		return false;
	}
}
