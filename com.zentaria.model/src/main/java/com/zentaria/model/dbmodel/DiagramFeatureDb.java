/*
 * Backs a diagram feature stored in a model node and ties it to a diagram operation and to a
 * physics feature. createOperation obtains a DIAGRAM operation from OperationManager, attaches it
 * to this feature and initializes it; the later lifecycle hooks cast that attached operation back
 * to IDiagramOperation to register event listeners and finish creation. After loading, block
 * parameters are re-initialized from the diagram contribution of the owning physics' app. Linking
 * a physics feature keeps both sides in step by moving this feature between their diagramFeatures
 * lists before the reference is stored.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.DiagramFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.diagram.DiagramEntity;
import com.zentaria.model.diagram.DiagramSymbolsDatabase;
import com.zentaria.model.operations.IDiagramOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

import java.util.List;

public class DiagramFeatureDb extends PropFeatureDb implements DiagramFeature {
	public DiagramFeatureDb(Node n) {
		super(n);
	}

	protected String docMarkerText() { return null;	}

	@Override
	protected IOperation createOperation() {
		IDiagramOperation op = (IDiagramOperation)(OperationManager.create(OperationType.DIAGRAM, getOperationID()));
		// setOperation runs before initialize, so the operation is already attached to this
		// feature when initialize receives it.
		this.setOperation(op);
		op.initialize(this);
		return op;
	}

	@Override
	protected PropFeatureListDb getFeatureListDb() {
		return null;
	}

	@Override
	protected void afterInitialize() {
		((IDiagramOperation)getOperation()).addEventListeners(this);
	}

	@Override
	protected void postInitialize2() {
		((IDiagramOperation)getOperation()).postCreateInit(this);
	}

	@Override
	protected void postLoadInitializeThis(boolean fast) {
		super.postLoadInitializeThis(fast);
		// The physics is exactly three containers up; any other nesting makes this cast throw
		// ClassCastException.
		Physics physics = (Physics) this.getContainer().getContainer().getContainer();
		String diagramContribution = physics.getApp().getDiagramContribution();
		DiagramSymbolsDatabase.reinitializeBlockParameters(new DiagramEntity(this), diagramContribution);
	}

	@Override
	public PhysicsFeature getPhysicsFeature() {
		return (PhysicsFeature) getReference("physicsFeature");
	}

	@Override
	public void setPhysicsFeature(PhysicsFeature i) {
		PhysicsFeature old = getPhysicsFeature();
		// The feature leaves the old physics feature's list before joining the new one, so it is
		// not left listed under the feature it is moving away from.
		if (old != null)
			((List<DiagramFeature>)old.getDiagramFeatures()).remove(this);
		if (i != null)
			((List<DiagramFeature>)i.getDiagramFeatures()).add(this);
		// Event listeners are registered again only after the new reference is stored.
		onSetValue("physicsFeature", i);
		((IDiagramOperation)getOperation()).addEventListeners(this);
	}
}
