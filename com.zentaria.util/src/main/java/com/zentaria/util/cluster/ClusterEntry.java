package com.zentaria.util.cluster;

/** A native object of a model entity, with the tag and index under which a cluster run stores it. */
public class ClusterEntry {

	private final String tag;
	private final Object nativeObject;
	private final int index;

	public ClusterEntry(String tag, Object nativeObject, int index) {
		this.tag = tag;
		this.nativeObject = nativeObject;
		this.index = index;
	}

	public String getTag() {
		return tag;
	}

	public Object getNativeObject() {
		return nativeObject;
	}

	public Object getEntity() {
		return nativeObject;
	}

	public int getIndex() {
		return index;
	}
}
