/*
 * Presents a wrapped dbimodel PairList as the public PairList. create forwards its arguments and
 * passes the new dbimodel Pair through ExternalUtil.returnObject with true before casting it, and
 * move forwards the tag and index unchanged.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Pair;
import com.zentaria.model.PairList;
import com.zentaria.model.util.ExternalUtil;

public class PairListImplInternal extends ModelEntityListImplInternal<Pair, com.zentaria.model.dbimodel.Pair> implements
		PairList {
	private com.zentaria.model.dbimodel.PairList internal;

	protected PairListImplInternal(com.zentaria.model.dbimodel.PairList internal) {
		super(internal);
		this.internal = internal;
	}

	public Pair create(String namedPair, String type, String dim) {
		return (Pair) ExternalUtil.returnObject(internal.create(namedPair, type, dim), true);
	}

	/**
	 * Same as the three-argument create, with entityDim also passed through.
	 */
	public Pair create(String namedPair, String type, String dim, int entityDim) {
		return (Pair) ExternalUtil.returnObject(internal.create(namedPair, type, dim, entityDim), true);
	}

	public void move(String tag, int index) {
		internal.move(tag, index);
	}
}
