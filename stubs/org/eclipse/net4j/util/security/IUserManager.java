/* Stand-in for Eclipse Net4j's IUserManager (Net4j is not served by Maven Central): users and the encryption of a challenge with a user's password. */
package org.eclipse.net4j.util.security;

public interface IUserManager
{
	public void addUser(String userID, char[] password);

	public void removeUser(String userID);

	public byte[] encrypt(String userID, byte[] data, String algorithmName, byte[] salt, int count) throws SecurityException;
}
