/*
 * Implementation contract that adds to the internal connection methods a client flag, void connect
 * overloads matching the provider's, standalone setup with an optional language, preference
 * loading and running an external class. ModelUtilInternal reaches it through ModelUtil.getImpl().
 */
package com.zentaria.model.util.impl;

public interface IModelUtilImpl extends IMphServerConnectionInternal {

	
	public boolean isClient();

	
	public void connect();

	
	public void connect(String host, int port);

	
	public void connect(String host, int port, boolean ssl);

	
	public void connect(String host, int port, String username, String password);

	
	public void connect(String host, int port, boolean ssl, String username, String password);

	
	public void initStandalone(boolean showMenu);

	
	public void initStandalone(boolean showMenu, String language);

	
	public void loadPreferences();
	
	
	public void runExternalClass(String classLocation, String externalClass, String[] args, String currentModelTag);
	
}
