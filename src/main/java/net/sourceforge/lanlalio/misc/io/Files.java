package net.sourceforge.lanlalio.misc.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads whole text files.
 */
public class Files {

	/**
	 * @param file the text file to read
	 * @return its whole text, or "" (with a warning) when it cannot be read
	 */
	public static String getContents(File file) {
		try {
			return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			CEq_feedback.warning("cannot read " + file.getPath());
			return "";
		}
	}
}
