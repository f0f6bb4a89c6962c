package de.obvara.processor.common;

import de.obvara.tools.factory.IFactory;
import de.obvara.tools.functor.IArgs;

/**
 * A processor whose run is given as argument "run", for the tests.
 */
public class TestProcessor extends CommonProcessor<Object> {

	/**
	 * What the processor does when it runs.
	 */
	public interface Body {
		void run(TestProcessor processor) throws Exception;
	}

	/**
	 * Its factory, found in the outlet by its class name.
	 */
	public static class Factory extends CommonProcessorFactory<TestProcessor> {

		@Override
		protected TestProcessor basicCreateInstance(IArgs args) {
			return new TestProcessor(this);
		}
	}

	/**
	 * Set directly by the tests. While it is true, stop requests are refused.
	 */
	boolean unsavedChanges = false;

	TestProcessor(IFactory factory) {
		super(factory);
	}

	@Override
	protected void basicRun() throws Exception {
		// Without argument "run" nothing happens and ok is never called, so the processor keeps
		// running.
		Body body = (Body) getArgs().get("run");
		if (body != null) {
			body.run(this);
		}
	}

	@Override
	protected boolean hasUnsavedChanges() {
		return unsavedChanges;
	}
}
