package de.obvara.processor.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.tools.event.OkEvent;
import de.obvara.tools.event.StartedEvent;
import de.obvara.tools.event.StoppedEvent;
import de.obvara.tools.factory.FactoryTools;
import de.obvara.tools.functor.Args;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommonProcessorTest {

	static final String ID = TestProcessor.Factory.class.getName();

	static TestProcessor create(TestProcessor.Body body) throws Exception {
		return (TestProcessor) FactoryTools.createInstance(ID,
				Args.createNamed("run", body));
	}

	@Test
	void runsOnceAndDeliversItsResult() throws Exception {
		List<String> events = new ArrayList<>();
		int[] runs = { 0 };
		TestProcessor processor = create(p -> {
			runs[0]++;
			p.setResult("done");
			p.ok();
		});
		for (String type : new String[] { StartedEvent.ID, OkEvent.ID, StoppedEvent.ID }) {
			processor.addNotificationListener(type, event -> events.add(event.getType()));
		}
		assertEquals("done", processor.getResult());
		processor.start();
		assertEquals("done", processor.get());
		assertEquals(1, runs[0]);
		assertEquals(List.of(StartedEvent.ID, OkEvent.ID, StoppedEvent.ID), events);
	}
}
