package com.zentaria.util.interfaces;

/**
 * Sends a command with its data to the .NET host application that the program runs inside.
 */
public interface DotNetCaller {

	void callDotNet(String cmd, String... data);
}
