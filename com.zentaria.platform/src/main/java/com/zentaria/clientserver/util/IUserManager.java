package com.zentaria.clientserver.util;

import java.util.Set;

/**
 * The users that may log on to the server, with their (encrypted) passwords.
 */
public interface IUserManager extends org.eclipse.net4j.util.security.IUserManager
{
	public Set<String> getUserNames();
}
