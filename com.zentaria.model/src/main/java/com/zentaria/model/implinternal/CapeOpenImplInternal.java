/*
 * Wraps a dbimodel CapeOpen, forwarding feature creation, feature lookup and material creation,
 * and converts each returned model object through ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.CapeOpen;
import com.zentaria.model.CapeOpenFeature;
import com.zentaria.model.CapeOpenFeatureList;
import com.zentaria.model.Material;
import com.zentaria.model.util.ExternalUtil;

public class CapeOpenImplInternal extends ModelEntityImplInternal implements CapeOpen {
	private com.zentaria.model.dbimodel.CapeOpen internal;

	protected CapeOpenImplInternal(com.zentaria.model.dbimodel.CapeOpen internal) {
		super(internal);
		this.internal = internal;
	}

	public CapeOpenFeature create(String tag, String type) {
		return (CapeOpenFeature) ExternalUtil.returnObject(this.internal.create(tag, type), true);
	}

	/**
	 * All ten arguments, including the nested String arrays, are forwarded in the same order with
	 * no checks here, and the resulting material is converted to the public Material.
	 */
	public Material createMaterial(String s, String s1, String s2, String[] ss, String[] ss1, String[] ss2, String[][] ss3, String s3, String[][] ss4, String[] ss5) {
		return (Material) ExternalUtil.returnObject(this.internal.createMaterial(s, s1, s2, ss, ss1, ss2, ss3, s3, ss4, ss5), true);
	}

	public CapeOpenFeatureList feature() {
		return (CapeOpenFeatureList) ExternalUtil.returnObject(this.internal.feature(), true);
	}

	/**
	 * Unlike CapeOpenFeature.feature(String), there is no receiver check here.
	 */
	public CapeOpenFeature feature(String tag) {
		return (CapeOpenFeature) ExternalUtil.returnObject(this.internal.feature(tag), true);
	}
}
