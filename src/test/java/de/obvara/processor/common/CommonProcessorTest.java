/*
 * Exercises CommonProcessor through TestProcessor, whose run body comes from the argument "run".
 * Each test creates processors through FactoryTools under the factory's class name, records the
 * types of events they send, and checks results, cancellation, failure, waiting, stop requests,
 * factory bookkeeping, evaluation, the watchdog and code exits. Bookkeeping is a static switch, so
 * the two tests that turn it on turn it off again in finally.
 */
package de.obvara.processor.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.processor.model.IProcessor;
import de.obvara.tools.codeexit.CodeExit;
import de.obvara.tools.component.ComponentTargetException;
import de.obvara.tools.event.CancelEvent;
import de.obvara.tools.event.DeactivatedEvent;
import de.obvara.tools.event.FailedEvent;
import de.obvara.tools.event.OkEvent;
import de.obvara.tools.event.StartedEvent;
import de.obvara.tools.event.StopRequestedEvent;
import de.obvara.tools.event.StoppedEvent;
import de.obvara.tools.expression.EvaluationException;
import de.obvara.tools.expression.IStringEvaluator;
import de.obvara.tools.factory.FactoryTools;
import de.obvara.tools.factory.Outlet;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.FunctorCancelledException;
import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.functor.FunctorExecutionException;
import de.obvara.tools.functor.IArgs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;

import org.junit.jupiter.api.Test;

class CommonProcessorTest {

	/**
	 * Class name of TestProcessor.Factory, the id FactoryTools.createInstance resolves.
	 */
	static final String ID = TestProcessor.Factory.class.getName();

	/**
	 * A null body makes the run do nothing, so the processor stays unfinished after start, which
	 * the cancel and stop-request tests rely on.
	 */
	static TestProcessor create(TestProcessor.Body body) throws Exception {
		return (TestProcessor) FactoryTools.createInstance(ID,
				Args.createNamed("run", body));
	}

	/**
	 * One listener per type, all appending to the same list, so the list keeps the arrival order
	 * of just the named types.
	 */
	static List<String> record(TestProcessor processor, String... types) {
		List<String> events = new ArrayList<>();
		for (String type : types) {
			processor.addNotificationListener(type, event -> events.add(event.getType()));
		}
		return events;
	}

	@Test
	void runsOnceAndDeliversItsResult() throws Exception {
		int[] runs = { 0 };
		TestProcessor processor = create(p -> {
			runs[0]++;
			p.setResult("done");
			p.ok();
		});
		List<String> events = record(processor, StartedEvent.ID, OkEvent.ID, StoppedEvent.ID);
		// The result is there before start is called, and runs stays 1 after start and get, so the
		// run triggered here is the only one.
		assertEquals("done", processor.getResult());
		processor.start();
		assertEquals("done", processor.get());
		assertEquals(1, runs[0]);
		assertEquals(List.of(StartedEvent.ID, OkEvent.ID, StoppedEvent.ID), events);
	}

	@Test
	void endsInCancellationOrFailure() throws Exception {
		TestProcessor cancelled = create(TestProcessor::cancel);
		List<String> events = record(cancelled, CancelEvent.ID, StoppedEvent.ID);
		// The same cancellation surfaces as FunctorCancelledException from getResult but as the
		// standard CancellationException from the Future-style get.
		assertThrows(FunctorCancelledException.class, cancelled::getResult);
		assertTrue(cancelled.isCancelled());
		assertThrows(CancellationException.class, cancelled::get);
		assertEquals(List.of(CancelEvent.ID, StoppedEvent.ID), events);

		// A FunctorException given to fail comes back unchanged; any other exception is wrapped in
		// FunctorExecutionException as its cause.
		FunctorException known = new FunctorException("known");
		TestProcessor failed = create(p -> p.fail(known));
		events = record(failed, FailedEvent.ID, StoppedEvent.ID);
		assertSame(known, assertThrows(FunctorException.class, failed::getResult));
		assertEquals(List.of(FailedEvent.ID, StoppedEvent.ID), events);

		IOException other = new IOException("other");
		TestProcessor wrapped = create(p -> p.fail(other));
		assertSame(other, assertThrows(FunctorExecutionException.class, wrapped::getResult)
				.getCause());
	}

