package com.zentaria.graphics3d;

import com.zentaria.nativejni.FlNativeException;

public class ErrorLog {

	public enum ReportLevel {
		/**
		 * Log all errors.
		 */
		ERROR,

		/**
		 * Log all warnings in addition to all errors.
		 */
		WARNING,

		/**
		 * Log all information messages (in addition to warnings and errors).
		 */
		INFO,

		/**
		 * Log all JNI calls (in addition to information messages, warnings, and
		 * errors).
		 */
		JNI,

		/**
		 * Log debugging messages (in addition to all other level of
		 * information).
		 */
		DEBUG
	}

	/**
	 * Sets the file of the log.
	 * 
	 */
	public static void setOutputFile(String file) {
		nSetOutputFile(file);
	}

	/**
	 * Sets whether the log is flushed after each message.
	 * 
	 */
	public static void flushAfterEachMessage(boolean flushAfterEach) {
		nFlushAfterEachMessage(flushAfterEach);
	}

	/**
	 * Native levels run from 1 (ERROR) to 5 (DEBUG), so each level is the enum ordinal plus one. A
	 * higher level logs more.
	 */
	public static void setReportLevel(ReportLevel level) {
		switch (level) {
		case ERROR:
			nSetReportLevel(1);
			break;
		case WARNING:
			nSetReportLevel(2);
			break;
		case INFO:
			nSetReportLevel(3);
			break;
		case JNI:
			nSetReportLevel(4);
			break;
		case DEBUG:
			nSetReportLevel(5);
			break;
		}
	}

	/**
	 * Turns the error logging mechanism on or off.
	 */
	public static void setActive(boolean on) {
		nSetActive(on);
	}

	/**
	 * The boolean result is ignored by setOutputFile, so a failure to open the file is not
	 * reported to the caller.
	 */
	private static native boolean nSetOutputFile(String name)
			throws FlNativeException;

	private static native void nFlushAfterEachMessage(boolean flush)
			throws FlNativeException;

	private static native void nSetReportLevel(int level)
			throws FlNativeException;

	private static native void nSetActive(boolean on) throws FlNativeException;
};
