/* Stand-in for Eclipse Net4j's PasswordCredentialsProvider (Net4j is not served by Maven Central). */
package org.eclipse.net4j.util.security;

public class PasswordCredentialsProvider
{
	private final PasswordCredentials credentials;

	public PasswordCredentialsProvider(PasswordCredentials credentials)
	{
		this.credentials = credentials;
	}

	public PasswordCredentialsProvider(String userID, String password)
	{
		this(new PasswordCredentials(userID, password.toCharArray()));
	}

	public PasswordCredentials getCredentials()
	{
		return credentials;
	}
}
