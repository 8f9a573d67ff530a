/*
 * Declares a prop feature list that holds a reference to its owning BatchList.
 */
package com.zentaria.model.internal;

public interface BatchFeatureList extends PropFeatureList {
	BatchList getBatchList();
	void setBatchList(BatchList batchList);
	
}
