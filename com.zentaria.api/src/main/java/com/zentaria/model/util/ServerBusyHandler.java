/*
 * Holds a fixed wait time-out, Long.MAX_VALUE when none is given, and two empty hooks,
 * preWaitForServer and postWaitForServer, for subclasses to override.
 */
package com.zentaria.model.util;

public class ServerBusyHandler {


	private final long timeOut;


	public final long getTimeOut() {
		return timeOut;
	}


	public ServerBusyHandler() {
		this(Long.MAX_VALUE);
	}


	public ServerBusyHandler(long timeOut) {
		this.timeOut = timeOut;
	}


	public void preWaitForServer(String hostName, String userName) {

	}


	public void postWaitForServer(boolean serverStillBusy) {

	}

}
