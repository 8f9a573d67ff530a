/*
 * Dataset unit property that reports no unit for any input and no unit setting. It declines the
 * converter, stays selectable, and offers no description of valid values.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.PropFeature;

/**
 * Unit property that has no unit.
 */
public class NoUnitProp extends DatasetUnitProp {

	public NoUnitProp(PropFeature feat) {
		super(feat);
	}

	@Override
	protected String unitFor(final String str) {
		return null;
	}

	@Override
	public String[] describeValid() {
		return new String[] { };
	}

	@Override
	public String getUnitSetting() {
		return null;
	}

	@Override
	public boolean usesConverter() {
		return false;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}
}
