package com.zentaria.clientserver.util;

import java.io.Serializable;

/**
 * The state of the server as a client sees it.
 */
public class ServerStatus implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final boolean runningJob;

	public ServerStatus(boolean runningJob)
	{
		this.runningJob = runningJob;
	}

	/** True when the server is running a job. */
	public boolean isRunningJob()
	{
		return runningJob;
	}
}
