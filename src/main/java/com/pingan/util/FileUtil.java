/*
 * Appends a timestamp line and the stack trace of an exception to a log file at the root of
 * external storage. The file is opened in append mode, so earlier entries stay. Failures are only
 * printed.
 */
package com.pingan.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

public class FileUtil {

	/** 把异常追加到外部存储的name.log中，写不了时忽略 */
	public static void appendErrorLog(Throwable ex, String name) {
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(new File(Environment.getExternalStorageDirectory(), name + ".log"), true));
			writer.println(new Date());
			ex.printStackTrace(writer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
