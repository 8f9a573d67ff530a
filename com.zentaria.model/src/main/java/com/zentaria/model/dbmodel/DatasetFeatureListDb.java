/*
 * Holds the list of dataset features under a node. New entries are DatasetFeature nodes created on
 * this list's node, and node events are wrapped in EventWrapper and handed to the list's method.
 * Both first initialization and reinitialization register event handlers through that method.
 * remove and clear try the cluster path first when an affected feature is removable and its
 * operation reports removal as a cluster operation; a non-empty cluster result ends the call,
 * otherwise the base class removes locally.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.DatasetFeatureList;
import com.zentaria.model.method.DatasetFeatureListMethod;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.api.IApiMigrator;

public class DatasetFeatureListDb extends PropFeatureListDb<DatasetFeatureDb> 
	implements IEventHandler, DatasetFeatureList<DatasetFeatureDb> {

	protected DatasetFeatureListDb(Node node) {
		super(node);
	}

	@Override
	public DatasetFeatureListMethod method() {
		return (DatasetFeatureListMethod) resolveMethod();
	}

	@Override
	public void doInitialize() {
		method().addEventHandlers();
	}

	@Override
	public void reInitializeThis(ReInitInfo stats) {
		// Handlers are registered again on reinitialization, the same as in doInitialize.
		method().addEventHandlers();
	}

	@Override
	public DatasetFeatureDb createPropFeatureInstance(String name, String tag) {
		final Node n = node.createNode(name, "DatasetFeature",tag);
		return (DatasetFeatureDb) n.getObjectEntity();	
	}


	@Override
	public void move(String featureTag, int steps) {
		try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this,featureTag, steps)) {
			// The history handle wraps moveFeature, and completeLog is skipped if the move throws.
			moveFeature(featureTag, steps);	
			mh.completeLog();
		}
	}

	/**
	 * Package-private and unlogged. It restricts moveTo to the "dataset_feature" kind.
	 */
	void moveFeature(String featureTag, int steps) {
		moveTo(featureTag, steps, "dataset_feature");
	}

	@Override
	public void remove(String tag) {
		// hasTag is checked first so that get(tag) is never called for an unknown tag. Removal
		// goes through the cluster only when the feature is removable and its operation reports
		// removal as a cluster operation.
		if(hasTag(tag) && get(tag).isRemovable() && get(tag).getOperation().removeIsClusterOperation()) {
			final ModelDbUtil.ModelCallResult rClu = ModelDbUtil.runClusterOperation(this,tag);
			if (!rClu.isEmpty()) return;			
		}
		super.remove(tag);		
	}
	
	@Override
	public void clear() {
		// A single qualifying feature is enough to send the whole clear through the cluster.
		if(stream().anyMatch(feature-> feature.isRemovable() && feature.getOperation().removeIsClusterOperation())) {
			final ModelDbUtil.ModelCallResult rClu = ModelDbUtil.runClusterOperation(this);
			if(!rClu.isEmpty()) return;
		}
		super.clear();
	}
	
	@Override
	protected OperationType getListOperationType() {
		return OperationType.DATASET;
	}
	
	@Override
	public String[] getAllowedOperations() {
		return method().getAllowedOperations();
	}
	
	@Override
	protected String docMarkerText() {
		return "DataSetList";
	}


	@Override
	protected String doGetDefaultName() {
		return "Data_sets";
	}

	@Override
	protected void handleNodeEvent(NodeEvent e) {
		// Each NodeEvent is wrapped in an EventWrapper before the method handles it.
		method().handleEvent(new EventWrapper(e));			
	}

	@Override
	public IApiMigrator.ModelFeature getFeatureType() {
        return IApiMigrator.ModelFeature.DATASET;
	}
}
