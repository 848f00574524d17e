/*
 * Closes streams and reads a whole InputStream into bytes, logging or printing I/O errors instead
 * of throwing them.
 */
package com.dralador.tracker.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil {
	private static final String TAG = "IOUtil";
	
	/**
	 * Skips null and logs a failed close; the result is true in every case.
	 */
	public static boolean close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				TrackerLog.e(TAG, "", e);
			}
		}
		return true;
	}


	public static byte[] readStream(InputStream stream)
	{
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			int len = 0;
			while ((len = stream.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Runs on success too, so the caller's stream is closed once this returns.
			close(bos, stream);
		}
		// Reached only after an IOException; callers get null rather than partial data.
		return null;
	}
	
	public static void close(Closeable... closeables)
	{
		for(Closeable closeable : closeables)
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
}
