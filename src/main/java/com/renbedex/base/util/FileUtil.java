/*
 * The singleton holds no state, and both helpers are static. writeFile copies a stream to disk and
 * takes ownership of that stream, and getFileFormat reads the extension from a path string.
 */
package com.renbedex.base.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {

	private static FileUtil instance;

	public static synchronized FileUtil getInstance() {
		if (instance == null)
			instance = new FileUtil();
		return instance;
	}

	/**
	 * Writes the stream to dir/name (dir is created when missing). Returns the file, or null on failure.
	 */
	public static File writeFile(String dir, String name, InputStream in) {
		try {
			File folder = new File(dir);
			if (!folder.exists())
				folder.mkdirs();
			File file = new File(folder, name);
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
			} finally {
				out.close();
				// The caller's stream is closed here once the file has been opened, so the caller
				// must not read it again.
				in.close();
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The extension of path without the dot, "" when it has none. */
	public static String getFileFormat(String path) {
		if (path == null)
			return "";
		int dot = path.lastIndexOf('.');
		int slash = path.lastIndexOf('/');
		// A dot before the last slash belongs to a folder. For example, "a.b/c" gives "" and
		// "x.tar.gz" gives "gz".
		if (dot < 0 || dot < slash)
			return "";
		return path.substring(dot + 1);
	}
}
