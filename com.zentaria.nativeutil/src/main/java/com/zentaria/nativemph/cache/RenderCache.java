package com.zentaria.nativemph.cache;

import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderGeom;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of the render geometries and render draws fetched for display, under long keys.
 */
public class RenderCache {

	private static final RenderCache instance = new RenderCache();

	private final Map<Long, RenderGeom> renderGeoms = new HashMap<Long, RenderGeom>();

	private final Map<Long, RenderDraw> renderDraws = new HashMap<Long, RenderDraw>();

	private int renderLevel;

	private long lastMissedKey;

	private final ThreadLocal<Long> threadMissedKey = new ThreadLocal<Long>();

	public static RenderCache getInstance() {
		return instance;
	}

	/**
	 * Derives a key from a cache tag and a name.
	 */
	public static long keyOf(long tag, String name) {
		return CacheManager.getKey(tag, name);
	}

	/**
	 * Returns the render level that draws are built at.
	 */
	public int getRenderLevel() {
		return renderLevel;
	}

	public synchronized RenderGeom getRenderGeom(long key) {
		RenderGeom renderGeom = renderGeoms.get(key);
		if (renderGeom == null) {
			lastMissedKey = key;
			threadMissedKey.set(key);
		}
		return renderGeom;
	}

	public synchronized RenderDraw getRenderDraw(long key) {
		return renderDraws.get(key);
	}

	/**
	 * Stores a render geometry under the key of the calling thread's last lookup that found nothing
	 * (any thread's, if it made none).
	 */
	public synchronized void put(RenderGeom renderGeom) {
		Long key = threadMissedKey.get();
		renderGeoms.put(key != null ? key : lastMissedKey, renderGeom);
	}

	public synchronized void put(long key, int buildTime, RenderGeom renderGeom) {
		renderGeoms.put(key, renderGeom);
	}

	public synchronized void put(long key, int buildTime, RenderDraw renderDraw) {
		renderDraws.put(key, renderDraw);
	}
}
