package com.zentaria.model.data;

/**
 * Represents a value that is cached against a version counter stored in a node attribute.
 * 
 * The cached value is valid only as long as the version in the node equals the version
 * recorded when the value was set.
 */
public class LazyInitializer<T> {
	
	private final Node node;
	private final int attribIndex;
	private T value;
	private int cachedVersion;
	
	public LazyInitializer(Node n, String tag) {
		this.node = n;
		this.attribIndex = node.getAttribIx(tag);
		// The node attribute must already hold an Integer, or this cast fails. No value is set
		// yet, so get returns null whatever version is recorded here.
		cachedVersion = (Integer)node.dGet(attribIndex);
	}
	
	/**
	 * Clear the cached value
	 */
	public void clear() {
		// Bumping the version in the node makes every initializer sharing this attribute return
		// null from get until set is called again.
		node.dSet(attribIndex, (Integer)node.dGet(attribIndex) + 1);
	}
	/**
	 * Set the value in the lazy initialized object.
	 * 
	 * @param v the value
	 */
	public void set(T v) {
		value = v;
		// Records the node's current version, so the value stays valid until the next clear.
		cachedVersion = (Integer)node.dGet(attribIndex);
	}

	/**
	 * Get the value. If the the cache version in the node does not match the version in this object
	 * the cached value in this object is invalid (null)
	 */
	public T get() {
		// Unboxed comparison; a null attribute would throw here.
		if ((Integer)node.dGet(attribIndex) == cachedVersion) {
			return value;
		} else {
			return null;
		}		
	}

	@Override
	public String toString() {
		Object obj = this.get();
		if (obj!=null)
			return "Cached = "+obj;
		else
			return "[Not cached]";
	}
}
