/*
 * Adapts a design property feature to the variable database interface by reading name, symbol,
 * description and size from the feature's properties. Whether a description and a size exist is
 * checked once in the constructor, so properties added to the feature later are not seen by descr,
 * size or spec. dimension and unit always return null.
 */
package com.zentaria.design;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.DesignParameterUtil;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.param.ParamSpec;

public class DesignVariableData implements VariableDataBase{
	private PropFeature feature;
	private boolean hasDescription;
	private boolean hasSize;
	
	public DesignVariableData(PropFeature designFeature){
		this.feature = designFeature;
		hasDescription = designFeature.hasProperty(PropertyID.DESCRIPTION.getName());		
		hasSize = designFeature.hasProperty(PropertyID.SIZE.getName());		
	}
	
	public String descr() {
		return (hasDescription)? PropFeatureUtil.getLocalizedString(feature, PropertyID.DESCRIPTION.getName()):null;
	}

	public int[] dimension() {
		return null;
	}

	public String unit() {
		return null;
	}

	public IPhysicalQuantity id() {
		// spec() is built twice here; it is null unless both a description and a size exist, and
		// in that case id is null too.
		return (spec()!=null) ? spec().getPhysicalIdentifier(): null;
	}

	public String matName() {
		return name() + VariableDB.ApiRes.d.name();
	}

	public String name() {
		return feature.getString(PropertyID.NAME.getName());
	}

	public int[] size() {
		if (hasSize) return DesignParameterUtil.getDims2(feature);
		return null;
	}

	public ParamSpec spec() {
		// Missing either the description or the size yields no spec at all, even when the other is
		// present.
		if (!(hasDescription && hasSize)) return null;
		return DesignParameterUtil.createParamSpec(feature);
	}

	public String symbol() {
		// Falls back to the plain name when the feature has no symbol property.
		if (feature.hasProperty(PropertyID.SYMBOL.getName())) return feature.getString(PropertyID.SYMBOL.getName());
		return name();
	}
	
	public PropFeature getFeature(){
		return feature;
	}

}
