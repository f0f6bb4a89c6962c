// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.event;

/**
 * Watches the objects an outlet's factories create and reports their lifecycle to the hooks.
 */
public abstract class LifecycleWatchdog {

	private final Object object;

	private final INotificationListener listenCreated = event -> myObjectCreated(((CreatedEvent) event)
			.getInstance());

	private final INotificationListener listenLifecycle = this::onLifecycleEvent;

	protected LifecycleWatchdog(Object outlet) {
		this.object = outlet;
	}

	/**
	 * @return The watched outlet.
	 */
	public Object getObject() {
		return object;
	}

	/**
	 * Report a supported object as created and listen to its lifecycle.
	 */
	protected void myObjectActivated(Object instance) {
		objectActivated(instance);
	}

	protected void myObjectCreated(Object instance) {
		if (!supports(instance)) {
			return;
		}
		objectCreated(instance);
		if (instance instanceof INotificationSupport) {
			INotificationSupport support = (INotificationSupport) instance;
			for (String type : new String[] { StartedEvent.ID, StoppedEvent.ID,
					ActivatedEvent.ID, DeactivatedEvent.ID, StopRequestedEvent.ID }) {
				support.addNotificationListener(type, listenLifecycle);
			}
		}
	}

	protected void myObjectStarted(Object instance) {
		objectStarted(instance);
	}

	protected void objectActivated(Object instance) {
	}

	protected void objectCreated(Object instance) {
	}

	protected void objectDeactivated(Object instance) {
	}

	protected void objectStarted(Object instance) {
	}

	protected void objectStopped(Object instance) {
	}

	protected boolean objectStopRequested(Object instance) {
		return true;
	}

	private void onLifecycleEvent(Event event) {
		Object source = event.getSource();
		switch (event.getType()) {
		case StartedEvent.ID:
			objectStarted(source);
			break;
		case StoppedEvent.ID:
			objectStopped(source);
			break;
		case ActivatedEvent.ID:
			objectActivated(source);
			break;
		case DeactivatedEvent.ID:
			objectDeactivated(source);
			break;
		default:
			if (!objectStopRequested(source)) {
				event.veto();
			}
		}
	}

	/**
	 * Start listening for the objects created by the outlet's factories.
	 */
	public void start() {
		((INotificationSupport) object).addNotificationListener(CreatedEvent.ID,
				listenCreated);
	}

	protected abstract boolean supports(Object instance);
}
