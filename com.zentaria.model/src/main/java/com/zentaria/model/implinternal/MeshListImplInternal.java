/*
 * Public list of mesh sequences over a db MeshList that forwards clearing, creation, running and
 * reordering; the three-argument create builds on the two-argument one.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.MeshList;
import com.zentaria.model.MeshSequence;
import com.zentaria.model.util.ExternalUtil;

public class MeshListImplInternal extends ModelEntityListImplInternal<MeshSequence, com.zentaria.model.dbimodel.MeshSequence> implements MeshList {
	private com.zentaria.model.dbimodel.MeshList internal;
	protected MeshListImplInternal(com.zentaria.model.dbimodel.MeshList internal) {
		super(internal);
		this.internal = internal;
	}

	public void clearMeshes() {
		this.internal.clearMeshes();
	}

	public MeshSequence create(String tag, String geom) {
		return (MeshSequence)ExternalUtil.returnObject(this.internal.create(tag, geom), true);
	}

	public void run() {
		this.internal.run();
	}

	public void move(String tag, int pos) {
		this.internal.move(tag, pos);
	}

	/**
	 * The two-argument create, then the new sequence is put in the component by.
	 */
	public MeshSequence create(String tag, String geomTag, String by) {
		// The sequence must be created first because model(by) is called on it; if model(by)
		// fails, the new sequence stays in the list.
		MeshSequence seq = create(tag, geomTag);
		seq.model(by);
		return seq;
	}
}
