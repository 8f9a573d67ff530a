package com.zentaria.clientserver.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.net4j.util.lifecycle.Lifecycle;
import org.eclipse.net4j.util.security.SecurityUtil;

/**
 * User manager that keeps the users and their encrypted passwords in a properties file. With the
 * system property cs.passwd set to "reset" the stored users are dropped when it is activated; with
 * "nostore" the users are kept in memory only.
 */
public class FileUserManager extends Lifecycle implements IUserManager
{
	private final File file;
	private final Properties users = new Properties();

	public FileUserManager(File file)
	{
		this.file = file;
	}

	private boolean isStored()
	{
		return !"nostore".equals(System.getProperty("cs.passwd"));
	}

	@Override
	protected void doActivate() throws Exception
	{
		String passwd = System.getProperty("cs.passwd");
		if (isStored() && !"reset".equals(passwd) && file.isFile())
		{
			try (InputStream in = new FileInputStream(file))
			{
				users.load(in);
			}
		}
		else if ("reset".equals(passwd))
		{
			save();
		}
	}

	private synchronized void save()
	{
		if (!isStored())
			return;
		File dir = file.getParentFile();
		if (dir != null)
			dir.mkdirs();
		try (OutputStream out = new FileOutputStream(file))
		{
			users.store(out, null);
		}
		catch (IOException ex)
		{
			throw new IllegalStateException("Cannot write the user file " + file, ex);
		}
	}

	public synchronized Set<String> getUserNames()
	{
		return new TreeSet<String>(users.stringPropertyNames());
	}

	public synchronized void addUser(String userID, char[] password)
	{
		users.setProperty(userID, new String(password));
		save();
	}

	public synchronized void removeUser(String userID)
	{
		if (users.remove(userID) != null)
			save();
	}

	/** Removes all users. */
	public synchronized void clear()
	{
		users.clear();
		save();
	}

	/** Encrypts the data with the user's stored password; an unknown user is refused. */
	public byte[] encrypt(String userID, byte[] data, String algorithmName, byte[] salt, int count) throws SecurityException
	{
		String password;
		synchronized (this)
		{
			password = users.getProperty(userID);
		}
		if (password == null)
			throw new SecurityException("Unknown user " + userID);
		try
		{
			return SecurityUtil.encrypt(data, password.toCharArray(), algorithmName, salt, count);
		}
		catch (Exception ex)
		{
			throw new SecurityException(ex);
		}
	}
}
