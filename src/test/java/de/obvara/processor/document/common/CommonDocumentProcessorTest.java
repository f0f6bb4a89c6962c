/*
 * Tests CommonDocumentProcessor through Follower, a subclass adding nothing, created by a
 * CommonDocumentProcessorFactory subclass with the document each test opens from a temporary file
 * holding "alpha". The tests check that the processor follows its document's name and changes,
 * keeps the document registered until it stops, and refuses to start when a given hash does not
 * match the content.
 */
package de.obvara.processor.document.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.document.common.CommonDocument;
import de.obvara.document.common.PlainDocumentType;
import de.obvara.document.model.IDocument;
import de.obvara.processor.common.CommonProcessor;
import de.obvara.tools.component.ComponentTargetException;
import de.obvara.tools.digest.IDigest;
import de.obvara.tools.event.AttributeChangedEvent;
import de.obvara.tools.factory.IFactory;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.FunctorExecutionException;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.locator.FileLocator;
import de.obvara.tools.presentation.IPresentationSupport;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommonDocumentProcessorTest {

	/**
	 * A document processor that keeps running until it is stopped.
	 */
	static class Follower extends CommonDocumentProcessor {

		Follower(IFactory factory, IDocument document) {
			super(factory, document);
		}
	}

	static class Factory extends CommonDocumentProcessorFactory {

		@Override
		protected CommonProcessor basicCreateDocumentProcessor(IDocument doc, IArgs args) {
			return new Follower(this, doc);
		}
	}

	/**
	 * SHA-256 of the text's UTF-8 bytes, recomputed on each getBytes call, to pass as
	 * "documentHash".
	 */
	static IDigest sha256(String text) {
		return new IDigest() {
			public String getAlgorithmName() {
				return "SHA-256";
			}

			public byte[] getBytes() {
				try {
					return MessageDigest.getInstance("SHA-256").digest(
							text.getBytes(StandardCharsets.UTF_8));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		};
	}

	final PlainDocumentType type = new PlainDocumentType("follow", "Follow", "follow");

	@TempDir
	Path dir;

	CommonDocument document;

	@BeforeEach
	void open() throws IOException {
		Path file = Files.writeString(dir.resolve("a.txt"), "alpha");
		document = type.createFromLocator(new FileLocator(file.toFile()), Args.create());
	}

	/**
	 * The test's document is put after the given name-value pairs, so it replaces any "document"
	 * among them; the factory throws without one.
	 */
	Follower follow(Object... args) throws Exception {
		Args followArgs = Args.createNamed(args);
		followArgs.put("document", document);
		return (Follower) new Factory().createInstance(followArgs);
	}

	@Test
	void followsItsDocumentUntilStopped() throws Exception {
		Follower follower = follow();
		List<Object> changes = new ArrayList<>();
		follower.addNotificationListener(AttributeChangedEvent.ID,
				event -> changes.add(((AttributeChangedEvent) event).getAttribute()));
		follower.start();
		// The long name is the short name in brackets, a dash, then the full path.
		assertEquals("[a.txt] - " + dir.resolve("a.txt"), follower.getLongName());
		assertEquals("a.txt", follower.evaluate("doc.shortName", Args.create()));

		Path moved = dir.resolve("b.txt");
		// Saving under a new locator renames the document, and the follower's long name follows.
		document.invoke("save", Args.createNamed("locator", new FileLocator(moved.toFile())));
		assertEquals("[b.txt] - " + moved, follower.getLongName());
		document.setChanged(true);
		// The follower forwards the label change from the save, then the changed flag, as
		// AttributeChangedEvents in that order.
		assertEquals(List.of(IPresentationSupport.ATTR_LABEL, CommonDocument.ATTR_CHANGED),
				changes);

		// The test's own release leaves the document registered while the follower runs; only
		// after the follower stops does the type no longer find it.
		document.release(document);
		assertNotNull(type.lookupDocument(document.getLocator()));
		follower.stop();
		assertNull(type.lookupDocument(document.getLocator()));
	}

	@Test
	void startFailsWhenTheDocumentHashDiffers() throws Exception {
		// A hash of other content makes start fail with an IOException as cause; the hash of
		// "alpha" lets it start.
		Follower changed = follow("documentHash", sha256("other"));
		assertThrows(ComponentTargetException.class, changed::start);
		assertInstanceOf(IOException.class, assertThrows(FunctorExecutionException.class,
				changed::getResult).getCause());

		Follower same = follow("documentHash", sha256("alpha"));
		same.start();
		assertTrue(same.isStarted());
	}
}
