package com.zentaria.clientserver.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the services of this process by name, usually the name of the service interface.
 */
public final class ServiceManager
{
	public static final ServiceManager INSTANCE = new ServiceManager();

	private final Map<String, Object> services = new ConcurrentHashMap<String, Object>();

	private ServiceManager()
	{
	}

	/** Registers the service under the name, replacing any service registered before. */
	public void registerService(String name, Object service)
	{
		services.put(name, service);
	}

	/** Returns the service registered under the name, or null. */
	public Object getService(String name)
	{
		return services.get(name);
	}

	public boolean hasService(String name)
	{
		return services.containsKey(name);
	}
}
