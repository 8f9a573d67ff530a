/*
 * Keeps the ordered list of result features stored under a node. Each feature is created as a
 * child node of kind "ResultFeature", and its object entity is cast back to a ResultFeatureDb.
 * Adding a feature respects the model results' local-property mode. Moving a feature runs inside a
 * history-log handle. Removing a feature first tells that feature's post operation. Allowed
 * operations depend on the container: a Results container gets POST sequence operations from
 * OperationManager, while a result-feature container gets its operation's sub-operations.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.ResultFeatureList;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.method.ResultFeatureListMethod;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.IApiMigrator;

public class ResultFeatureListDb
  extends PropFeatureListDb<ResultFeatureDb>
  implements ResultFeatureList<ResultFeatureDb>
{
  protected ResultFeatureListDb(Node node)
  {
    super(node);
  }
  
  public ResultFeatureListMethod method()
  {
    return (ResultFeatureListMethod) resolveMethod();
  }
  
  /**
   * The superclass adds the feature first. If ResultsDb.initLocalProperties has already switched
   * the results into local-property mode, the new feature is initialized as well, so features
   * added later join the same mode.
   */
  public void internalAddFeature(ResultFeatureDb feature, String tag, String type)
  {
    super.internalAddFeature(feature, tag, type);
    if (getModel().result().isUsingLocalProperties()) {
      feature.initLocalProperties();
    }
  }
  
  public ResultFeatureDb createPropFeatureInstance(String tag, String type)
  {
    // The node factory creates and binds the entity. The cast assumes a "ResultFeature" node
    // always yields a ResultFeatureDb.
    Node featureNode = this.node.createNode(tag, "ResultFeature", type);
    return (ResultFeatureDb)featureNode.getObjectEntity();
  }
  
  public void move(String tag, int index)
  {
    // The history handle is closed on every path; a close failure is attached to the primary exception.
    ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[] { tag, Integer.valueOf(index) });Throwable primary = null;
    try
    {
      // The method object prepares before the list is actually reordered. completeLog is reached
      // only when both steps succeed, so a failed move is never logged as complete.
      method().prepareForMove(tag, index);
      moveTo(tag, index, "plot");
      handle.completeLog();
    }
    catch (Throwable thrown)
    {
      // The exception is remembered before it is rethrown so the finally block can attach any
      // close failure to it as suppressed.
      primary = thrown;throw thrown;
    }
    finally
    {
      if (handle != null) {
        if (primary != null) {
          try
          {
            handle.close();
          }
          catch (Throwable closeException)
          {
            primary.addSuppressed(closeException);
          }
        } else {
          handle.close();
        }
      }
    }
  }
  
  protected void beforeRemove(String tag)
  {
    // A tag that is not in the list is ignored. Otherwise the feature's operation must be an
    // IPostOperation, or the cast fails before handleRemove runs.
    if (hasTag(tag))
    {
      IPostOperation operation = (IPostOperation)((ResultFeature)get(tag)).getOperation();
      operation.handleRemove();
    }
  }
  
  protected OperationType getListOperationType()
  {
    return OperationType.POST;
  }
  
  public String[] getAllowedOperations()
  {
    String[] allowedOperations = null;
    // For a Results container, the sequence operations come from OperationManager. For anything
    // else, the container is cast to ResultFeature and its operation lists the sub-operations it
    // allows.
    if ((getContainer() instanceof Results)) {
      allowedOperations = OperationManager.getAllowedSequenceOperations(OperationType.POST, this);
    } else {
      allowedOperations = ((ResultFeature)getContainer()).getOperation().getAllowedSubOperations();
    }
    return allowedOperations;
  }
  
  protected String docMarkerText()
  {
    return "ResultList";
  }
  
  public IApiMigrator.ModelFeature getFeatureType()
  {
    return IApiMigrator.ModelFeature.E;
  }
  
  public String[][] insert(String source, String[] tags, String... targetTags)
  {
    return super.insert(source, tags, targetTags);
  }
}
