package com.zentaria.clientserver.util;

import com.zentaria.util.exceptions.LicenseException;
import com.zentaria.util.license.LicenseType;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The licences of this process. A client connected to a server checks licences out through the
 * server; otherwise they come from the licence server through com.zentaria.util.license. A refused
 * licence throws.
 */
public final class LicenseManager
{
	/** Licences checked out through the server. */
	private static final Set<LicenseType> remote = new LinkedHashSet<LicenseType>();
	private static final Set<LicenseType> blocked = new LinkedHashSet<LicenseType>();
	private static final Set<LicenseType> notWhenTesting = new LinkedHashSet<LicenseType>();
	private static LicenseType[] heldBeforeConnect;

	private LicenseManager()
	{
	}

	private static ClientManager connectedClient()
	{
		ClientManager manager = ClientServerUtil.getClientManager();
		return manager != null && manager.isConnected() ? manager : null;
	}

	/** Checks the licence out once; throws if it is blocked or refused. */
	public static void checkOut(LicenseType type)
	{
		synchronized (LicenseManager.class)
		{
			if (remote.contains(type))
				return;
			if (blocked.contains(type) || (System.getProperty("cs.testrun") != null && notWhenTesting.contains(type)))
				throw new LicenseException("License_error_for_X#" + type.getDescription());
		}
		ClientManager client = connectedClient();
		if (client == null)
		{
			com.zentaria.util.license.LicenseManager.checkOut(type);
			return;
		}
		client.checkOutLicense(type);
		synchronized (LicenseManager.class)
		{
			remote.add(type);
		}
	}

	/** Returns the licence if it is checked out. */
	public static void checkIn(LicenseType type)
	{
		boolean fromServer;
		synchronized (LicenseManager.class)
		{
			fromServer = remote.remove(type);
		}
		ClientManager client = connectedClient();
		if (fromServer && client != null)
			client.freeFeature(type);
		else
			com.zentaria.util.license.LicenseManager.checkIn(type);
	}

	/** Throws if the licence is neither checked out nor can be checked out. */
	public static void checkLicense(LicenseType type)
	{
		synchronized (LicenseManager.class)
		{
			if (remote.contains(type))
				return;
		}
		if (connectedClient() != null)
			checkOut(type);
		else
			com.zentaria.util.license.LicenseManager.checkLicense(type);
	}

	public static LicenseType[] getCheckedOutLicenses()
	{
		Set<LicenseType> all = new LinkedHashSet<LicenseType>(Arrays.asList(com.zentaria.util.license.LicenseManager.getCheckedOutLicenses()));
		synchronized (LicenseManager.class)
		{
			all.addAll(remote);
		}
		return all.toArray(new LicenseType[all.size()]);
	}

	public static boolean isRunnableApplication()
	{
		return com.zentaria.util.license.LicenseManager.isRunnableApplication();
	}

	/** Drops the licences that are no longer granted; when connected, takes the server's list. */
	public static void updateLicenseState()
	{
		com.zentaria.util.license.LicenseManager.updateLicenseState();
		ClientManager client = connectedClient();
		if (client != null)
		{
			LicenseType[] types = client.getCheckedOutLicenses();
			synchronized (LicenseManager.class)
			{
				remote.clear();
				remote.addAll(Arrays.asList(types));
			}
		}
	}

	/** Before connecting or disconnecting: returns the licences held, to take them again afterwards. */
	public static void preConnectOrDisconnect()
	{
		LicenseType[] held = getCheckedOutLicenses();
		for (LicenseType type : held)
			checkIn(type);
		synchronized (LicenseManager.class)
		{
			heldBeforeConnect = held;
		}
	}

	/** After connecting or disconnecting: checks out again the licences held before. */
	public static void postConnectOrDisconnect()
	{
		LicenseType[] held;
		synchronized (LicenseManager.class)
		{
			held = heldBeforeConnect;
			heldBeforeConnect = null;
		}
		if (held != null)
			for (LicenseType type : held)
				checkOut(type);
	}

	public static synchronized LicenseType[] getBlockedLicenses()
	{
		return blocked.toArray(new LicenseType[blocked.size()]);
	}

	public static synchronized void setLicensesToBlock(LicenseType[] types)
	{
		blocked.clear();
		blocked.addAll(Arrays.asList(types));
	}

	public static synchronized LicenseType[] getLicensesWhichCantBeCheckedOutWhenTesting()
	{
		return notWhenTesting.toArray(new LicenseType[notWhenTesting.size()]);
	}

	public static synchronized void setLicensesWhichCantBeCheckedOutWhenTesting(LicenseType[] types)
	{
		notWhenTesting.clear();
		notWhenTesting.addAll(Arrays.asList(types));
	}

	/** Licences of the type this process holds (the licence server tells no more). */
	public static int getLicenseUsage(LicenseType type, boolean total)
	{
		return Arrays.asList(getCheckedOutLicenses()).contains(type) ? 1 : 0;
	}
}
