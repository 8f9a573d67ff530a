/*
 * Lists, as allowed values, the tags of all geometry features in the entity list resolved by the
 * base reference check; the constructor passes its arguments through to that check unchanged.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;

import java.util.ArrayList;
import java.util.List;

public class GeomFeatureReferenceCheck extends
		ModelEntityReferenceCheck<GeomFeature> {

	public GeomFeatureReferenceCheck(PropFeature feature, ModelEntityList<GeomFeature> entities, String label,
			ModelEntity parentEntity, String[] indirections) {
		super(feature, entities, label, parentEntity, indirections);
	}

	@Override
	public String[] getAllowedValues() {
		// A list that cannot be resolved gives no allowed values instead of an error.
		if (resolveEntityList() == null) {
			return new String[0];
		}
		List<String> list = new ArrayList<String>();
		// The raw double cast reinterprets the resolved list as a list of geometry features.
		for (GeomFeature entity : (ModelEntityList<GeomFeature>) (ModelEntityList) resolveEntityList()) {
			list.add(entity.tag());
		}
		return list.toArray(new String[0]);
	}
}
