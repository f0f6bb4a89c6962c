package de.obvara.processor.common;

import de.obvara.processor.model.IProcessor;
import de.obvara.tools.component.ComponentException;
import de.obvara.tools.component.ComponentTargetException;
import de.obvara.tools.component.ConfigurationException;
import de.obvara.tools.component.IActivateDeactivate;
import de.obvara.tools.component.IContextSupport;
import de.obvara.tools.component.IDisposable;
import de.obvara.tools.concurrent.ICompletionStageProvider;
import de.obvara.tools.concurrent.ITaskCallback;
import de.obvara.tools.concurrent.Promise;
import de.obvara.tools.concurrent.TaskFailed;
import de.obvara.tools.environment.file.FileEnvironment;
import de.obvara.tools.environment.file.IFileEnvironment;
import de.obvara.tools.event.ActivatedEvent;
import de.obvara.tools.event.AttributeChangedEvent;
import de.obvara.tools.event.CancelEvent;
import de.obvara.tools.event.DeactivatedEvent;
import de.obvara.tools.event.DestroyedEvent;
import de.obvara.tools.event.Event;
import de.obvara.tools.event.FailedEvent;
import de.obvara.tools.event.OkEvent;
import de.obvara.tools.event.StartedEvent;
import de.obvara.tools.event.StopRequestedEvent;
import de.obvara.tools.event.StoppedEvent;
import de.obvara.tools.exception.EncodedRuntimeException;
import de.obvara.tools.exception.ExceptionTools;
import de.obvara.tools.expression.EvaluationException;
import de.obvara.tools.expression.ExpressionEvaluator;
import de.obvara.tools.expression.IStringEvaluator;
import de.obvara.tools.expression.MapResolver;
import de.obvara.tools.expression.Mode;
import de.obvara.tools.expression.ResolverMixin;
import de.obvara.tools.expression.StaticArgsResolver;
import de.obvara.tools.expression.TaggedStringEvaluator;
import de.obvara.tools.factory.CommonObject;
import de.obvara.tools.factory.IFactory;
import de.obvara.tools.functor.ArgTools;
import de.obvara.tools.functor.FunctorCancelledException;
import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.functor.FunctorExecutionException;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.message.IMessage;
import de.obvara.tools.message.LiteralMessage;
import de.obvara.tools.monitor.IMonitor;
import de.obvara.tools.monitor.MonitorTools;
import de.obvara.tools.monitor.Trace;
import de.obvara.tools.preferences.IPreferences;
import de.obvara.tools.presentation.IPresentationSupport;
import de.obvara.tools.progress.IProgressMonitor;
import de.obvara.tools.progress.IProgressMonitorSupport;
import de.obvara.tools.reporter.Reporter;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;

/**
 * A generic processor implementation supporting the whole processor lifecycle.
 * 
 * <p>
 * To support a concrete processor implement the basic... methods which are
 * invoke during the processor lifecycle.
 */
