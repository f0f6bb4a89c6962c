/*
 * Test helpers that set up the document registry and drive the loader and saver functors. The
 * class initializer registers the txt, pdf and xml types and the text viewer factory before any
 * helper here runs. answer feeds the file dialogs by replacing standard input, and console
 * captures standard output. load and save build named arguments and perform the loader or saver
 * functor by its factory id.
 */
package de.obvara.processor.document.standard;

import de.obvara.document.common.PlainDocumentType;
import de.obvara.document.model.DocumentOutlet;
import de.obvara.document.model.IDocument;
import de.obvara.processor.example.Example;
import de.obvara.tools.factory.Outlet;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.FunctorTools;
import de.obvara.tools.tag.TagTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.function.Executable;

/**
 * The document types, files, dialog answers and console of the document tests.
 */
final class Documents {

	static final PlainDocumentType TXT = new PlainDocumentType("txt", "Text", "txt");

	static final PlainDocumentType PDF = new PlainDocumentType("pdf", "PDF", "pdf");

	static final PlainDocumentType XML = new PlainDocumentType("xml", "XML", "xml");

	static {
		// Only the xml type gets the attachment tag; txt and pdf stay untagged.
		TagTools.addTag(XML, AttachmentResolver.TAG_ATTACHMENT);
		for (PlainDocumentType type : new PlainDocumentType[] { TXT, PDF, XML }) {
			DocumentOutlet.get().registerDocumentType(type);
		}
		Outlet.get().registerFactory(new Example.TextViewerFactory());
	}

	/**
	 * Give each coming dialog one of the lines; a dialog past them is cancelled.
	 */
	static void answer(String... lines) {
		// Every line gets its own newline, so answer("a", "b") gives "a\nb\n"; with no lines the
		// input is empty, so the first dialog meets the end of input.
		String input = lines.length == 0 ? "" : String.join("\n", lines) + "\n";
		System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * @return What the code printed on the console.
	 */
	static String console(Executable code) throws Throwable {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			code.execute();
		} finally {
			// Restoring in finally puts output back on the real console even when the code throws,
			// but the captured text is then lost with the exception.
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	static int count(String text, String part) {
		// Pattern.quote makes the part literal, and limit -1 keeps trailing empty pieces so a
		// match at the end counts: "a,b," split by "," gives three pieces, so 2.
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	static Path file(Path dir, String name, String content) throws IOException {
		return Files.writeString(dir.resolve(name), content);
	}

	static IDocument<?> load(Path file, Object... args) throws Exception {
		Args loadArgs = Args.createNamed(args);
		// Put after createNamed, so it overrides any locator among the given arguments.
		loadArgs.put("locator", file.toString());
		return (IDocument<?>) FunctorTools.perform(DocumentLoaderFactory.ID, loadArgs);
	}

	static Object save(IDocument<?> document, Object... args) throws Exception {
		Args saveArgs = Args.createNamed(args);
		saveArgs.put("document", document);
		return FunctorTools.perform(DocumentSaverFactory.ID, saveArgs);
	}

	static String text(IDocument<?> document) {
		// Only works for documents whose model is a byte array; any other model fails the cast.
		return new String((byte[]) document.getImpl(), StandardCharsets.UTF_8);
	}

	private Documents() {
	}
}
