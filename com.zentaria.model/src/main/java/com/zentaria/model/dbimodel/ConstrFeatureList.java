/*
 * A generic list of constraint features that adds a createReset taking another such list as its
 * source.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of constraint features")
public interface ConstrFeatureList<T extends ConstrFeature> extends GenericModelEntityList<T> {

	void createReset(ConstrFeatureList<? extends ConstrFeature> source, boolean reset);

}
