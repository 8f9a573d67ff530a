package com.zentaria.util.interfaces;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of the program's services, one implementation per service, under the name of its
 * interface; the client-server layer's ServiceManager registers and looks up in the same registry by name.
 */
public enum ServiceLocator {
	INSTANCE;

	/** The registry (the same as {@link #INSTANCE}). */
	public static final ServiceLocator services = INSTANCE;

	private final Map<String, Object> registry = new ConcurrentHashMap<String, Object>();

	public <T> void register(Class<T> service, T implementation) {
		register(service.getName(), implementation);
	}

	/** Registers the service under the name, replacing any service registered before. */
	public void register(String name, Object implementation) {
		registry.put(name, implementation);
	}

	public void unregister(Class<?> service) {
		registry.remove(service.getName());
	}

	public boolean isRegistered(Class<?> service) {
		return isRegistered(service.getName());
	}

	public boolean isRegistered(String name) {
		return registry.containsKey(name);
	}

	/** The implementation of the service; null when none is registered. */
	public <T> T get(Class<T> service) {
		return service.cast(get(service.getName()));
	}

	/** The service registered under the name, or null. */
	public Object get(String name) {
		return registry.get(name);
	}
}
