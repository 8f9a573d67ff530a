/*
 * Keeps the list of result-problem features. Each one is created as a child node of kind
 * "ResultProblemFeature", and allowed operations are the RESULTPROBLEM sequence operations. Every
 * successful create sends a MODIFIED_PROBLEM event on the list's container.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.ResultProblemFeature;
import com.zentaria.model.dbimodel.ResultProblemFeatureList;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class ResultProblemFeatureListDb
  extends PropFeatureListDb<ResultProblemFeature>
  implements ResultProblemFeatureList<ResultProblemFeature>
{
  public ResultProblemFeatureListDb(Node node)
  {
    super(node);
  }
  
  protected OperationType getListOperationType()
  {
    return OperationType.RESULTPROBLEM;
  }
  
  public String[] getAllowedOperations()
  {
    return OperationManager.getAllowedSequenceOperations(OperationType.RESULTPROBLEM, this);
  }
  
  protected String docMarkerText()
  {
    return "ResultProblemList";
  }
  
  public ResultProblemFeatureDb createPropFeatureInstance(String tag, String type)
  {
    Node featureNode = this.node.createNode(tag, "ResultProblemFeature", type);
    return (ResultProblemFeatureDb)featureNode.getObjectEntity();
  }
  
  public ResultProblemFeature create(String tag, String type)
  {
    // The event is sent only after the superclass create returns, so a failed create sends
    // nothing.
    ResultProblemFeature feature = super.create(tag, type);
    getModel().metaUtil().getModelEventManager().sendNamedEvent(getContainer(), NAMED_EVENT.MODIFIED_PROBLEM);
    return feature;
  }
}
