/*
 * A result-problem feature whose behavior lives in an operation of type RESULTPROBLEM, built from
 * this feature's operation ID. createOperation stores the operation on the feature before
 * initializing it with this feature and its parent feature. afterInitialize registers the
 * operation's event handlers through a wrapper around the model. postCreateInitialize runs the
 * operation's post-create step. Child features live in a "feature" child list of kind
 * "ResultProblemFeatureList".
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.ResultProblemFeature;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IPostBaseOperation;
import com.zentaria.model.operations.IResultProblemOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.model.util.EventManagerWrapper;

public class ResultProblemFeatureDb
  extends ResultBaseFeatureDb
  implements ResultProblemFeature
{
  public ResultProblemFeatureDb(Node node)
  {
    super(node);
  }
  
  protected IOperation createOperation()
  {
    IOperation operation = OperationManager.create(OperationType.RESULTPROBLEM, getOperationID());
    // The operation is attached to the feature before initialize runs, so getOperation already
    // returns it during and after that call.
    setOperation(operation);
    ((IPostBaseOperation)operation).initialize(this, OperationIDUtil.getParentFeature(this, null), -1);
    return operation;
  }
  
  protected PropFeatureListDb getFeatureListDb()
  {
    return getChildEntity("feature", "ResultProblemFeatureList");
  }
  
  protected void afterInitialize()
  {
    ((IResultProblemOperation)getOperation()).addEventHandlers(new EventManagerWrapper(getModel()), this);
  }
  
  protected void postCreateInitialize()
  {
    ((IPostBaseOperation)getOperation()).postCreateInit(this);
  }
  
  protected String docMarkerText()
  {
    // The marker embeds the operation ID, so the marker text differs between result-problem
    // operation IDs.
    return "resultproblem_" + getOperationID();
  }
  
  public PropFeatureList<? extends PropFeature> feature()
  {
    return getFeature();
  }
}
