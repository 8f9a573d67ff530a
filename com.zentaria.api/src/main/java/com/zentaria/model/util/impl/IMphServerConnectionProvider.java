/*
 * Factory contract with five connect overloads that each return an internal connection, taking
 * none or some of host, port, SSL flag and credentials. ModelUtilInternal uses the first provider
 * registered under the mphserverconnection extension point.
 */
package com.zentaria.model.util.impl;

/**
 * Internal class
 */
public interface IMphServerConnectionProvider {

	
	IMphServerConnectionInternal connect();

	IMphServerConnectionInternal connect(String host, int port);

	IMphServerConnectionInternal connect(String host, int port, boolean ssl);
	
	IMphServerConnectionInternal connect(String host, int port, String username, String password);
	
	IMphServerConnectionInternal connect(String host, int port, boolean ssl, String username, String password);
	
}
