package com.zentaria.geommesh.geom;

import com.zentaria.core.EntityListCheck;
import com.zentaria.model.internal.GeomList;
import com.zentaria.model.internal.PropFeature;

/**
 * Check of a property that refers to one geometry sequence of the model, with an optional keyword
 * (e.g. "all"); the sequence with the excluded tag, if given, may not be chosen.
 */
public class GeomSequenceCheck extends EntityListCheck {

	private final String excludedTag;

	public GeomSequenceCheck(PropFeature owner, GeomList geoms, String excludedTag, String keyword) {
		super(owner, geoms, keyword);
		this.excludedTag = excludedTag;
	}

	@Override
	protected boolean accepts(com.zentaria.model.internal.ModelEntity entity) {
		return excludedTag == null || !excludedTag.equals(entity.tag());
	}
}
