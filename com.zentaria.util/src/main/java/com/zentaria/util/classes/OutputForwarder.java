package com.zentaria.util.classes;

import java.io.PrintStream;

/**
 * Forwards the output lines of a managed process to a stream; a subclass may filter the lines in
 * printLine. The process's error output comes merged into its output (ManagedProcess.configure),
 * so the error stream is kept for the caller's own use.
 */
public class OutputForwarder extends ProcessListener {

	private final PrintStream out;
	private final PrintStream err;

	public PrintStream getErrorStream() {
		return err;
	}

	public OutputForwarder(PrintStream out, PrintStream err) {
		this.out = out;
		this.err = err;
	}

	@Override
	public void output(String line) {
		printLine(line);
	}

	/** Writes the line to the output stream. */
	public void printLine(String text) {
		out.println(text);
		out.flush();
	}
}
