// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.activity;

import de.obvara.tools.message.IMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * The file dialogs, here a console prompt answered with one line of standard input. An empty line
 * or the end of the input cancels; a relative name is taken in the dialog's directory.
 */
public final class RequestFile {

	private static String request(String title, String[] extensions,
			String[] names, String directory, String fileName) {
		StringBuilder prompt = new StringBuilder(title).append(" [");
		for (int i = 0; i < extensions.length; i++) {
			prompt.append(i > 0 ? ", " : "").append(names[i]).append(" (")
					.append(extensions[i]).append(')');
		}
		prompt.append(']');
		if (directory != null) {
			prompt.append(" in ").append(directory);
		}
		if (fileName != null) {
			prompt.append(" as ").append(fileName);
		}
		System.out.println(prompt.append(':'));
		String answer = readLine();
		if (answer == null || answer.isBlank()) {
			return null;
		}
		Path path = Path.of(answer.trim());
		if (!path.isAbsolute() && directory != null) {
			path = Path.of(directory).resolve(path);
		}
		return path.toString();
	}

	/**
	 * @return The chosen file, or <code>null</code> when cancelled.
	 */
	public static String requestFileLoad(IMessage title, String[] extensions,
			String[] names, String directory) {
		return request(title.getText(), extensions, names, directory, null);
	}

	/**
	 * @return The chosen file, or <code>null</code> when cancelled. Here an existing file is
	 *         always overwritten.
	 */
	public static String requestFileSave(IMessage title, String[] extensions,
			String[] names, String directory, String fileName,
			boolean confirmOverwrite) {
		return request(title.getText(), extensions, names, directory, fileName);
	}

	/**
	 * Read one line byte by byte, so that no input meant for the next dialog is taken.
	 */
	private static String readLine() {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		try {
			int read = System.in.read();
			if (read < 0) {
				return null;
			}
			while (read >= 0 && read != '\n') {
				line.write(read);
				read = System.in.read();
			}
		} catch (IOException e) {
			return null;
		}
		return line.toString(StandardCharsets.UTF_8);
	}

	private RequestFile() {
	}
}
