/*
 * Installs a process-wide handler that, for an uncaught throwable on any thread, prints the
 * message and stack trace to the standard streams and then exits the process.
 */
package com.pingan.util;

public class PinganUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private PinganUncaughtExceptionHandler() {

	}

	public static void registerAppExceptionHandler() {
		PinganUncaughtExceptionHandler crashHandler = new PinganUncaughtExceptionHandler();
		// Each call installs a fresh instance, replacing whatever default handler was set before.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}

	public static void defaultAction(Throwable ex) {
		System.out.println(ex.getMessage());
		ex.printStackTrace();
		System.exit(-1);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		System.out.println("uncaughtException");
		defaultAction(ex);
	}
}
