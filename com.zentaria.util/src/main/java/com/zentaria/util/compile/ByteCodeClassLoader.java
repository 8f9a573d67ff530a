package com.zentaria.util.compile;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

/** Loads classes from compiled byte code held in memory, then from the given class path. */
public class ByteCodeClassLoader extends URLClassLoader {

	private final Map<String, byte[]> byteCodes;

	/**
	 * @param byteCodes   the byte code by binary class name
	 * @param childFirst  whether the byte code is looked at before the parent loader
	 */
	public ByteCodeClassLoader(Map<String, byte[]> byteCodes, URL[] urls, ClassLoader parent, boolean childFirst) {
		super(urls, parent);
		this.byteCodes = byteCodes;
		this.childFirst = childFirst;
	}

	private final boolean childFirst;

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		byte[] b = byteCodes.get(name);
		if (b != null)
			return defineClass(name, b, 0, b.length);
		return super.findClass(name);
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!childFirst || !byteCodes.containsKey(name))
			return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null)
				c = findClass(name);
			if (resolve)
				resolveClass(c);
			return c;
		}
	}
}
