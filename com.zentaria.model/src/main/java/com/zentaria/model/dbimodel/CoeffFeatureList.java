/*
 * Generic list of coefficient form features whose only own member is createReset, which takes
 * another such list and a resetDisabled flag.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of coefficient form features")
public interface CoeffFeatureList<T extends CoeffFeature> extends GenericModelEntityList<T> {

	void createReset(final CoeffFeatureList<? extends CoeffFeature> coeffList, final boolean resetDisabled);
	
}
