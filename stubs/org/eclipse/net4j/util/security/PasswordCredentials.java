/* Stand-in for Eclipse Net4j's PasswordCredentials (Net4j is not served by Maven Central): a user id and a password. */
package org.eclipse.net4j.util.security;

public class PasswordCredentials
{
	private final String userID;
	private final char[] password;

	public PasswordCredentials(String userID, char[] password)
	{
		this.userID = userID;
		this.password = password;
	}

	public String getUserID()
	{
		return userID;
	}

	public char[] getPassword()
	{
		return password;
	}
}
