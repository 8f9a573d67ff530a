package com.zentaria.model.dbimodel;

import static com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType.WRITE;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * Task list that supports reordering through IListMove and keeps a back reference to its batch
 * list.
 */
@TypeDoc("List of tasks")
public interface BatchFeatureList<T extends BatchFeature> extends IListMove, PropFeatureList<T> {
	
	/**
	 * This returns the owning batch list as set by setBatchList.
	 */
	BatchList getBatchList();
	
	void setBatchList(BatchList batchList);
	
	/**
	 * Create a batch feature.
	 * 
	 * @param tag
	 *          Feature tag.
	 * @param oper
	 *          Type of feature.
	 * @return Return the created feature.
	 */
	@Override
	@MethodDoc(doc = "Create a batch feature.", 
	    ret = "Created batch feature.", 
	    type = WRITE)
	BatchFeature create(
	    @ParamDoc(name = "tag", doc = "Feature tag.") 
	      String tag, 
	    @ParamDoc(name = "oper", doc = "Type of feature.") 
	      String oper);

}
