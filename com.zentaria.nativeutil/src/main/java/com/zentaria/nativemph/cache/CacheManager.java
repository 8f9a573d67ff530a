package com.zentaria.nativemph.cache;

import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderGeom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Memory cache of render geometries and render draws under long cache keys, and the list of the
 * binary managers whose data the cache may hold.
 */
public class CacheManager {

	private static final CacheManager cacheManager = new CacheManager();

	private final Map<Long, RenderGeom> renderGeoms = new HashMap<Long, RenderGeom>();

	private final Map<Long, RenderDraw> renderDraws = new HashMap<Long, RenderDraw>();

	private final List<BinaryManager> binaryManagers = new ArrayList<BinaryManager>();

	private int lastRenderId;

	public static CacheManager getCacheManager() {
		return cacheManager;
	}

	/**
	 * Returns the cache of the native data.
	 */
	public static NativeCache getInstance() {
		return NativeCache.getInstance();
	}

	/**
	 * Derives a cache key from a base key and a name.
	 */
	public static long getKey(long base, String name) {
		return base * 31 + name.hashCode();
	}

	public static long getKey(long base, String name, String key) {
		return getKey(getKey(base, name), key);
	}

	/**
	 * Stores draws[i] under keys[i]. buildTime is the time in ms it took to build them.
	 */
	public synchronized void addRenderDraw(long[] keys, int buildTime, RenderDraw[] draws) {
		for (int i = 0; i < keys.length; i++)
			renderDraws.put(keys[i], draws[i]);
		lastRenderId++;
	}

	public synchronized RenderDraw getRenderDraw(long key) {
		return renderDraws.get(key);
	}

	/**
	 * Returns the number of the last stored render draw batch.
	 */
	public synchronized int getLastRenderId() {
		return lastRenderId;
	}

	public synchronized void addRenderGeom(long key, int buildTime, RenderGeom renderGeom, boolean useMphCache) {
		renderGeoms.put(key, renderGeom);
	}

	public synchronized RenderGeom getRenderGeom(long key) {
		return renderGeoms.get(key);
	}

	public void expungeAllFromMemory() {
		expungeAllFromMemory(false);
	}

	/**
	 * Drops all cached render data; with all, also the native data of the registered binary
	 * managers.
	 */
	public synchronized void expungeAllFromMemory(boolean all) {
		renderGeoms.clear();
		renderDraws.clear();
		if (all)
			NativeCache.getInstance().release(0L);
	}

	public synchronized void registerBinaryManager(BinaryManager binaryManager) {
		if (!binaryManagers.contains(binaryManager))
			binaryManagers.add(binaryManager);
	}

	public synchronized void unregisterBinaryManager(BinaryManager binaryManager) {
		binaryManagers.remove(binaryManager);
	}
}
