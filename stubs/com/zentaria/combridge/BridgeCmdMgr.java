/*
 * Stand-in for the CAD host's COM bridge (not rebuilt). It keeps the commands that Java offers to
 * the host by name; no host is attached, so a call to the host gets an empty reply.
 */
package com.zentaria.combridge;

import java.util.HashMap;
import java.util.Map;

public final class BridgeCmdMgr {

	private static final Map<String, BridgeCommand> commands = new HashMap<String, BridgeCommand>();

	private BridgeCmdMgr() {
	}

	/** Offers the command to the host under the name; a later command of the same name replaces it. */
	public static synchronized void addCommand(String name, BridgeCommand command) {
		commands.put(name, command);
	}

	/** What the host does to call Java: runs the command of the name, or returns null when none has it. */
	public static String callJava(String name, String... args) {
		BridgeCommand command;
		synchronized (BridgeCmdMgr.class) {
			command = commands.get(name);
		}
		return command == null ? null : command.execute(args);
	}

	/** Sends the command to the host; without a host there is no reply, which is the empty text. */
	public static String callDotNet(String name, String... args) {
		return "";
	}
}
