/*
 * Drives the standard document processors through FunctorTools.perform and their factory ids:
 * creating, loading, opening and saving documents, the load dialog's start directory and type
 * filter, and finding an attachment's base document. Dialog answers come from Documents.answer and
 * printed output from Documents.console, so no user is involved. Each test starts with no answers,
 * and where none are left the dialog tests expect a FunctorCancelledException.
 */
package de.obvara.processor.document.standard;

import static de.obvara.processor.document.standard.Documents.PDF;
import static de.obvara.processor.document.standard.Documents.TXT;
import static de.obvara.processor.document.standard.Documents.answer;
import static de.obvara.processor.document.standard.Documents.console;
import static de.obvara.processor.document.standard.Documents.count;
import static de.obvara.processor.document.standard.Documents.file;
import static de.obvara.processor.document.standard.Documents.load;
import static de.obvara.processor.document.standard.Documents.save;
import static de.obvara.processor.document.standard.Documents.text;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.document.model.DocumentEnvironment;
import de.obvara.document.model.IDocument;
import de.obvara.document.model.IDocumentType;
import de.obvara.processor.common.CommonProcessor;
import de.obvara.processor.common.CommonProcessorFactory;
import de.obvara.processor.example.Example;
import de.obvara.tools.factory.IFactory;
import de.obvara.tools.factory.Outlet;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.FunctorCancelledException;
import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.functor.FunctorTools;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.locator.FileLocator;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.locator.LocatorTools;
import de.obvara.tools.locator.LocatorUsage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiPredicate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DocumentProcessorsTest {

	/**
	 * Loads the files with extension "fb" as text.
	 */
	static class FallbackLoader extends CommonProcessor implements IFallbackLoader {

		/**
		 * Set only by basicRun; null before the run.
		 */
		private IDocument document;

		FallbackLoader(IFactory factory) {
			super(factory);
		}

		@Override
		protected void basicRun() throws Exception {
			// Reads the file through the TXT type whatever its extension, with the loader's own
			// args.
			document = TXT.createFromLocator((ILocator) getArgs().get("locator"), getArgs());
			ok();
		}

		@Override
		public IDocument getDocument() {
			return document;
		}
	}

	static class FallbackLoaderFactory extends CommonProcessorFactory<FallbackLoader> {

		@Override
		protected FallbackLoader basicCreateInstance(IArgs args) {
			// Returning null for any extension but "fb" declines the locator, so "a.zzz" still
			// fails as unsupported while this factory is registered.
			ILocator locator = (ILocator) args.get("locator");
			return LocatorTools.getExtension(locator).equals("fb") ? new FallbackLoader(this)
					: null;
		}

		/**
		 * IFallbackLoader factories are found in the outlet by this type.
		 */
		@Override
		public Class<FallbackLoader> getResultType() {
			return FallbackLoader.class;
		}
	}

	@TempDir
	Path dir;

	@BeforeEach
	void noAnswers() {
		answer();
	}

	/**
	 * Creates the dialog processor without running it, so its start directory and filter can be
	 * read.
	 */
	LoadSelector loadSelector(Object... args) throws Exception {
		return (LoadSelector) new LoadSelectorFactory().createInstance(Args.createNamed(args));
	}

	Path startDirectory(Object... args) throws Exception {
		return Path.of(loadSelector(args).getDirLocator().getPath());
	}

	@Test
	void createsNewDocumentOfTheType() throws Exception {
		// The creator's result is the new document; "txt" names TXT, and the context becomes the
		// document's recent-context attribute.
		IDocument<?> document = (IDocument<?>) FunctorTools.perform(DocumentCreatorFactory.ID,
				Args.createNamed("documentType", "txt", "locatorRecentContext", "notes"));
		assertSame(TXT, document.getType());
		assertEquals("notes", document.getAttribute(LocatorUsage.ATTR_LOCATORRECENTCONTEXT));
	}

	@Test
	void creatorWithoutTypeFailsAndEndsItsActivity() throws Throwable {
		// Without documentType creation fails, and the counts of "[activity]" and "[activity
		// ended]" match, so the failure still ends each activity it began.
		String printed = console(() -> assertTrue(assertThrows(FunctorException.class,
				() -> FunctorTools.perform(DocumentCreatorFactory.ID, Args.create()))
				.getMessage().contains("document type not found")));
		assertEquals(count(printed, "[activity]"), count(printed, "[activity ended]"));
	}

	@Test
	void loadsTheFileTheDialogChooses() throws Throwable {
		file(dir, "a.txt", "alpha");
		// The answer picks the file by name inside the given directory; the prompt shows the
		// filter type with its pattern, and the path becomes the last "load" locator.
		answer("a.txt");
		Object[] loaded = new Object[1];
		String printed = console(() -> loaded[0] = FunctorTools.perform(DocumentLoaderFactory.ID,
				Args.createNamed("directory", dir.toString(), "documentTypeFilter", "txt")));
		assertTrue(printed.contains("Open file [Text (*.txt)] in " + dir));
		assertEquals("alpha", text((IDocument<?>) loaded[0]));
		assertSame(TXT, ((IDocument<?>) loaded[0]).getType());
		assertEquals(dir.resolve("a.txt").toString(), LocatorUsage.get().getLastLocator("load"));
	}

	@Test
	void loaderFallsBackOrFailsAsTypeAndFileDemand() throws Exception {
		// A registered fallback loader handles "fb", which no type claims; "zzz" fails until a
		// default type is set, reset in finally because the environment is shared.
		Outlet.get().registerFactory(new FallbackLoaderFactory());
		assertEquals("fallback", text(load(file(dir, "a.fb", "fallback"))));

		Path unknown = file(dir, "a.zzz", "unknown");
		assertTrue(assertThrows(FunctorException.class, () -> load(unknown)).getMessage()
				.contains("Unsupported type: zzz"));
		DocumentEnvironment.get().setDefaultDocumentType(TXT);
		try {
			assertEquals("unknown", text(load(unknown)));
		} finally {
			DocumentEnvironment.get().setDefaultDocumentType(null);
		}

		// A missing file fails with a FileNotFoundException cause naming the path.
		Path missing = dir.resolve("missing.txt");
		Throwable notFound = assertThrows(FunctorException.class, () -> load(missing)).getCause();
		assertInstanceOf(FileNotFoundException.class, notFound);
		assertTrue(notFound.getMessage().contains(missing.toString()));

		Path plain = file(dir, "b.txt", "b");
		// readOnly marks the locator read-only only for the load that asks for it; with no answer
		// and no locator the load is cancelled.
		assertTrue(load(plain, "readOnly", true).getLocator().isReadOnly());
		assertFalse(load(plain).getLocator().isReadOnly());
		answer();
		assertThrows(FunctorCancelledException.class,
				() -> FunctorTools.perform(DocumentLoaderFactory.ID, Args.create()));
	}

	@Test
	void loadDialogStartsWhereArgsOrLastLocatorsPoint() throws Exception {
		Path[] dirs = new Path[5];
		for (int i = 0; i < dirs.length; i++) {
			dirs[i] = Files.createDirectory(dir.resolve("d" + i));
		}
		LocatorUsage usage = LocatorUsage.get();
		usage.setLastLocator("any", "app", new FileLocator(dirs[1].resolve("x.txt").toFile()));
		usage.setLastLocator("any", PDF.getId(), new FileLocator(dirs[2].toFile()));
		usage.setLastLocator("load", new FileLocator(dirs[4].resolve("y.txt").toFile()));
		// Each case drops the source that won before: explicit directory, then the application
		// context's last locator, then the last locator of the extension's type, then the fallback
		// directory, then the last "load" locator; a file locator yields its parent directory.
		assertEquals(dirs[0], startDirectory("directory", dirs[0].toString(),
				"locatorApplicationContext", "app"));
		assertEquals(dirs[1], startDirectory("locatorApplicationContext", "app", "extension",
				"pdf"));
		assertEquals(dirs[2], startDirectory("extension", "pdf", "fallbackDirectory",
				dirs[3].toString()));
		assertEquals(dirs[3], startDirectory("fallbackDirectory", dirs[3].toString()));
		assertEquals(dirs[4], startDirectory());
	}

	@Test
	void loadDialogFiltersByTheGivenTypes() throws Exception {
		// A single type, an array, a list or a ";"-separated id string all work, unknown ids like
		// "zzz" are dropped, and an empty string leaves no filter.
		IDocumentType[] both = { TXT, PDF };
		String filter = LoadSelector.ARG_DOCUMENT_TYPE_FILTER;
		assertArrayEquals(new IDocumentType[] { TXT }, loadSelector(filter, TXT)
				.getDocumentTypeFilter());
		assertArrayEquals(both, loadSelector(filter, both).getDocumentTypeFilter());
		assertArrayEquals(both, loadSelector(filter, List.of(TXT, PDF)).getDocumentTypeFilter());
		assertArrayEquals(both, loadSelector(filter, "txt;pdf;zzz").getDocumentTypeFilter());
		assertNull(loadSelector(filter, "").getDocumentTypeFilter());
	}

	@Test
	void opensTheLoadedDocumentInItsViewer() throws Exception {
		Path file = file(dir, "a.txt", "alpha");
		// The opener's result is the example text viewer holding the loaded document; afterwards
		// TXT.lookupDocument finds nothing under its locator.
		Example.TextViewer viewer = (Example.TextViewer) FunctorTools.perform(
				DocumentOpenerFactory.ID, Args.createNamed("locator", file.toString()));
		assertEquals("alpha", text(viewer.document));
		assertNull(TXT.lookupDocument(viewer.document.getLocator()));
		answer();
		assertThrows(FunctorCancelledException.class,
				() -> FunctorTools.perform(DocumentOpenerFactory.ID, Args.create()));
	}

	@Test
	void savesToItsLocatorOrAsTheDialogNames() throws Exception {
		Path file = file(dir, "a.txt", "alpha");
		IDocument<?> document = load(file);
		// The file changes behind the document, and saving writes the document's content back over
		// it.
		Files.writeString(file, "overwritten");
		save(document);
		assertEquals("alpha", Files.readString(file));
		answer("copy.txt");
		// With saveAs the dialog names the target in the given directory, and that path becomes
		// the last "save" locator.
		save(document, "saveAs", true, "directory", dir.toString());
		assertEquals("alpha", Files.readString(dir.resolve("copy.txt")));
		assertEquals(dir.resolve("copy.txt").toString(), LocatorUsage.get().getLastLocator("save"));
	}

	@Test
	void saveDialogRefusesReadOnlyAndOpenTargets() throws Throwable {
		Path own = file(dir, "a.txt", "alpha");
		IDocument<?> document = load(own, "readOnly", true);
		Files.writeString(own, "own");
		Path open = file(dir, "b.txt", "beta");
		load(open);
		// Three answers: the document's own read-only file and a file open in another document are
		// each refused with a message, and the third is written; neither refused file changes.
		answer(own.toString(), open.toString(), dir.resolve("c.txt").toString());
		String printed = console(() -> save(document));
		assertTrue(printed.contains("a.txt is read-only, choose another name"));
		assertTrue(printed.contains("b.txt is open in another document"));
		assertEquals("alpha", Files.readString(dir.resolve("c.txt")));
		assertEquals("own", Files.readString(own));
		assertEquals("beta", Files.readString(open));

		answer();
		// Save-as without an answer cancels; a target in a missing directory fails with a message
		// naming the path.
		assertThrows(FunctorCancelledException.class, () -> save(document, "saveAs", true));
		Path missing = dir.resolve("missing").resolve("d.txt");
		answer(missing.toString());
		assertTrue(assertThrows(FunctorException.class, () -> save(document, "saveAs", true))
				.getMessage().contains(missing.toString()));
	}

	@Test
	void findsTheBaseDocumentOfAnAttachment() throws Exception {
		for (String name : new String[] { "a.xml", "a-notes.pdf", "a.pdf", "a2.xml" }) {
			file(dir, name, name);
		}
		// Sorting by name fixes the order in which candidates are listed.
		FileLocator folder = new FileLocator(dir.toFile()) {
			@Override
			public ILocator[] listLocators(BiPredicate<ILocator, String> filter)
					throws IOException {
				ILocator[] found = super.listLocators(filter);
				Arrays.sort(found, Comparator.comparing(ILocator::getName));
				return found;
			}
		};
		// The attachment's parent is the sorted folder; among the files sharing the stem "a",
		// "a.pdf" is expected as base, not "a-notes.pdf" or another xml.
		ILocator attachment = new FileLocator(dir.resolve("a.xml").toFile()) {
			@Override
			public ILocator getParent() {
				return folder;
			}
		};
		assertEquals(dir.resolve("a.pdf").toString(), AttachmentResolver.get()
				.getBaseLocator(attachment).getPath());
	}

	@Test
	void attachmentWithoutBaseAsksInItsDirectory() throws Exception {
		file(dir, "b.xml", "b");
		file(dir, "b-data.xml", "data");
		// No base is expected among the files beside "b.xml", so the resolver asks, and the answer
		// is resolved in the attachment's directory.
		answer("chosen.pdf");
		ILocator base = AttachmentResolver.get().getBaseLocator(
				new FileLocator(dir.resolve("b.xml").toFile()));
		assertEquals(dir.resolve("chosen.pdf").toString(), base.getPath());
	}
}
