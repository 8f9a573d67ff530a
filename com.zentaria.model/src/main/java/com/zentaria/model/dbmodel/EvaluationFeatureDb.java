/*
 * An evaluation feature is a numerical feature backed by an EVALUATION operation, which is created
 * from its operation ID and initialized against its parent feature. Sub-features live in a child
 * "EvaluationFeatureList" that is created on demand, and create adds to that list inside a history
 * log. The parent is the result feature that owns the list this feature sits in. The key combines
 * this feature's own values with the keys of each enclosing result feature. Switching it active or
 * inactive also refreshes its edit status.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.EvaluationFeature;
import com.zentaria.model.dbimodel.EvaluationFeatureList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultBaseFeature;
import com.zentaria.model.method.EvaluationFeatureMethod;
import com.zentaria.model.operations.IEvaluationOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.api.IApiMigrator;

import java.util.Optional;

public class EvaluationFeatureDb extends NumericalBaseFeatureDb implements EvaluationFeature {

	public EvaluationFeatureDb(Node node) {
		super(node);
	}

	@Override
	public EvaluationFeatureMethod method() {
		return (EvaluationFeatureMethod) resolveMethod();
	}

	@Override
	public IEvaluationOperation getOperation() {
		return (IEvaluationOperation) super.getOperation();
	}

	@Override
	public IApiMigrator.ModelFeature getFeatureType() {
		return IApiMigrator.ModelFeature.EVALUATION;
	}

	@Override
	public EvaluationFeatureList<? extends PropFeature> feature() {
		return (EvaluationFeatureList) getFeature();
	}

	@Override
	public EvaluationFeature feature(String tag) {
		return (EvaluationFeature) findFeature( tag, "evaluation_feature");
	}

	@Override
	protected IOperation createOperation() {
		// The operation is stored on the feature before initialize runs, and is given this feature
		// and the parent feature found by OperationIDUtil.
		IOperation op = OperationManager.create(OperationType.EVALUATION, getOperationID());
		setOperation(op);
		((IEvaluationOperation) op).initialize(this, OperationIDUtil.getParentFeature(this, null), -1);
		return op;
	}
	
	@Override
	protected PropFeatureListDb getFeatureListDb() {
		return (PropFeatureListDb) getOrCreateChild("feature", "EvaluationFeatureList");
	}
	
	@Override
	protected String docMarkerText() {
		return "evaluation_" +getOperationID();
	}
	
	@Override
	public EvaluationFeature create(String tag, String opName) {
		try (var log = ModelDbUtil.beginHistoryLog(this, tag, opName)) {
			return log.completeLog( feature().create(tag, opName));
		}
	}

	@Override
	public ISelectionFilter getSelectionFilter(AbstractSelection selectionObj) {
		return getOperation().getSelectionFilter(this);
	}

	@Override
	public ResultBaseFeature getParent() {
		// The parent is two levels up, the owning list and then that list's owner; a missing
		// container or an owner that is not a ResultBaseFeature yields null.
		return (ResultBaseFeature) Optional.ofNullable(getContainer())
				.map(list -> list.getContainer())
				.filter(ResultBaseFeature.class::isInstance)
				.orElse(null);
	}
	
	@Override
	public ModelEntity active(boolean active) {
		ModelEntity me = super.active(active);
		// The edit status is refreshed after the superclass has applied the new active state.
		updateEditStatus(false);
		return me;
	}
	
	@Override
	public String generateKey(String[] values) {
		// Example: an evaluation in result feature R1, which sits in result feature R0, gets its
		// own key, then R1's key, then R0's key, each ancestor built without values.
		StringBuilder key = new StringBuilder(buildKey(values, true, true));
		if (isInModel()) {
			//add keys of the parent result features
			if (getContainer().getContainer() instanceof ResultBaseFeature) {
				ResultBaseFeatureDb featureDb = this;
				// The walk climbs one list-and-owner step at a time and stops at the first owner
				// that is not a ResultBaseFeatureDb.
				while (featureDb.getContainer().getContainer() instanceof ResultBaseFeatureDb ) {
					featureDb = (ResultBaseFeatureDb) featureDb.getContainer().getContainer();
					key.append(featureDb.buildKey(null, false, true));
				}
			}
		}
		return key.toString();
	}	
}
