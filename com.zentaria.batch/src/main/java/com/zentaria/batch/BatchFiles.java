/*
 * Reads and writes small side files next to a batch study's file: a ".status" file holding a
 * single status line and a ".log" file that text is appended to. Status reads fall back to
 * "Unknown" when the file is absent or unreadable, and status and log writes ignore a failure to
 * open the file. readLogLines drops progress-bar and banner lines, keeps the last 1000 of the
 * rest, and turns a pending status into "Error" when the log mentions MPI_COMM_WORLD. writeError
 * combines a log append with writing an "Error" status.
 */
package com.zentaria.batch;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FileMethods;
import com.zentaria.util.methods.StringMethods;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class BatchFiles {
	/**
	 * The status path is the feature's "filename" property with ".status" appended, so "run1.mph"
	 * maps to "run1.mph.status".
	 */
	public static String readStatusFor(PropFeature study) {
		String fileName = study.getString("filename");
		String statusFileName = fileName + ".status";
		if (statusFileName != null) {
			return BatchFiles.readStatusFile(new File(statusFileName));
		}
		return "Unknown";
	}

	/**
	 * Returns "Unknown" for a null or absent file; otherwise the first line, which is null when
	 * the file is empty.
	 */
	public static String readStatusFile(File statusFile) {
		if (statusFile != null && statusFile.exists()) {
			return BatchFiles.readFirstLine(statusFile.getAbsolutePath());
		}
		return "Unknown";
	}

	public static String readFirstLine(String fileName) {
		if (fileName != null) {
			try {
				// Any failure opening or reading is caught below and reported as "Unknown"; the
				// inner finally closes the reader even when readLine returns normally.
				BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
				try {
					return br.readLine();
				} finally {
					br.close();
				}
			} catch (Throwable e) {
				// Ignore and fall through to "Unknown" below.
			}
		}
		return "Unknown";
	}

	public static void writeStatusFor(PropFeature currFea, String status) {
		String fileName = currFea.getString("filename");
		String statusFileName = fileName + ".status";
		if (statusFileName != null) {
			writeStatusFile(new File(statusFileName), status);
		}
	}

	/**
	 * The old file is deleted and the status is printed without a trailing newline, so
	 * readFirstLine returns exactly the status, e.g. "Stop 3".
	 */
	public static void writeStatusFile(File statusFile, String status) {
		try {
			if (statusFile != null && statusFile.exists()) {
				// Delete any existing status file before writing the new one.
				FileMethods.delete(statusFile);
			}
			PrintStream prStatus = new PrintStream(new FileOutputStream(statusFile.getAbsolutePath()));
			prStatus.print(status);
			prStatus.close();
		} catch (FileNotFoundException e) {
			// Ignore
		}
	}

	public static void deleteFile(String fileName) {
		if (fileName != null) {
			File file = new File(fileName);
			if (file != null && file.exists()) {
				FileMethods.delete(file);
			}
		}
	}

	/**
	 * Opens in append mode, creating the file if needed, and writes the message line followed by
	 * the full stack trace; a null path sends only the trace to standard output.
	 */
	public static void appendErrorLog(String logFile, Throwable e) {
		if (logFile != null) {
			try {
				PrintStream prLog = new PrintStream(new FileOutputStream(logFile, true));
				prLog.println(e.getMessage());
				e.printStackTrace(prLog);
				prLog.close();
			} catch (FileNotFoundException fnfe) {
				// ignore
			}
		} else {
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Appends the error to "<outputBase>.log" and writes "Error" to "<outputBase>.status".
	 */
	public static void writeError(String outputBase, Throwable e) {
		appendErrorLog(outputBase + ".log", e);
		writeStatusFile(new File(outputBase + ".status"), "Error");
	}

	/**
	 * Same append behaviour as appendErrorLog, with standard output used when the path is null.
	 */
	public static void appendLine(String logFile, String line) {
		if (logFile != null) {
			try {
				PrintStream prLog = new PrintStream(new FileOutputStream(logFile, true));
				prLog.println(line);
				prLog.close();
			} catch (FileNotFoundException fnfe) {
				// ignore
			}
		} else {
			System.out.println(line);
		}
	}

	/**
	 * Returns the filtered log lines joined with "\n", or an empty string when no log file exists.
	 */
	public static String readLogFor(PropFeature batch) {
		String fileName = batch.getString("filename");
		String logFileName = fileName + ".log";
		if (logFileName != null) {
			File logFile = new File(logFileName);
			if (logFile != null && logFile.exists()) {
				return StringMethods.join(readLogLines(logFileName).toArray(), "\n");
			}
		}
		return "";
	}

	public static FlStringList readLogLines(String logFileName) {
		FlStringList output = new FlStringList();
		if (logFileName != null) {
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(logFileName)));
				try {
				int lineNumber = 0;
				String line = br.readLine();
				while (line != null) {
					// These are the bar lines and the "***" banner line that ProgressWriter
					// writes; the date and memory lines are still kept.
					if ( ! line.contains("Current Progress") && ! line.startsWith("***")) {
						// Filter out the progress lines; keep only the most recent lines
						output.add(line);
						lineNumber += 1;
						if (lineNumber > 1000) {
							output.remove(0);
						}
					}
					if (line.contains("MPI_COMM_WORLD")) {
						// Mark a still-pending status as an error when the log reports an MPI failure.
						String path = logFileName.substring(0, logFileName.lastIndexOf(".log"));
						File statusFile = new File(path + ".status");
						String status = readStatusFile(statusFile);

						// Only pending states (empty file, missing file, Running, Scheduling) are
						// overwritten; any other status is left as it is.
						if (status == null || "Unknown".equals(status) || "Running".equals(status) || "Scheduling".equals(status)) {
							writeStatusFile(statusFile, "Error");
						}
					}
					line = br.readLine();
				}
				} finally {
					br.close();
				}
			} catch (FileNotFoundException e) {
				// Unlike the status helpers, read failures here are rethrown wrapped in
				// FlException.
				throw new FlException(e);
			} catch (IOException e) {
				throw new FlException(e);
			}
		}
		return output;
	}
}
