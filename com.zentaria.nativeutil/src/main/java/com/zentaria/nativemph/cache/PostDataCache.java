package com.zentaria.nativemph.cache;

import com.zentaria.nativemph.post.PostData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cache of evaluated post data under int keys. Each entry has a tag, used to invalidate all
 * entries of a plot or evaluation, and the time in ms it took to compute, so that the cheapest
 * entries are dropped first when the cache is shrunk.
 */
public class PostDataCache {

	private static final PostDataCache instance = new PostDataCache();

	private static class Entry {
		final PostData[] data;
		final int cost;
		final String tag;

		Entry(PostData[] data, int cost, String tag) {
			this.data = data;
			this.cost = cost;
			this.tag = tag;
		}
	}

	private final Map<Integer, Entry> entries = new HashMap<Integer, Entry>();

	public static PostDataCache getInstance() {
		return instance;
	}

	public synchronized void put(int key, int cost, PostData[] data, String tag) {
		entries.put(key, new Entry(data, cost, tag));
	}

	public void store(int key, int cost, PostData[] data, String tag) {
		put(key, cost, data, tag);
	}

	public synchronized PostData[] get(int key) {
		Entry entry = entries.get(key);
		return entry != null ? entry.data : null;
	}

	public PostData[] lookup(int key) {
		return get(key);
	}

	/**
	 * Drops the entries with the given tag; with dispose, their post data is freed too.
	 */
	public synchronized void invalidate(String tag, boolean dispose) {
		remove(e -> e.tag != null && e.tag.equals(tag), dispose);
	}

	public void clear(String tag, boolean dispose) {
		invalidate(tag, dispose);
	}

	public synchronized void removeWithPrefix(String prefix, boolean dispose) {
		remove(e -> e.tag != null && e.tag.startsWith(prefix), dispose);
	}

	/**
	 * Returns the share of the maximum heap that is in use.
	 */
	public double getFillRatio() {
		Runtime rt = Runtime.getRuntime();
		return (double) (rt.totalMemory() - rt.freeMemory()) / rt.maxMemory();
	}

	/**
	 * Drops entries, the cheapest first, until the heap in use is at most the given number of
	 * bytes or the cache is empty.
	 */
	public synchronized void shrink(long bytes) {
		List<Map.Entry<Integer, Entry>> list = new ArrayList<Map.Entry<Integer, Entry>>(entries.entrySet());
		list.sort((a, b) -> Integer.compare(a.getValue().cost, b.getValue().cost));
		Runtime rt = Runtime.getRuntime();
		for (Map.Entry<Integer, Entry> e : list) {
			if (rt.totalMemory() - rt.freeMemory() <= bytes)
				break;
			entries.remove(e.getKey());
			rt.gc();
		}
	}

	public void reduceTo(long bytes) {
		shrink(bytes);
	}

	private void remove(java.util.function.Predicate<Entry> which, boolean dispose) {
		List<Integer> keys = new ArrayList<Integer>();
		for (Map.Entry<Integer, Entry> e : entries.entrySet()) {
			if (which.test(e.getValue()))
				keys.add(e.getKey());
		}
		for (Integer key : keys) {
			Entry entry = entries.remove(key);
			if (dispose) {
				for (PostData d : entry.data) {
					if (d != null)
						d.dispose();
				}
			}
		}
	}
}
