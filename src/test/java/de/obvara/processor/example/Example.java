package de.obvara.processor.example;

import de.obvara.document.common.PlainDocumentType;
import de.obvara.document.model.DocumentOutlet;
import de.obvara.document.model.IDocument;
import de.obvara.processor.document.standard.DocumentLoaderFactory;
import de.obvara.processor.document.standard.DocumentOpenerFactory;
import de.obvara.processor.document.standard.DocumentSaverFactory;
import de.obvara.processor.document.standard.ISaver;
import de.obvara.processor.document.standard.IViewer;
import de.obvara.tools.factory.CommonInstantiatingFactory;
import de.obvara.tools.factory.FactoryTools;
import de.obvara.tools.factory.Outlet;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.FunctorTools;
import de.obvara.tools.functor.IArgs;

import java.nio.charset.StandardCharsets;

/**
 * What a caller of this library does: register a document type for "txt" and a viewer for it,
 * load a file through the load dialog, save a copy through the save dialog, and open the copy in
 * its viewer. Each dialog reads one line of standard input.
 */
public class Example {

	/**
	 * The application's viewer of text documents: it prints the document it shows.
	 */
	public static class TextViewer implements IViewer {

		public final IDocument<?> document;

		TextViewer(IDocument<?> document) {
			this.document = document;
			// The model must be a byte array, or the cast throws ClassCastException.
			String text = new String((byte[]) document.getImpl(),
					StandardCharsets.UTF_8);
			// The content is trimmed so that a file's trailing newline does not end up in the
			// printed line.
			System.out.println("viewer shows " + document.getShortName() + ": "
					+ text.trim());
		}
	}

	public static class TextViewerFactory extends
			CommonInstantiatingFactory<IViewer> {

		@Override
		protected IViewer basicCreateInstance(IArgs args) {
			// The argument "document" must hold a document, or the cast throws ClassCastException.
			return new TextViewer((IDocument<?>) args.get("document"));
		}

		@Override
		public String getId() {
			return "txtViewer";
		}

		@Override
		public Class<IViewer> getResultType() {
			return IViewer.class;
		}
	}

	public static void main(String[] args) throws Exception {
		DocumentOutlet.get().registerDocumentType(
				new PlainDocumentType("txt", "Text", "txt"));
		Outlet.get().registerFactory(new TextViewerFactory());

		IDocument<?> document = (IDocument<?>) FunctorTools.perform(
				DocumentLoaderFactory.ID, Args.create());
		System.out.println("loaded " + document.getLongName());

		// The saver is created rather than performed, so that after it runs its locator, where the
		// copy went, can still be read.
		ISaver saver = (ISaver) FactoryTools.createInstance(
				DocumentSaverFactory.ID,
				Args.createNamed("document", document, "saveAs", true));
		FunctorTools.asResult(saver);
		System.out.println("saved a copy as " + saver.getLocator().getPath());

		// The copy is opened by its own locator, not by the loaded document's.
		FunctorTools.perform(DocumentOpenerFactory.ID,
				Args.createNamed("locator", saver.getLocator()));
	}
}
