/*
 * Listens for run events and writes a progress log: a banner with the version and start time, then
 * each run's log messages indented by level, a ten-character progress bar whenever the rounded
 * percentage changes, and a memory line when its figures change. Output goes to the given log
 * file, or to standard output when none is given. The status file also serves as a control
 * channel, read by handleEvent: text containing "Cancel" cancels the run, and "Stop" with an
 * optional exit code stops it. BatchFiles.readLogLines filters out the bar lines and the "***"
 * banner line when reading the log back.
 */
package com.zentaria.batch;

import com.zentaria.nativeutil.runnable.FlRunInfo;
import com.zentaria.nativeutil.runnable.RunEvent;
import com.zentaria.nativeutil.runnable.RunListener;
import com.zentaria.nativeutil.runnable.RunManager;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.methods.StringMethods;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

public class ProgressWriter implements RunListener {

	/**
	 * Captured once when the class is loaded, so a later System.setOut does not redirect progress
	 * output.
	 */
	private static final PrintStream stdOut = System.out;
	private PrintStream progressOut = stdOut;
	/**
	 * Fraction from 0 to 1 last drawn; because it starts at 0, a first event at 0% draws no bar.
	 */
	private double lastProgress;
	private String lastMemory = "";
	private File cancelFile = null;
	/**
	 * Starts at construction, so the first status check comes at least 30 seconds later.
	 */
	private long lastCheck = System.currentTimeMillis();

	public ProgressWriter(String logFile, String statusFile) throws FileNotFoundException {
		if (logFile != null) {
			// Not opened in append mode, so an existing log file is truncated.
			this.progressOut = new PrintStream(new FileOutputStream(logFile));
		}
		if (statusFile != null) {
			this.cancelFile = new File(statusFile);
		}

		// The star rows above and below are exactly as long as this line, framing it.
		String firstLine = "***" + FlVersion.currentVersionString() + " progress output file***";
		int lineLength = firstLine.length();
		for (int i = 0; i < lineLength; i++) progressOut.print("*");
		progressOut.println();
		progressOut.println(firstLine);
		for (int i = 0; i < lineLength; i++) progressOut.print("*");
		progressOut.println();
		progressOut.println(new Date(System.currentTimeMillis()));
		progressOut.flush();
	}

	/**
	 * Writes new log lines and a progress bar to the output, and at most every
	 * 30 seconds checks the status file for a cancel or stop request.
	 *
	 * @param event
	 *            the event
	 */
	public void handleEvent(RunEvent event) {
		FlRunInfo runInfo = event.getRunInfo();
		if (runInfo != null) {
			if (runInfo.hasLog()) {
				String[] logLines = runInfo.getLogMessages();
				int[] logLevels = runInfo.getLogIndents();
				for (int i = 0; i < Math.min(logLines.length, logLevels.length); i++) {
					if (logLines[i] != null) {
						if ( ! logLines[i].startsWith("GUILOG")) {
							// Indent the line according to the logging level
							String line = StringMethods.indent(2 * Math.max(0, logLevels[i]), logLines[i]);
							this.progressOut.println(line);
						}
					}
				}
				this.progressOut.flush();
			}

			// Comparing rounded percentages means a change from 0.418 to 0.423 (both 42) draws
			// nothing.
			int progress = (int) Math.round(runInfo.getProgress() * 100.);

			if (progress != (int) Math.round(this.lastProgress * 100.)) {
				this.lastProgress = runInfo.getProgress();
				// At 47% this prints four dashes and six spaces; the padded labels keep the number
				// right-aligned in three columns.
				for (int i = 0; i < progress / 10; i++) {
					this.progressOut.print("-");
				}
				for (int i = progress / 10; i < 10; i++) {
					this.progressOut.print(" ");
				}
				if (progress < 10) {
					this.progressOut.println(" Current Progress:   " + Integer.toString(progress) + " %");
				} else if (progress < 100) {
					this.progressOut.println(" Current Progress:  " + Integer.toString(progress) + " %");
				} else {
					this.progressOut.println(" Current Progress: " + Integer.toString(progress) + " %");
				}

				long[] info = SystemUtil.getProcessInfo();
				if (info != null) {
					final String memStatus = "Memory: " + info[0] + "/" + info[1] + " " + info[2] + "/" + info[3];
					// Repeats only when the figures differ from the last memory line printed.
					if (!memStatus.equals(lastMemory)) {
						this.lastMemory = memStatus;
						this.progressOut.println(lastMemory);
					}
				}

				this.progressOut.flush();
			}

			if (System.currentTimeMillis() - lastCheck > 30000) {
				lastCheck = System.currentTimeMillis();
				// A null or missing file reads as "Unknown" and an empty one as null, so neither
				// triggers any action.
				String status = BatchFiles.readStatusFile(cancelFile);
				if (status != null) {
					if (status.contains("Cancel")) {
						RunManager.getInstance().cancel();
					} else if (status.contains("Stop")) {
						int exitCode = 0;
						// "Stop 3" gives exit code 3; "Stop" alone or a non-numeric second word
						// gives 0.
						String[] parts = status.split(" ");
						try {
							exitCode = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
							RunManager.getInstance().stop(exitCode);
						} catch (NumberFormatException e) {
							RunManager.getInstance().stop(0);
						}
					}
				}
			}
		}
	}
}
