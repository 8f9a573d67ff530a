/*
 * Stand-in for the CAD host's COM bridge (not rebuilt). It keeps the commands that Java offers to
 * the host and those that the host offers to Java, by name; a call to a command that the other
 * side has not offered gets an empty reply (Java) or null (host).
 */
package com.zentaria.combridge;

import java.util.HashMap;
import java.util.Map;

public final class BridgeCmdMgr {

	private static final Map<String, BridgeCommand> commands = new HashMap<String, BridgeCommand>();
	private static final Map<String, BridgeCommand> hostCommands = new HashMap<String, BridgeCommand>();

	private BridgeCmdMgr() {
	}

	/** Offers the command to the host under the name; a later command of the same name replaces it. */
	public static synchronized void addCommand(String name, BridgeCommand command) {
		commands.put(name, command);
	}

	/** The host offers Java the command under the name; a later command of the same name replaces it. */
	public static synchronized void addHostCommand(String name, BridgeCommand command) {
		hostCommands.put(name, command);
	}

	/** What the host does to call Java: runs the command of the name, or returns null when none has it. */
	public static String callJava(String name, String... args) {
		return run(commands, name, null, args);
	}

	/** Sends the command to the host: runs the host's command of the name; the host's reply, or "" when it has none. */
	public static String callDotNet(String name, String... args) {
		return run(hostCommands, name, "", args);
	}

	private static String run(Map<String, BridgeCommand> offered, String name, String absent, String[] args) {
		BridgeCommand command;
		synchronized (BridgeCmdMgr.class) {
			command = offered.get(name);
		}
		return command == null ? absent : command.execute(args);
	}
}
