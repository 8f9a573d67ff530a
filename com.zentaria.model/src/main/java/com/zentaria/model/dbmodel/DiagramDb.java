/*
 * Models a diagram feature made of a view child, a feature list and a DIAGRAM operation. getView
 * creates the "diagramview" child on first access and sets its sdim to 2 only at that point.
 * create logs the call and returns the feature made by the list. createOperation attaches the
 * operation before initializing it. postInitialize2 and onReInitialize both call feature() and
 * discard the result, and postInitialize2 then lets the operation finish setup with
 * postCreateInit.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Diagram;
import com.zentaria.model.dbimodel.DiagramFeature;
import com.zentaria.model.dbimodel.DiagramFeatureList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.operations.IDiagramOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.ReInitInfo;

public class DiagramDb extends PropFeatureDb implements Diagram {

	public DiagramDb(Node node) {
		super(node);
	}

	@Override
	protected String docMarkerText() {
		return null;
	}


	@Override
	public View getView() {	
		// Existence is checked before getOrCreate because afterwards the child always exists. This
		// check is the only way to tell that the view was just created and needs its default.
		final boolean exists = getChildEntity("diagramview") !=  null;
		final View view = (View) getOrCreateChildWithOperation("diagramview","View", "DIAGRAMVIEW");
		// a newly created view defaults to two dimensions
		if (!exists) view.getNode().dSet("sdim", 2);
		return view;
	}

	@Override
	public DiagramFeatureList<? extends PropFeature> getDiagramFeatures() {
		// This is a node property, separate from the "feature" child list that feature() returns.
		return (DiagramFeatureList) node.dGet("diagramFeatures");
	}

	@Override
	public void setDiagramFeatures(DiagramFeatureList diagramFeatures) {
		node.dSet("diagramFeatures", diagramFeatures);			
	}

	@Override
	public DiagramFeatureList feature() {
		return (DiagramFeatureList) getFeature();
	}

	@Override
	public DiagramFeature feature(String tag) {
		return (DiagramFeature) findFeature(tag, "diagram_feature");		
	}

	@Override
	public View view() {
		return getView();
	}

	@Override
	public DiagramFeature create(String tag, String featuretype) {
		try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, featuretype)) {
			return mh.completeLog(feature().create(tag, featuretype));
		}	
	}

	@Override
	protected IOperation createOperation() {
		IDiagramOperation op = (IDiagramOperation)
				OperationManager.create(OperationType.DIAGRAM, getOperationID());
		// The operation is set on this feature before initialize is called on it.
		setOperation(op);
		op.initialize(this);
		return op;	
	}

	@Override
	protected PropFeatureListDb getFeatureListDb() {
		// Unlike DatasetFeatureDb, this calls node.createNode directly instead of
		// getOrCreateChild.
		return (PropFeatureListDb) node.createNode("feature", "DiagramFeatureList")
				.getObjectEntity();
	}

	@Override
	protected void afterInitialize() {
		// no-op		
	}

	@Override
	protected void postInitialize2() {
		// feature() is called first, then the operation's postCreateInit receives this diagram.
		feature();
		((IDiagramOperation)getOperation()).postCreateInit(this);		
	}

	@Override
	protected void onReInitialize(ReInitInfo stats) {
		super.onReInitialize(stats);
	
		feature();
	}

}
