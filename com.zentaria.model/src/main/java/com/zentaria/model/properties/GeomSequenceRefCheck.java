/*
 * Lists, as allowed values, the tags of those geometry sequences in the resolved entity list that
 * are main geometries.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;

import java.util.ArrayList;
import java.util.List;

public class GeomSequenceRefCheck extends
		ModelEntityReferenceCheck<GeomSequence> {

	public GeomSequenceRefCheck(PropFeature feature, ModelEntityList<? extends GeomSequence> entities, String label,
			GeomSequence parentEntity, String... indirections) {
		super(feature, entities, label, parentEntity, indirections);
	}

	@Override
	public String[] getAllowedValues() {
		if (resolveEntityList() == null) {
			return new String[0];
		}
		List<String> list = new ArrayList<String>();
		for (GeomSequence entity : (ModelEntityList<GeomSequence>) (ModelEntityList) resolveEntityList()) {
			// A main geometry lying in a derived extra dimension is offered only when the checked
			// feature exists and is derived from another; main geometries outside such a dimension
			// are always offered.
			if (entity.isMainGeometry(false) && 
				(feature != null && feature.getDerivedFrom() != null || 
				 !entity.isInDerivedExtraDim())) {
				list.add(entity.tag());
			}
		}
		return list.toArray(new String[0]);
	}	
}