public abstract class CommonProcessor<R> extends CommonObject implements
		IProcessor<R>, Future<R>, IActivateDeactivate,
		IProgressMonitorSupport, IStringEvaluator, IContextSupport,
		ICompletionStageProvider<R>, IDisposable {

	/**
	 * The resolver name for the serial number
	 */
	public static final String RESOLVER_SERIAL = "serial";

	/**
	 * The resolver name for the auto id
	 */
	public static final String RESOLVER_AUTOID = "autoid";

	/**
	 * The argument holding an argument resolver. This is needed in
	 * {@link #evaluate(String, IArgs)}.
	 */
	public static final String ARG_RESOLVER = "resolver";

	/**
	 * The logger of this class
	 */
	private static final Logger Log = LoggerFactory
			.getLogger(CommonProcessor.class);

	/**
	 * The resolver name for arguments.
	 */
	public static final String RESOLVER_ARGS = "args";

	/**
	 * The resolver name to access the processor's own prefixed entries
	 */
	public static final String RESOLVER_PROCESSOR = "processor";

	/**
	 * IArgs flag whether {@link #run()} should activate the processor and wait
	 * for its result.
	 */
	public static final String ARG_WAIT_FOR_COMPLETION = "waitForCompletion";

	private IFileEnvironment fileEnvironment;

	private Exception exception;

	private Object lifecycleLock = new Object();

	private IMonitor monitor;

	private IProgressMonitor progressMonitor;

	private R result;

	private boolean started = false;

	private boolean stopped = false;

	private final Promise<R> promise;

	private final ResolverMixin resolver = new ResolverMixin(this) {

		@Override
		protected void createExpressionEvaluator(MapResolver resolver) {
			super.createExpressionEvaluator(resolver);
			CommonProcessor.this.createExpressionEvaluator(resolver);
		}

		protected Object evaluateFallback(String expression, IArgs args)
				throws EvaluationException {
			return CommonProcessor.this.evaluateFallback(expression, args);
		}
	};

	// this is a lenient evaluator ....
	private final IStringEvaluator templateEvaluator = TaggedStringEvaluator
			.decorateLenient(new IStringEvaluator[] { resolver,
					ExpressionEvaluator.get(Mode.UNTRUSTED) });

	protected CommonProcessor(IFactory factory) {
		super();
		setFactory(factory);
		promise = new Promise<R>("Promise-" + getLogLabel());
	}

	/**
	 * Acquire the resources needed by this processor. This is called before
	 * {@link #basicStart()}.
	 * 
	 * @throws IOException
	 *             If the resources can not be managed.
	 */
	protected void acquireResources() throws IOException {
		// nothing to do
	}

	/**
	 * Only a started processor can become active. Any other active processor of the same factory
	 * is deactivated first, so the factory holds at most one active instance.
	 */
	public final void activate() {
		if (!isStarted())
			return;
		IProcessor active = myFactory().getActive();
		if ((active instanceof IActivateDeactivate) && (active != this)) {
			((IActivateDeactivate) active).deactivate();
		}
		basicActivate();
		myFactory().activated(this);
		Event event = new ActivatedEvent(this);
		triggerEvent(event);
	}

	/**
	 * Add a listener which will be informed when this task is done or cancelled
	 * 
	 * @param callback
	 */
	public void addTaskCallback(final ITaskCallback<R> callback) {
		promise.addTaskCallback(callback);
	}

	protected void basicActivate() {
	}

	protected void basicCancel() {
	}

	protected void basicDeactivate() {
	}

	protected Exception basicGetException() {
		return exception;
	}

	protected R basicGetResult() {
		return result;
	}

	protected void basicOK() {
	}

	/**
	 * Override to implement a processor target
	 * 
	 * @throws Exception
	 */
	protected void basicRun() throws Exception {
	}

	protected void basicStart() throws Exception {
	}

	protected void basicStop() throws Exception {
	}

	/**
	 * Called during a {@link #stopRequested(Set)} request on this component. A
	 * concrete subclass can override this method to provide additional checks.
	 * 
	 * @param visited
	 *            a Set of objects already asked in this stop request
	 * @return <code>true</code> if this processor may be stopped.
	 */
	protected boolean basicStopRequested(Set visited) {
		// a concrete processor instance may override
		if (hasUnsavedChanges()) {
			return false;
		}
		return true;
	}

	/**
	 * Setting the cancellation exception before stop() makes stop() fail the promise instead of
	 * finishing it with a result.
	 */
	public final void cancel() {
		exception = new FunctorCancelledException();
		basicCancel();
		Event event = new CancelEvent(this);
		triggerEvent(event);
		stop();
	}

	/**
	 * The interrupt flag is ignored. A processor that is already done is not cancelled, and false
	 * is returned.
	 */
	@Override
	public final boolean cancel(boolean interrupt) {
		if (isDone()) {
			return false;
		}
		cancel();
		return true;
	}

	/**
	 * Template hook to encapsulate the exception.
	 * 
	 * Normally nothing happens here but you can override this for additional
	 * exception handling.
	 */
	protected Exception castException(Exception e) {
		return e;
	}

	/**
	 * Template hook for expression resolver setup
	 * 
	 * @param resolver
	 *            the map to be filled
	 */
	protected void createExpressionEvaluator(MapResolver resolver) {
		// The "processor" entry resolves through a prefixed resolver, while the unprefixed entries
		// are also added flat to the given map, so "autoid" and "serial" resolve both with and
		// without the prefix.
		resolver.put(RESOLVER_PROCESSOR, createPrefixedResolver());
		resolver.put(RESOLVER_ARGS, new StaticArgsResolver(getArgs()));
		createUnprefixedResolver(resolver);
	}

	/**
	 * Create the resolver for the prefixed processor entries.
	 * 
	 * @return The new resolver.
	 */
	protected final MapResolver createPrefixedResolver() {
		MapResolver tmpResolver = new MapResolver(true);
		createPrefixedResolver(tmpResolver);
		createUnprefixedResolver(tmpResolver);
		// Names unknown to the prefixed resolver go to evaluateFallback, which uses the "resolver"
		// argument when one is set and otherwise throws.
		tmpResolver.setExceptionResolver(new IStringEvaluator() {
			@Override
			public Object evaluate(String expression, IArgs pArgs)
					throws EvaluationException {
				return CommonProcessor.this.evaluateFallback(expression, pArgs);
			}
		});
		return tmpResolver;
	}

	/**
	 * Add entries which shall be accessible with the internal "." syntax in
	 * expressions.
	 * 
	 * @param resolver
	 */
	protected void createPrefixedResolver(MapResolver resolver) {
		// the default implementation does nothing
	}

	/**
	 * Add entries which shall be accessible without the internal "." syntax in
	 * expressions.
	 * 
	 * Note: you must either put everything in here as unprefixed or use the
	 * dotted notation, otherwise flat expressions can show very unpredictable
	 * results!
	 * 
	 * @param resolver
	 */
	protected void createUnprefixedResolver(MapResolver resolver) {
		resolver.put(RESOLVER_AUTOID, getAutoid());
		resolver.put(RESOLVER_SERIAL, getSerial());
	}

	@Override
	public final void deactivate() {
		if (!isStarted())
			return;
		basicDeactivate();
		myFactory().deactivated(this);
		Event event = new DeactivatedEvent(this);
		triggerEvent(event);
	}

	public final void dispose() {
		stop();
		Event event = new DestroyedEvent(this);
		triggerEvent(event);
	}

	@Override
	public final Object evaluate(String expression, IArgs args)
			throws EvaluationException {
		return resolver.evaluate(expression, args);
	}

	/**
	 * Template hook for expressions events fallback.
	 * 
	 * Normally we try to resolve the argument expression with an
	 * IStringEvaluator that is available as argument "resolver".
	 * 
	 * @param expression
	 * @param pArgs
	 * @return The evaluated value
	 * 
	 * @throws EvaluationException
	 *             if sthg. bad happens.
	 */
	protected Object evaluateFallback(String expression, IArgs pArgs)
			throws EvaluationException {
		IStringEvaluator tempResolver = getArgResolver();
		if (tempResolver != null) {
			return tempResolver.evaluate(expression, pArgs);
		}
		throw new EvaluationException("can't evaluate '" + expression + "'");
	}

	/**
	 * A non-Exception Throwable such as an Error is wrapped so that the exception field and the
	 * promise always carry an Exception.
	 */
	protected void fail(Throwable t) {
		t = ExceptionTools.unwrap(t);
		if (t instanceof Exception) {
			exception = (Exception) t;
		} else {
			exception = new EncodedRuntimeException("ProcessFailed",
					ExceptionTools.getMessageShort(t), t);
		}
		// enable specific exception casting ...
		exception = castException(exception);
		// Known reasons are not logged, to keep expected failures out of the debug log.
		if (!ExceptionTools.isKnownReason(exception)) {
			Log.debug("{} fail", getLogLabel(), t);
		}
		basicCancel();
		Event event = new FailedEvent(this, exception);
		triggerEvent(event);
		// Because the exception is set before stop(), stop() completes the promise exceptionally.
		stop();
	}

	@Override
	public final R get() throws InterruptedException, ExecutionException {
		return promise.get();
	}

	@Override
	public final R get(long timeout, TimeUnit unit) throws InterruptedException,
			ExecutionException, TimeoutException {
		return promise.get(timeout, unit);
	}

	/**
	 * An {@link IStringEvaluator} that is used in
	 * {@link #evaluateFallback(String, IArgs)} for generic evaluation if an
	 * "unknown" expression occurred.
	 * 
	 * @return The argument resolver if it was specified.
	 */
	protected IStringEvaluator getArgResolver() {
		return (IStringEvaluator) ArgTools.getObject(getArgs(), ARG_RESOLVER,
				null);
	}

	/**
	 * @return the error to show in message boxes
	 */
	protected String getErrorMessage() {
		return "Processor failed";
	}

	/**
	 * The {@link IFileEnvironment} that is be used to access binary resources
	 * for this processor instance.
	 * 
	 * @return The {@link IFileEnvironment}.
	 */
	public IFileEnvironment getFileEnvironment() {
		// fallback mechanism
		if (fileEnvironment == null) {
			return FileEnvironment.get();
		}
		return fileEnvironment;
	}

	protected IMonitor getMonitor() {
		return monitor;
	}

	protected IPreferences getPreferences() {
		return ((CommonProcessorFactory<?>) getFactory()).getPreferences();
	}

	/**
	 * @return The current IProgressMonitor for this processor. Never
	 *         <code>null</code>.
	 */
	public IProgressMonitor getProgressMonitor() {
		if (progressMonitor == null) {
			IMessage message = LiteralMessage.create(getClass().getName()
					+ ".activity.main", "", new Object[0]);
			progressMonitor = Reporter.get().reportActivityStart(message, 0);
		}
		return progressMonitor;
	}

	protected Promise<R> getPromise() {
		return promise;
	}

	protected String getReportTitle() {
		return "Error";
	}

	/**
	 * Calling getResult() starts the processor when it is not yet started. A FunctorException is
	 * rethrown unchanged, and any other exception is wrapped.
	 */
	public final R getResult() throws FunctorException {
		start();
		if (exception == null) {
			return basicGetResult();
		}
		if (exception instanceof FunctorException) {
			throw (FunctorException) exception;
		}
		throw new FunctorExecutionException(exception);
	}

	protected String getSaveChangesName() {
		return "";
	}

	public IStringEvaluator getTemplateEvaluator() {
		return templateEvaluator;
	}

	/**
	 * Cancellation is checked on the raw throwable, not the unwrapped one. Either branch always
	 * throws, so callers never continue past this call.
	 */
	protected void handleThrowable(Throwable t) {
		Throwable unwrapped = ExceptionTools.unwrap(t);

		if (ExceptionTools.isCancellation(t)) {
			// cancel (without reporting anything)
			cancel(true);
			throw ExceptionTools.cancellation();
		}
		fail(unwrapped);
		throw ExceptionTools.completionException(unwrapped);
	}

	/**
	 * Overwrite this to implement application logic whether there are currently
	 * unsaved changes. This is e.g. used for
	 * {@link #stopRequested(java.util.Set)}.
	 * 
	 * @return <code>true</code> if there are unsaved changes.
	 */
	protected boolean hasUnsavedChanges() {
		return false;
	}

	public boolean isActive() {
		return myFactory().getActive() == this;
	}

	@Override
	public final boolean isCancelled() {
		return promise.isCancelled();
	}

	@Override
	public final boolean isDone() {
		return promise.isDone();
	}

	public boolean isStarted() {
		synchronized (lifecycleLock) {
			return started;
		}
	}

	protected CommonProcessorFactory myFactory() {
		return (CommonProcessorFactory) getFactory();
	}

	public final void ok() {
		basicOK();
		Event event = new OkEvent(this, basicGetResult());
		triggerEvent(event);
		stop();
	}

	/**
	 * Called after a processor has been stopped. Allows to cleanup data
	 * structures etc.
	 * 
	 */
	protected void releaseResources() {
		getDispatcher().clear();
		getAttributes().clear();
	}

	public void removeTaskCallback(final ITaskCallback<R> callback) {
		promise.removeTaskCallback(callback);
	}

	/**
	 * Show a technical error to the user.
	 * 
	 * @param t
	 *            The error that caused the failed processor state.
	 */
	protected void reportError(Throwable t) {
		Reporter.get().reportError(getReportTitle(), getErrorMessage(), t, 0);
	}

	/**
	 * This runs after lifecycleLock is released, so basicRun may call stop() or cancel() again
	 * without blocking on the lock.
	 */
	protected final void run() {
		// run (outside the lock)
		try {
			basicRun();
		} catch (ComponentException e) {
			// this is a failure that must be released
			// not a controlled canceling of our task
			fail(e);
			// A ComponentException is rethrown as it is, while any other exception is wrapped in a
			// ComponentTargetException, after the processor was cancelled or failed.
			throw e;
		} catch (Exception e) {
			Throwable tmpEx = ExceptionTools.unwrap(e);
			if (ExceptionTools.isCancellation(tmpEx)) {
				// not failed but canceled
				cancel();
			} else {
				fail(tmpEx);
			}
			throw new ComponentTargetException(tmpEx);
		}
		// When waitForCompletion is true, this thread blocks in get() until stop() settles the
		// promise. A failure leaves result unchanged, and an interrupt only restores the interrupt
		// flag.
		boolean waitForCompletion = ArgTools.getBoolStrict(getArgs(),
				ARG_WAIT_FOR_COMPLETION, false);
		if (waitForCompletion) {
			activate();
			try {
				result = get();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Save all changes that have been collected by this processor. During save
	 * {@link #hasUnsavedChanges()} should return <code>false</code>, otherwise
	 * this is an error.
	 * 
	 * Overwrite this method to provide a specific functionality for saving.
	 * 
	 * @return <code>true</code> if save was successful
	 */
	protected boolean saveChanges() {
		return true;
	}

	@Override
	public void setContext(Object context) throws ConfigurationException {
		super.setContext(context);
		if (context instanceof IFileEnvironment) {
			setFileEnvironment((IFileEnvironment) context);
		}
	}

	/**
	 * Define the {@link IFileEnvironment} to be used in this
	 * {@link IProcessor}.
	 * 
	 * @param fileEnvironment
	 *            The {@link IFileEnvironment}.
	 */
	public void setFileEnvironment(IFileEnvironment fileEnvironment) {
		this.fileEnvironment = fileEnvironment;
	}

	/**
	 * Set the {@link IProgressMonitor} for this processor.
	 * 
	 * @param progressMonitor
	 *            The {@link IProgressMonitor}.
	 */
	public void setProgressMonitor(IProgressMonitor progressMonitor) {
		this.progressMonitor = progressMonitor;
	}

	protected void setResult(R result) {
		this.result = result;
	}

	/**
	 * Each instance starts at most once: after a stop, started is false but stopped stays true, so
	 * it can never be restarted.
	 */
	@Override
	public final void start() {
		synchronized (lifecycleLock) {
			// these tests here are important! There are many places where our
			// basicStop code is incompatible with a repeated start cycle.
			// So *never remove them*.
			if (started || stopped) {
				return;
			}
			// we need to set this *before* basicStart .... So the start can be
			// stopped
			// by a
			// re entrant call.
			started = true;
			// fetch the monitor for this factory id
			monitor = MonitorTools.getMonitor(getFactory().getId());
			getMonitor().attach();
			exception = null;
			try {
				// must be called *before* basicStart
				acquireResources();
				basicStart();
			} catch (ComponentException e) {
				// this is a failure that must be released
				fail(e);
				throw e;
			} catch (Exception e) {
				fail(e);
				throw new ComponentTargetException(e);
			}
			myFactory().started(this);
		}
		Log.debug("{} started", getLogLabel());
		Log.trace("{} args\n{}", getLogLabel(),
				ArgTools.toPrintString(getArgs(), ""));
		Event event = new StartedEvent(this);
		triggerEvent(event);
		Trace.get().sample(Level.INFO,
				"started '" + getFactory().getId() + "'");
		// run() is called synchronously from start(), so start() returns only after basicRun and
		// any waitForCompletion wait have finished.
		run();
	}

	@Override
	public final void stop() {
		synchronized (lifecycleLock) {
			// we are only stoppable once
			if (!started || stopped)
				return;
			// Deactivate must run while started is still true, because deactivate() is a no-op on
			// processors that are not started.
			deactivate();
			try {
				basicStop();
			} catch (Exception e) {
				// stop is called from failed code as cleanup and should not
				// throw
				// sthg.
				Log.warn("{} stop raised exception", getLogLabel(), e);
			}
			myFactory().stopped(this);
			if (getMonitor() != null) {
				getMonitor().detach();
			}
			started = false;
			stopped = true;
		}
		Log.debug("{} stopped", getLogLabel());
		Trace.get().sample(Level.INFO,
				"stopped '" + getFactory().getId() + "'");
		Event event = new StoppedEvent(this);
		triggerEvent(event);
		// The promise is settled outside the lock, after the StoppedEvent has fired. A null
		// exception means success, even when the result is null.
		if (basicGetException() == null) {
			promise.finish(basicGetResult());
		} else {
			promise.fail(basicGetException());
		}

		// Listeners and attributes are cleared last, so StoppedEvent and the promise callbacks
		// still reach the current listeners.
		releaseResources();
	}

	@Override
	public final boolean stopRequested(Set visited) {
		// The visited set breaks cycles: a processor that was already asked answers true. With a
		// null set, no cycle check is done.
		if (visited != null) {
			if (visited.contains(this)) {
				// we stop as cyclic self reference
				return true;
			} else {
				visited.add(this);
			}
		}
		if (basicStopRequested(visited)) {
			Log.debug("{} stopRequested accept", getLogLabel());
			Event event = new StopRequestedEvent(this, visited);
			triggerEvent(event);
			return !(event.isVetoed());
		}
		Log.debug("{} stopRequested deny", getLogLabel());
		return false;
	}

	/**
	 * Primary event, notify that any / all properties have been changed to
	 * listeners
	 */
	protected void triggerChangedAll() {
		Event event = new AttributeChangedEvent(this, null, null, null);
		triggerEvent(event);
	}

	/**
	 * Trigger application level event
	 * 
	 * @param event
	 */
	@Override
	protected void triggerEvent(Event event) {
		// A listener exception is logged and swallowed, so one broken handler cannot abort a
		// lifecycle step such as stop().
		try {
			super.triggerEvent(event);
		} catch (RuntimeException e) {
			Log.warn("error in event handler", e);
		}
	}

	/**
	 * Notify listeners of a changed label.
	 * 
	 * @param oldValue
	 * @param newValue
	 */
	protected void triggerLabelChanged(Object oldValue, Object newValue) {
		Event event = new AttributeChangedEvent(this,
				IPresentationSupport.ATTR_LABEL, oldValue, newValue);
		triggerEvent(event);
	}

	/**
	 * Start this processor if necessary and return a {@link CompletionStage}
	 * that will eventually deliver the result of this processor.
	 * 
	 * @return A promise for the result of the processor.
	 */
	public CompletionStage<R> wantResult() {
		start();
		final CompletableFuture<R> stage = new CompletableFuture<>();
		// A cancellation maps to cancelling the stage, and any other failure completes the stage
		// exceptionally with the failure's cause.
		promise.addTaskCallback(new ITaskCallback<R>() {
			public void failed(TaskFailed exception) {
				if (exception.isCancellation()) {
					stage.cancel(false);
				} else {
					stage.completeExceptionally(exception.getCause());
				}
			}

			public void finished(R result) {
				stage.complete(result);
			}
		});
		return stage;
	}
}
