package com.zentaria.util.interfaces;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The registry of the program's services, one implementation per service interface. */
public enum ServiceLocator {
	INSTANCE;

	/** The registry (the same as {@link #INSTANCE}). */
	public static final ServiceLocator services = INSTANCE;

	private final Map<Class<?>, Object> registry = new ConcurrentHashMap<Class<?>, Object>();

	public <T> void register(Class<T> service, T implementation) {
		registry.put(service, implementation);
	}

	public void unregister(Class<?> service) {
		registry.remove(service);
	}

	public boolean isRegistered(Class<?> service) {
		return registry.containsKey(service);
	}

	/** The implementation of the service; null when none is registered. */
	public <T> T get(Class<T> service) {
		return service.cast(registry.get(service));
	}
}
