/*
 * Stand-in for the CAD host's COM bridge (not rebuilt): a command that the host calls in Java by
 * its name.
 */
package com.zentaria.combridge;

public interface BridgeCommand {

	/** Runs the command with the host's arguments and returns the reply sent back to the host. */
	String execute(String... args);
}
