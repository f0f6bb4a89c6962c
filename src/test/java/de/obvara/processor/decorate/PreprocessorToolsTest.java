/*
 * Checks PreprocessorTools with Recorder, a preprocessor that logs its base processor and its
 * "name" argument into static lists. The "preprocessors" argument mixes a bare factory id with arg
 * sets naming the factory under "factory" or "processor", plus one naming none; the tests expect
 * the three that name a factory to run in list order on the target and the fourth to be skipped.
 */
package de.obvara.processor.decorate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.processor.common.CommonProcessorFactory;
import de.obvara.processor.model.IProcessor;
import de.obvara.tools.factory.IFactory;
import de.obvara.tools.factory.Outlet;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.IArgs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PreprocessorToolsTest {

	/**
	 * Records its base processor and its argument "name".
	 */
	public static class Recorder extends CommonPreprocessor {

		/**
		 * Static and shared, so the test clears both lists before preprocessing.
		 */
		static final List<Object> BASES = new ArrayList<>();

		static final List<Object> NAMES = new ArrayList<>();

		Recorder(IFactory factory) {
			super(factory);
		}

		@Override
		protected void basicRun() {
			BASES.add(getBaseProcessor());
			NAMES.add(getArgs().get("name"));
			ok();
		}
	}

	public static class Factory extends CommonProcessorFactory<Recorder> {

		@Override
		protected Recorder basicCreateInstance(IArgs args) {
			return new Recorder(this);
		}
	}

	static final String ID = Factory.class.getName();

	static IArgs preprocessors() {
		return Args.createNamed("preprocessors", List.of(ID,
				Args.createNamed("factory", ID, "name", "second"),
				Args.createNamed("processor", ID, "name", "third"),
				Args.createNamed("name", "no factory")));
	}

	@Test
	void runsEachPreprocessorInOrderOnTheTarget() throws Exception {
		Object target = new Object();
		Recorder.BASES.clear();
		Recorder.NAMES.clear();
		PreprocessorTools.preprocess(target, preprocessors());
		// Arrays.asList because the bare id entry has no "name" and records null, which List.of
		// rejects.
		assertEquals(Arrays.asList(null, "second", "third"), Recorder.NAMES);
		assertEquals(List.of(target, target, target), Recorder.BASES);
	}

	@Test
	void preprocessorsAreFreshAndSelectedByTheirFactory() throws Exception {
		IArgs args = preprocessors();
		// Each call creates new preprocessor instances, never reusing earlier ones.
		List<IProcessor> first = PreprocessorTools.getPreprocessors(this, args);
		List<IProcessor> second = PreprocessorTools.getPreprocessors(this, args);
		assertEquals(3, first.size());
		for (int i = 0; i < first.size(); i++) {
			assertNotSame(first.get(i), second.get(i));
		}
		IFactory factory = Outlet.get().lookupFactory(ID);
		// Only the factory the outlet holds under ID is selected; a separate new Factory is not,
		// nor is any factory when args have no preprocessors.
		assertTrue(PreprocessorTools.isPreprocessorSelected(factory, args));
		assertFalse(PreprocessorTools.isPreprocessorSelected(new Factory(), args));
		assertFalse(PreprocessorTools.isPreprocessorSelected(factory, Args.create()));
	}
}
