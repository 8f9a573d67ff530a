/*
 * Declares a list of ElemFeature entries kept in a String-keyed EMap that carries one ELEM_TYPES
 * type, with creation by tag and an optional value.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface ElemFeatureList extends ModelEntityList<ElemFeature>{
	public EMap<String, ElemFeature> getElems();
	
	public ELEM_TYPES getType();
	
	public void setType(ELEM_TYPES type);

	public ElemFeature create(String tag, String value);
	
	public ElemFeature create(String tag);

	void createReset(ElemFeatureList elementFeatureList,
			boolean foreignPaste);
}
