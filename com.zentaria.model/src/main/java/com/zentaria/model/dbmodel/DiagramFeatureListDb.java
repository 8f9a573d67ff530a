/*
 * Ordered list of diagram features that creates its entries as DiagramFeature nodes and reports
 * DIAGRAM as its operation type. The public create call wraps the work in a history log entry.
 * createFeature is routed to createDiagramFeature, so creation through inherited code also sends
 * the new node's initialized event. Clearing first detaches each removable diagram feature from
 * its physics feature before the base clear runs.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.DiagramFeature;
import com.zentaria.model.dbimodel.DiagramFeatureList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class DiagramFeatureListDb extends PropFeatureListDb implements DiagramFeatureList {
	public DiagramFeatureListDb(Node n) {
		super(n);
	}

	@Override
	public DiagramFeature create(String tag, String opcode) {
		// Try-with-resources closes the history handle even if creation throws; completeLog
		// records and returns the new feature.
		try (ModelDbUtil.MethodHandle l = ModelDbUtil.beginHistoryLog(this, tag, opcode)) {
			DiagramFeature retVal = createDiagramFeature(tag, opcode);
			return l.completeLog(retVal);
		}
	}

	protected DiagramFeature createDiagramFeature(String tag, String opcode) {
		DiagramFeature feature = (DiagramFeature)super.createFeature(tag, opcode);
		// The initialized event is sent only after the base class has finished creating the
		// feature.
		feature.getNode().sendInitializedEvent();
		return feature;
	}

	@Override
	public PropFeature createPropFeatureInstance(String tag, String opcode) {
		return (PropFeature)node.createNode(tag, "DiagramFeature",opcode).getObjectEntity();
	}

	@Override
	protected OperationType getListOperationType() {
		return OperationType.DIAGRAM;
	}

	@Override
	public String[] getAllowedOperations() {
		return OperationManager.getAllowedSequenceOperations(OperationType.DIAGRAM, this);
	}

	@Override
	protected String docMarkerText() { return null; }

	// override to set physics feature of diagram block to null
	public void doClear() {
		// setPhysicsFeature(null) takes each removable feature out of its physics feature's
		// diagramFeatures list before the entries are cleared; non-removable entries stay linked.
		for (Object kid: getListView()) {
			if ((kid instanceof DiagramFeature) && ((DiagramFeature)kid).isRemovable())
				((DiagramFeature)kid).setPhysicsFeature(null);
		}
		super.doClear();
	}
	
	/**
	 * Routes base-class creation through createDiagramFeature, so features created by inherited
	 * code also send the initialized event.
	 */
	@Override
	protected PropFeature createFeature(String tag, String opcode) {return createDiagramFeature(tag, opcode);}
}
