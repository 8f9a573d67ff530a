package com.zentaria.clientserver.util;

import com.zentaria.util.interfaces.ServiceLocator;

/**
 * The services of this process by name, usually the name of the service interface; the same registry as
 * {@link ServiceLocator}, which plug-ins register in by interface.
 */
public final class ServiceManager
{
	public static final ServiceManager INSTANCE = new ServiceManager();

	private ServiceManager()
	{
	}

	/** Registers the service under the name, replacing any service registered before. */
	public void registerService(String name, Object service)
	{
		ServiceLocator.INSTANCE.register(name, service);
	}

	/** Returns the service registered under the name, or null. */
	public Object getService(String name)
	{
		return ServiceLocator.INSTANCE.get(name);
	}

	public boolean hasService(String name)
	{
		return ServiceLocator.INSTANCE.isRegistered(name);
	}
}
