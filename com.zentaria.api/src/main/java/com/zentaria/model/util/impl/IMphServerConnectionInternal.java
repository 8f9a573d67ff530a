/*
 * Extends the public connection with calls used internally. They set the search path, read the
 * connected host, port and encryption, check the server type, set a CosimCallbackHandler, and call
 * cancelRunnable or stopRunnable with a level.
 */
package com.zentaria.model.util.impl;

import com.zentaria.model.util.CosimCallbackHandler;

/**
 * Internal
 */
public interface IMphServerConnectionInternal extends IMphServerConnection {

	public void path(String[] paths);
	
	public String getConnectedHost();
	
	public Integer getConnectedPort();
		
	public Boolean getConnectedEncryption();
	
	public boolean isGraphicsServer();
	
	public boolean isApplicationServer();	
	
	public void setCosimCallbackHandler(CosimCallbackHandler h);
	
	public void cancelRunnable();
	
	public void stopRunnable(int iStopLevel);
	
}
