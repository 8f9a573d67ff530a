/*
 * Keeps the evaluation features of a result feature. Each member is created as an
 * "EvaluationFeature" node carrying its operation name, and the allowed operations come from
 * OperationManager for EVALUATION. Moves are recorded in a history log. Before a member is
 * removed, its operation handles the removal.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.EvaluationFeatureList;
import com.zentaria.model.method.EvaluationFeatureListMethod;
import com.zentaria.model.operations.IEvaluationOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.IApiMigrator;

public class EvaluationFeatureListDb extends PropFeatureListDb<EvaluationFeatureDb> implements EvaluationFeatureList<EvaluationFeatureDb> {

	protected EvaluationFeatureListDb(Node node) {
		super(node);
	}

	@Override
	public EvaluationFeatureListMethod method() {
		return (EvaluationFeatureListMethod) resolveMethod();
	}

	@Override
	public EvaluationFeatureDb createPropFeatureInstance(String tag, String opName) {
		return (EvaluationFeatureDb) node.createNode(tag, "EvaluationFeature", opName).getObjectEntity();
	}

	@Override
	public void move(String tag, int index) {
		try (var log = ModelDbUtil.beginHistoryLog(this, tag, index)) {
			// completeLog is reached only if moveTo returns normally; the log is closed by the try
			// block either way.
			moveTo(tag, index, "evaluation_feature");
			log.completeLog();
		}
	}

	
	@Override
	protected OperationType getListOperationType() {
		return OperationType.EVALUATION; 
	}
	
	@Override
	public String[] getAllowedOperations() {
		return OperationManager.getAllowedSequenceOperations(OperationType.EVALUATION, this);
	}

	@Override
	protected String docMarkerText() {
		return "EvaluationList";
	}
	
	@Override
	public IApiMigrator.ModelFeature getFeatureType() {
		return IApiMigrator.ModelFeature.EVALUATION;
	}
	
	@Override
	protected String doGetDefaultName() {
		return "Evaluation";
	}
	
	@Override
	protected void beforeRemove(String tag) {
		// An unknown tag skips the operation call, so nothing is done before removal.
		if (hasTag(tag)) {
			EvaluationFeatureDb evaFeatureDb = get(tag);
			IEvaluationOperation op = evaFeatureDb.getOperation();
			op.handleRemove();
		}	
	}
}
