package com.zentaria.core.checks;

import com.zentaria.core.FeatureListCheck;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.ResultFeatureList;
import com.zentaria.util.methods.ArrayUtil;

/**
 * Check of a property that refers to one result feature; with levels only plot groups of those
 * space dimensions may be chosen. With defaultAllowed the default value is a value of its own, before
 * the features (a job's plot group "Default", which refers to none); else it stands alone when no
 * feature may be chosen.
 */
public class ResultReferenceCheck extends FeatureListCheck {

	private final int[] levels;
	private final String defaultValue;

	public ResultReferenceCheck(PropFeature owner, ResultFeatureList features, int[] levels, String defaultValue, boolean defaultAllowed) {
		super(owner, features, defaultAllowed ? defaultValue : null);
		this.levels = levels;
		this.defaultValue = defaultValue;
	}

	@Override
	protected boolean accepts(com.zentaria.model.internal.ModelEntity entity) {
		return super.accepts(entity) && (levels == null || (entity instanceof ResultFeature && ArrayUtil.contains(levels, ((ResultFeature)entity).getSDim())));
	}

	/** The default value refers to no feature. */
	@Override
	public com.zentaria.model.dbimodel.ModelEntity resolveEntity(String tag) {
		return tag != null && tag.equals(defaultValue) ? null : super.resolveEntity(tag);
	}

	/** The same for the entities of the EMF model, which a new feature's default is set through. */
	@Override
	public com.zentaria.model.internal.ModelEntity resolveEntry(String tag) {
		return tag != null && tag.equals(defaultValue) ? null : super.resolveEntry(tag);
	}

	/** With no feature to choose, the default value is the only one. */
	@Override
	public String[] getAllowedValues() {
		String[] allowed = super.getAllowedValues();
		return allowed.length > 0 || defaultValue == null ? allowed : new String[] { defaultValue };
	}
}