	@Test
	void runThatThrowsFailsOrCancelsAndStartThrows() throws Exception {
		TestProcessor failing = create(p -> {
			throw new IOException("broken");
		});
		// A body that throws makes start throw ComponentTargetException, and getResult then
		// reports the exception as a wrapped failure; a thrown CancellationException instead marks
		// the processor cancelled.
		assertThrows(ComponentTargetException.class, failing::start);
		assertInstanceOf(IOException.class, assertThrows(FunctorExecutionException.class,
				failing::getResult).getCause());

		TestProcessor cancelling = create(p -> {
			throw new CancellationException();
		});
		assertThrows(ComponentTargetException.class, cancelling::start);
		assertTrue(cancelling.isCancelled());
	}

	@Test
	void cancelOfFinishedProcessorChangesNothing() throws Exception {
		TestProcessor finished = create(p -> {
			p.setResult("kept");
			p.ok();
		});
		finished.start();
		// cancel returns false once the run has finished, and the result is kept.
		assertFalse(finished.cancel(true));
		assertEquals("kept", finished.getResult());

		TestProcessor running = create(null);
		running.start();
		assertTrue(running.cancel(true));
		assertTrue(running.isCancelled());
	}

	@Test
	void waitForCompletionBlocksStartUntilDone() throws Exception {
		// The body returns at once and finishes on another thread 200 ms later, so only the wait
		// flag decides whether start returns before the result exists.
		TestProcessor.Body later = p -> new Thread(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
			p.setResult("late");
			p.ok();
		}).start();
		TestProcessor waiting = (TestProcessor) FactoryTools.createInstance(ID,
				Args.createNamed("run", later, CommonProcessor.ARG_WAIT_FOR_COMPLETION, true));
		waiting.start();
		assertTrue(waiting.isDone());
		assertEquals("late", waiting.getResult());

