/*
 * Stream helpers for migration files.
 */
package kd.fi.ai.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class IOUtils {

	/**
	 * Reads the stream to its end as UTF-8 text; a read failure is thrown unchecked.
	 */
	public static String readFully(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Copies the stream into the file, replacing what the file held.
	 */
	public static void inputStreamToFile(InputStream in, File file) throws IOException {
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
