package com.zentaria.nativeutil.runnable;

import java.io.FileNotFoundException;
import java.io.PrintStream;

/**
 * Writes the progress and log messages of runs to a file, or to standard output when no file
 * is given.
 */
public class ProgressLogTask implements RunListener {

	private final String title;
	private final PrintStream out;

	public ProgressLogTask(String title, String file) throws FileNotFoundException {
		this.title = title;
		this.out = file == null ? System.out : new PrintStream(file);
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void handleEvent(RunEvent e) {
		FlRunInfo info = e.getRunInfo();
		if (info.hasProgress())
			out.println(title + ": " + (info.getProgressDescription() == null ? "" : info.getProgressDescription() + " ")
					+ Math.round(info.getProgress()) + "%");
		String[] m = info.getLogMessages();
		int[] indents = info.getLogIndents();
		for (int i = 0; i < m.length; i++)
			out.println(" ".repeat(i < indents.length ? Math.max(indents[i], 0) : 0) + m[i]);
		out.flush();
	}
}
