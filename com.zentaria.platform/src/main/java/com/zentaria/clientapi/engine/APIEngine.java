package com.zentaria.clientapi.engine;

import com.zentaria.model.util.ModelChangedHandler;
import com.zentaria.model.util.ServerBusyHandler;

/**
 * The engine of the client API: keeps the handlers told when the server is busy and when a model
 * changes on the server.
 */
public final class APIEngine
{
	private static volatile ServerBusyHandler serverBusyHandler;
	private static volatile ModelChangedHandler modelChangedHandler;

	private APIEngine()
	{
	}

	public static void setServerBusyHandler(ServerBusyHandler handler)
	{
		serverBusyHandler = handler;
	}

	public static void setModelChangedHandler(ModelChangedHandler handler)
	{
		modelChangedHandler = handler;
	}
}
