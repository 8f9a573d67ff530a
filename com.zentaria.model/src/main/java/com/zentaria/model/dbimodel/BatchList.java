package com.zentaria.model.dbimodel;

import static com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType.ACCESS;
import static com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType.READ;
import static com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType.WRITE;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * Top-level list of batch jobs, which is iterable over its features.
 */
@TypeDoc("List of batch jobs")
public interface BatchList extends IFeatureListCreate<BatchFeature>, ModelEntity, Iterable<PropFeature> {
	
	/**
	 * Getter counterpart of feature(), returning the same task list type.
	 */
	BatchFeatureList<? extends PropFeature> getFeature();

	/** Create a batch job. */
	@Override
	@MethodDoc(doc = "Creates a batch job", ret = "Created batch job", type = WRITE)
	BatchFeature create(@ParamDoc(name = "tag", doc = "Batch job tag") String tag, 
	                    @ParamDoc(name = "type", doc = "Batch job type: <code>Parametric</code>, "
	                        + "<code>Batch</code>, or <code>Cluster</code>") String type);

	/** Removes the batch job corresponding to tag from the list.
	 *
	 * @param tag tag string
	 */
	@MethodDoc(doc = "Removes a batch job", type = WRITE)
	void remove(@ParamDoc(name = "tag", doc = "Batch job tag") String tag);

	/** Remove all entities in the list. */
	@MethodDoc(doc = "Remove all entities in the list.", type = WRITE)
	void clear();
	
	/**
	 * This rebuilds the list from copy, and ignoreChildren controls whether child tasks are
	 * rebuilt too.
	 */
	void createReset(BatchList copy, boolean ignoreChildren);

	/** Get the tasks of the batch job. */
	@MethodDoc(doc = "Returns the tasks of a batch job", ret = "List of tasks", type = ACCESS)
	BatchFeatureList<? extends PropFeature> feature();

	/** Get the tags of the batch jobs. */
	@MethodDoc(doc = "Returns the tags of the batch jobs", ret = "Batch job tags", type = READ)
	String[] tags();

	/** Get the number of batch jobs. */
	@MethodDoc(doc = "Returns the number of batch jobs", ret = "Number of batch jobs", type = READ)
	int size();

	/**
	 * The result is the job itself, even though the ret text says "Batch job tag".
	 */
	@MethodDoc(doc = "Returns a batch job", ret = "Batch job tag", type = ACCESS)
	BatchFeature get(@ParamDoc(name = "tag", doc = "Batch job tag") String tagID);

	/**
	 * This refreshes each job's state key.
	 */
	void updateBatchFeatureStateKeys();
	
	/**
	 * This stores each job's state key.
	 */
	void saveBatchFeatureStateKeys();
}
