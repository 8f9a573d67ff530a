/*
 * Holds result-level parameters as expression values on a node. setParameter adds or replaces an
 * expression, fires an expression-changed event when an existing value really changes, and then
 * refreshes dependent variables. In cluster runs with save points, it also forwards the change
 * through a cluster operation. A successful forward is replayed locally with history disabled and
 * forwarding suppressed. A parameter database is built on first request and released on disposal.
 * Certain attribute events make the method object re-run its update handling.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.ExpressionPrim;
import com.zentaria.model.dbimodel.ParamBase;
import com.zentaria.model.dbimodel.ResultParam;
import com.zentaria.model.method.ExpressionEntityMethod;
import com.zentaria.model.method.ResultParamMethod;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.ParameterManager;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.interfaces.IUnitConverter;

public class ResultParamDb
  extends ParamBaseDb
  implements ResultParam
{
  /**
   * Null until getParamDatabase first builds it; released in disposeThis.
   */
  private IParamDatabase paramDatabase = null;
  /**
   * True only while doSetCluster replays a change locally. It stops the nested setParameter call
   * from forwarding to the cluster again, which would otherwise recurse without end.
   */
  private boolean clusterReplay = false;
  
  public ResultParamDb(Node node)
  {
    super(node);
  }
  
  public ResultParamMethod method()
  {
    return (ResultParamMethod) resolveMethod();
  }
  
  public IParamDatabase getParamDatabase()
  {
    if (this.paramDatabase == null) {
      // Built once from the model, the model parameters' converter and this entity's method
      // object, then reused until disposal.
      this.paramDatabase = ParameterManager.create(getModel(), getModel().param().getConverter(), method());
    }
    return this.paramDatabase;
  }
  
  protected String docMarkerText()
  {
    return "ResultParam";
  }
  
  protected String doGetDefaultName()
  {
    return "Parameters";
  }
  
  public void createReset(ResultParam param, boolean flag)
  {
    method().createReset(param, flag);
  }
  
  protected ResultParam setParameter(String name, String expression, String description, String option)
  {
    setVisible(true);
    ExpressionPrim prim = ExpressionEntityDb.set(this, name, expression, description);
    // A name not yet present (index -1) is appended. An existing name is replaced at the same
    // position, which keeps the order of parameters.
    int index = indexOfTag(name);
    if (index == -1) {
      getExpressionValues().add(prim);
    } else {
      // List.set returns the replaced value, so the old expression text is read from it. Example:
      // changing "a" from "1" to "2" sends EXPR_CHANGED with old "1", new "2" and name "a";
      // setting "1" to "1" sends nothing.
      String oldExpression = getExpressionValues().set(index, prim).getExpression(false);
      if ((!expression.equals(oldExpression)) && (isInModel())) {
        getModel().metaUtil().getModelEventManager().sendNamedEvent(this, NAMED_EVENT.EXPR_CHANGED, oldExpression, expression, name);
      }
    }
    ExpressionEntityMethod.updateVariables(this);
    notifyTouched();
    // All four conditions must hold. Outside a cluster, with cluster files disabled or with no
    // save-point models, the change stays local.
    if ((!this.clusterReplay) && (SystemUtil.isCluster()) && (ClusterFileUtil.isEnabled()) && (getModel().getSavePointModels().size() > 0)) {
      doSetCluster(name, expression, description, option);
    }
    return this;
  }
  
  public void doSetCluster(String name, String expression, String description, String option)
  {
    // The local replay happens only when the cluster operation reports success. History is
    // disabled so the replayed set is not logged. The finally block restores the flag and history
    // even if the replay throws.
    if (ModelDbUtil.runClusterOperation(this, name, expression, description, option).isSuccessful()) {
      try
      {
        getModel().hist().disable();
        this.clusterReplay = true;
        setParameter(name, expression, description, option);
      }
      finally
      {
        this.clusterReplay = false;
        getModel().hist().enable();
      }
    }
  }
  
  public void transferTo(IUnitConverter converter)
  {
    method().transferTo(converter);
  }
  
  protected void handleNodeEvent(NodeEvent event)
  {
    super.handleNodeEvent(event);
    // Only attribute events tagged "updateModel", "unitupdateHash" or "unitupdateModel" trigger
    // handleUpdate; all other events are left to the superclass.
    if ((event.type == NODE_EVENT_TYPES.ATTRIBUTE) && ((event.tag().equals("updateModel")) || (event.tag().equals("unitupdateHash")) || (event.tag().equals("unitupdateModel")))) {
      method().handleUpdate();
    }
  }
  
  protected void disposeThis()
  {
    super.disposeThis();
    // The release happens only if the database was ever created, because it is built on first
    // request.
    if (this.paramDatabase != null) {
      this.paramDatabase.release();
    }
  }
  
  protected ParamBase setExpressionWithDescription(String name, String expression, String description, String option)
  {
    return setParameter(name, expression, description, option);
  }
}
