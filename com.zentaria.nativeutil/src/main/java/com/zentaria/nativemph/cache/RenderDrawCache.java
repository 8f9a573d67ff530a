package com.zentaria.nativemph.cache;

import com.zentaria.nativeutil.data.RenderDraw;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of render draws. Each stored draw gets a number (never 0), found again by the tag it was
 * stored under; 0 means not cached. The stamp is the material evaluation that the draws were built
 * for.
 */
public class RenderDrawCache {

	private static final RenderDrawCache instance = new RenderDrawCache();

	private final Map<Long, Integer> idByTag = new HashMap<Long, Integer>();

	private final Map<Integer, RenderDraw> drawById = new HashMap<Integer, RenderDraw>();

	private int lastId;

	private int stamp;

	public static RenderDrawCache getInstance() {
		return instance;
	}

	public synchronized void setStamp(int stamp) {
		this.stamp = stamp;
	}

	public synchronized int getStamp() {
		return stamp;
	}

	/**
	 * Returns the id of this cache, passed to the native draw builder.
	 */
	public int getCacheId() {
		return System.identityHashCode(this);
	}

	/**
	 * Returns the number of the draw cached under tag, or 0.
	 */
	public synchronized int getKey(long tag) {
		Integer id = idByTag.get(tag);
		return id != null ? id : 0;
	}

	public int findId(long tag) {
		return getKey(tag);
	}

	public synchronized RenderDraw getRenderDraw(int id) {
		return drawById.get(id);
	}

	public RenderDraw get(int id) {
		return getRenderDraw(id);
	}

	public synchronized void put(RenderDraw renderDraw, long tag) {
		int id = ++lastId;
		idByTag.put(tag, id);
		drawById.put(id, renderDraw);
	}
}
