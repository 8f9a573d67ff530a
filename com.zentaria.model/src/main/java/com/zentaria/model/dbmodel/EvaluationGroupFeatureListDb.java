/*
 * EvaluationGroupFeatureListDb is the list container for evaluation-group features. It creates
 * each child as a node of node type "EvaluationGroupFeature", reorders children inside a history
 * log, and reports EVALUATIONGROUP as both its list operation type and its feature type.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.EvaluationGroupFeatureList;
import com.zentaria.model.method.EvaluationGroupFeatureListMethod;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.IApiMigrator;
import lombok.SneakyThrows;

public class EvaluationGroupFeatureListDb extends PropFeatureListDb<EvaluationGroupFeatureDb>
  implements EvaluationGroupFeatureList<EvaluationGroupFeatureDb>
{

  protected EvaluationGroupFeatureListDb(Node node) {
    super(node);
  }

  @Override
  public EvaluationGroupFeatureListMethod method() {
    return (EvaluationGroupFeatureListMethod) resolveMethod();
  }

  @Override
  public EvaluationGroupFeatureDb createPropFeatureInstance(String uniqueTag, String type) {
    // The child node is named by the unique tag and given node type "EvaluationGroupFeature" plus
    // the requested type; the entity object attached to that node is returned.
    Node feature = node.createNode(uniqueTag, "EvaluationGroupFeature", type);
    return (EvaluationGroupFeatureDb) feature.getObjectEntity();
  }

  @Override
  @SneakyThrows
  public void move(String tag, int moveDelta) {
    try (var mh = ModelDbUtil.beginHistoryLog(this, tag, moveDelta)) {
      // The reorder is recorded in the history log, and completeLog runs only if moveTo returns
      // normally.
      moveTo(tag, moveDelta, "evaluationgroup_feature" );
      mh.completeLog();
    }
  }

  @Override
  protected OperationType getListOperationType() {
    return OperationType.EVALUATIONGROUP;
  }

  @Override
  public String[] getAllowedOperations() {
    // The allowed operations are those OperationManager permits for an EVALUATIONGROUP sequence,
    // with this list passed as context.
    return OperationManager.getAllowedSequenceOperations(OperationType.EVALUATIONGROUP, this);
  }

  @Override
  protected String docMarkerText() {
    return "EvaluationGroupList";
  }

  @Override
  public IApiMigrator.ModelFeature getFeatureType() {
    return IApiMigrator.ModelFeature.EVALUATIONGROUP;
  }

  @Override
  protected String doGetDefaultName() {
    return "Evaluation_group";
  }
}
