/*
 * Adapts an internal dbimodel element feature to the public ElemFeature API, forwarding reads such
 * as value, isExpression and getModifier directly. Each setter and single-item lookup returns a
 * feature. When the internal call hands back its own receiver, the wrapper returns this so fluent
 * chains stay on one public object; any other result passes through ExternalUtil.returnObject and
 * is cast. The list lookups field() and pos() always go through returnObject, and selection()
 * narrows the inherited result to XDLocalSelection.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ElemFeature;
import com.zentaria.model.ElemFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.XDLocalSelection;

public class ElemFeatureImplInternal extends SelectionEntityImplInternal implements ElemFeature{

	/**
	 * Kept in the element-feature type as well as passed to super, so the calls below need no
	 * cast. ElementImplInternal extends this class and holds its own narrower reference as well.
	 */
	private com.zentaria.model.dbimodel.ElemFeature internal;
	
	protected ElemFeatureImplInternal(com.zentaria.model.dbimodel.ElemFeature internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public ElemFeatureList field() {
		com.zentaria.model.dbimodel.ElemFeatureList resPack = internal.field();
		return (ElemFeatureList) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public ElemFeature field(String feature) {
		com.zentaria.model.dbimodel.ElemFeature resPack = internal.field(feature);
		// Identity comparison: a self-return from the internal call maps to this wrapper. The same
		// pattern repeats in every setter below.
		if (resPack == internal) {
			return this;
		} else {
			return (ElemFeature) ExternalUtil.returnObject(resPack, true);
		}
	}

	@Override
	public boolean getModifier(int mode) {
		// The mode integer is passed through unchecked, so its valid range is decided by the
		// internal feature.
		return internal.getModifier(mode);
	}

	@Override
	public boolean isExpression() {
		return internal.isExpression();
	}

	@Override
	public ElemFeature isExpression(boolean flag) {
		com.zentaria.model.dbimodel.ElemFeature resPack = internal.isExpression(flag);
		if (resPack == internal) {
			return this;
		} else {
			return (ElemFeature) ExternalUtil.returnObject(resPack, true);
		}
	}

	@Override
	public ElemFeatureList pos() {
		com.zentaria.model.dbimodel.ElemFeatureList resPack = internal.pos();
		return (ElemFeatureList) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public ElemFeature pos(int pos) {
		com.zentaria.model.dbimodel.ElemFeature resPack = internal.pos(pos);
		if (resPack == internal) {
			return this;
		} else {
			return (ElemFeature) ExternalUtil.returnObject(resPack, true);
		}
	}

	@Override
	public ElemFeature set(String key, String value) {
		com.zentaria.model.dbimodel.ElemFeature resPack = internal.set(key, value);
		if (resPack == internal) {
			return this;
		} else {
			return (ElemFeature) ExternalUtil.returnObject(resPack, true);
		}
	}

	@Override
	public ElemFeature set(String key, String[] value) {
		com.zentaria.model.dbimodel.ElemFeature resPack = internal.set(key, value);
		if (resPack == internal) {
			return this;
		} else {
			return (ElemFeature) ExternalUtil.returnObject(resPack, true);
		}
	}

	@Override
	public ElemFeature set(String key, String[][] value) {
		// The two-dimensional array is passed as given; this wrapper does no copying or validation
		// of its rows.
		com.zentaria.model.dbimodel.ElemFeature resPack = internal.set(key, value);
		if (resPack == internal) {
			return this;
		} else {
			return (ElemFeature) ExternalUtil.returnObject(resPack, true);
		}
	}

	@Override
	public ElemFeature setModifier(boolean value, int mode) {
		com.zentaria.model.dbimodel.ElemFeature resPack = internal.setModifier(value, mode);
		if (resPack == internal) {
			return this;
		} else {
			return (ElemFeature) ExternalUtil.returnObject(resPack, true);
		}
	}

	@Override
	public String value() {
		return internal.value();
	}

	@Override
	public ElemFeature value(String value) {
		com.zentaria.model.dbimodel.ElemFeature resPack = internal.value(value);
		if (resPack == internal) {
			return this;
		} else {
			return (ElemFeature) ExternalUtil.returnObject(resPack, true);
		}
	}

	/**
	 * The wrapped feature's selection is an extra-dimension local selection.
	 */
	public XDLocalSelection selection() {
		// Throws ClassCastException if the inherited selection is not an XDLocalSelection.
		return (XDLocalSelection) super.selection();
	}
}
