package com.zentaria.clientserver.util;

import com.zentaria.clientserver.ServerOperations;

import org.eclipse.net4j.signal.SignalProtocol;

/**
 * The server side of the model sessions.
 */
public interface ServerManager extends ClientServerManager
{
	public void setServerOperations(ServerOperations serverOperations);

	public void commit();

	/** Imports (export false) or exports a model for the client of the given protocol. */
	public void waitForLoadSave(SignalProtocol<?> sourceClientProtocol, String filePath, String tag, boolean export);

	/**
	 * Asks the connected client to clear its objects of the model with the tag; a server manager
	 * without a client connection has nothing to clear.
	 */
	public default void clearTransaction(String tag, boolean discardConnectedClient)
	{
	}

	/**
	 * Clears the user's transactions of the models with the tags (only the models when modelsOnly);
	 * a server manager without a client connection has nothing to clear.
	 */
	public default void clearTransaction(String[] modelTags, String userName, boolean modelsOnly)
	{
	}
}
