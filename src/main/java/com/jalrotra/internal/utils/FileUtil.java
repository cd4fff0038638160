/*
 * Writes and reads files in the app's private internal storage through the Context, logging
 * failures instead of throwing them.
 */
package com.jalrotra.internal.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
	
	private static String LOG_TAG = "FileUtil";

	public static void writeFile(final Context context, String filePath, byte[] block) {
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name. Every error, including a null
			// block, is only logged, so callers get no sign of failure.
			fos = context.openFileOutput(filePath, Context.MODE_PRIVATE);
			fos.write(block);
		} catch(Throwable t) {
			LogUtil.e(LOG_TAG, "writeFile", t);
		} finally {
			if(fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch(IOException e) {
					LogUtil.e(LOG_TAG, "writeFile", e);
				}
			}
		}
	}
	
	public static FileInputStream readFile(final Context context, String filePath) {
		try {
			// The caller owns the returned stream and must close it; null means the file is
			// missing or could not be opened.
			return context.openFileInput(filePath);
		} catch(FileNotFoundException e) {
			LogUtil.i(LOG_TAG, filePath + " not exists!");
		} catch(Throwable t) {
			LogUtil.e(LOG_TAG, "read file", t);
		}
		
		return null;
	}
}