		TestProcessor notWaiting = create(later);
		notWaiting.start();
		assertFalse(notWaiting.isDone());
	}

	@Test
	void stopRequestAnswersCyclesUnsavedChangesAndVetoes() throws Exception {
		TestProcessor processor = create(null);
		processor.start();
		// With unsaved changes a fresh visited set gets a refusal, but a set already holding the
		// processor gets true, so a request that cycles back is not refused again.
		processor.unsavedChanges = true;
		assertFalse(processor.stopRequested(new HashSet<>()));
		Set<Object> visited = new HashSet<>(Set.of(processor));
		assertTrue(processor.stopRequested(visited));

		processor.unsavedChanges = false;
		// A null visited set is accepted; a listener vetoing StopRequestedEvent turns the answer
		// to false.
		assertTrue(processor.stopRequested(null));
		processor.addNotificationListener(StopRequestedEvent.ID, event -> event.veto());
		assertFalse(processor.stopRequested(new HashSet<>()));
		processor.stop();
	}

	@Test
	void factoryKeepsItsProcessors() throws Exception {
		CommonProcessorFactory.setBookkeeping(true);
		try {
			TestProcessor.Factory factory = new TestProcessor.Factory();
			TestProcessor first = factory.createInstance(Args.create());
			TestProcessor second = factory.createInstance(Args.create());
			TestProcessor third = factory.createInstance(Args.create());
			// Serials of the new factory start at 0 and rise by one per instance; only started
			// processors appear in its list.
			assertEquals(List.of(0, 1, 2), List.of(first.getSerial(), second.getSerial(),
					third.getSerial()));
			first.start();
			second.start();
			assertEquals(List.of(first, second), factory.getInstances());

			List<String> events = record(first, DeactivatedEvent.ID);
			first.activate();
			second.activate();
			assertSame(second, factory.getActive());
			// Activating second deactivates first, the only DeactivatedEvent sent here.
			assertEquals(List.of(DeactivatedEvent.ID), events);

			second.unsavedChanges = true;
			// The factory's request is refused while one of its instances has unsaved changes;
			// stopping the factory finishes them all and empties its list.
			assertFalse(factory.stopRequested(new HashSet<>()));
			second.unsavedChanges = false;
			assertTrue(factory.stopRequested(new HashSet<>()));
			factory.stop();
			assertTrue(first.isDone() && second.isDone());
			assertEquals(List.of(), factory.getInstances());
		} finally {
			CommonProcessorFactory.setBookkeeping(false);
		}
	}

	@Test
	void evaluatesNamesAndTemplates() throws Exception {
		TestProcessor processor = (TestProcessor) FactoryTools.createInstance(ID,
				Args.createNamed("name", "x"));
		IArgs none = Args.create();
		// "serial" and "autoid" give the getters' values, "processor." prefixes the same names,
		// and "args." reads creation arguments; an unknown name throws.
		assertEquals(processor.getSerial(), processor.evaluate("serial", none));
		assertEquals(processor.getAutoid(), processor.evaluate("autoid", none));
		assertEquals(processor.getSerial(), processor.evaluate("processor.serial", none));
		assertEquals("x", processor.evaluate("args.name", none));
		assertThrows(EvaluationException.class, () -> processor.evaluate("unknown", none));
		// Each ${...} that evaluates is replaced, unknown ones stay as written; with count 21,
		// "count * 2" gives 42.
		assertEquals("x-" + processor.getSerial() + "-${unknown}", processor
				.getTemplateEvaluator().evaluate("${args.name}-${serial}-${unknown}", none));
		assertEquals("42-${unknown}", processor.getTemplateEvaluator()
				.evaluate("${count * 2}-${unknown}", Args.createNamed("count", 21)));

		IStringEvaluator resolver = (expression, args) -> "resolved " + expression;
		// Names that failed before now go to the resolver, which receives "other" without the
		// "processor." prefix.
		processor.getArgs().put(CommonProcessor.ARG_RESOLVER, resolver);
		assertEquals("resolved unknown", processor.evaluate("unknown", none));
		assertEquals("resolved other", processor.evaluate("processor.other", none));
	}

	@Test
	void watchdogIsToldOfLifecycleAndVetoes() throws Exception {
		// Logs each callback with the processor's index in order of first sight, vetoes every stop
		// request, and supports only processors created with argument "watched".
		CommonProcessorFactory.setBookkeeping(true);
		List<String> log = new ArrayList<>();
		List<IProcessor> seen = new ArrayList<>();
		ProcessorWatchdog watchdog = new ProcessorWatchdog(Outlet.get()) {
			void log(String what, IProcessor processor) {
				if (!seen.contains(processor)) {
					seen.add(processor);
				}
				log.add(what + seen.indexOf(processor));
			}

			protected void processorActivated(IProcessor p) {
				log("activated", p);
			}

			protected void processorCreated(IProcessor p) {
				log("created", p);
			}

			protected void processorDeactivated(IProcessor p) {
				log("deactivated", p);
			}

			protected void processorStarted(IProcessor p) {
				log("started", p);
			}

			protected void processorStopped(IProcessor p) {
				log("stopped", p);
			}

			protected boolean processorStopRequested(IProcessor p) {
				log("stopRequested", p);
				return false;
			}

			protected boolean supports(IProcessor p) {
				return ((CommonProcessor<?>) p).getArgs().get("watched") != null;
			}
		};
		try {
			IArgs watched = Args.createNamed("watched", true);
			TestProcessor active = (TestProcessor) FactoryTools.createInstance(ID, watched);
			TestProcessor idle = (TestProcessor) FactoryTools.createInstance(ID, watched);
			active.start();
			idle.start();
			active.activate();
			// Started after active and idle were created, started and activated, yet the expected
			// log opens with those entries, so starting the watchdog replays existing processors.
			watchdog.start();
			TestProcessor late = (TestProcessor) FactoryTools.createInstance(ID, watched);
			late.start();
			late.activate();
			assertFalse(late.stopRequested(new HashSet<>()));
			for (TestProcessor processor : List.of(active, idle, late)) {
				processor.stop();
			}
			// Each stop logs deactivated then stopped, for processor 0 too although late's
			// activation had already deactivated it, and stop itself logs no stopRequested.
			assertEquals(List.of("created0", "started0", "activated0", "created1", "started1",
					"created2", "started2", "deactivated0", "activated2", "stopRequested2",
					"deactivated0", "stopped0", "deactivated1", "stopped1", "deactivated2", "stopped2"),
					log);
		} finally {
			CommonProcessorFactory.setBookkeeping(false);
		}
	}

	@Test
	void codeExitRunsTheProcessorOfItsSource() throws Exception {
		// The handler creates a processor from the factory named by the CodeExit id, with args
		// from the supplier, and returns its result.
		ProcessorCodeExitHandler handler = new ProcessorCodeExitHandler();
		TestProcessor.Body answer = p -> {
			p.setResult(p.getArgs().get("question") + "!");
			p.ok();
		};
		assertEquals("why!", handler.perform(new CodeExit(ID),
				() -> Args.createNamed("run", answer, "question", "why")));

		// A FunctorException thrown by the body reaches the caller unchanged; a CodeExit with an
		// empty id also fails with FunctorException.
		FunctorException refused = new FunctorException("refused");
		TestProcessor.Body failing = p -> {
			throw refused;
		};
		assertSame(refused, assertThrows(FunctorException.class, () -> handler.perform(
				new CodeExit(ID), () -> Args.createNamed("run", failing))));
		assertThrows(FunctorException.class, () -> handler.perform(new CodeExit(""),
				Args::create));
	}
}
