/*
 * EvaluationGroupFeatureDb ties an evaluation-group feature to its data Node. It exposes the child
 * evaluation features, runs the group's operation, and keeps row headers on the node. run first
 * asks cluster dispatch whether to execute locally and then wraps execution in a history log.
 * create and copyToTable also wrap their work in a history log that is completed only after the
 * work returns. The operation is built in createOperation through OperationManager and is
 * registered with setOperation before it is initialized with this feature and its parent feature.
 * Row headers are read and written directly under the node key "rowHeaders", while setRowHeaders
 * goes through the method object.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.EvaluationFeature;
import com.zentaria.model.dbimodel.EvaluationFeatureList;
import com.zentaria.model.dbimodel.EvaluationGroupFeature;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.method.EvaluationGroupFeatureMethod;
import com.zentaria.model.method.internal.IEvaluationGroupFeatureInternal;
import com.zentaria.model.operations.IEvaluationGroupOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.util.api.IApiMigrator;
import lombok.SneakyThrows;

public class EvaluationGroupFeatureDb extends TableBaseFeatureDb implements EvaluationGroupFeature,
                                                                            IEvaluationGroupFeatureInternal
{

  public EvaluationGroupFeatureDb(Node node) {
    super(node);
  }

  @Override
  public EvaluationGroupFeatureMethod method() {
    return (EvaluationGroupFeatureMethod) resolveMethod();
  }

  @Override
  public IEvaluationGroupOperation getOperation() {
    return (IEvaluationGroupOperation) super.getOperation();
  }

  @Override
  public IApiMigrator.ModelFeature getFeatureType() {
    return IApiMigrator.ModelFeature.EVALUATIONGROUP;
  }

  @Override
  public EvaluationFeatureList<? extends PropFeature> feature() {
    return (EvaluationFeatureList<? extends PropFeature>) getFeature();
  }

  @Override
  public EvaluationFeature feature(String tag) {
    return (EvaluationFeature) findFeature(tag,"evaluation_feature");
  }

  @Override
  @SneakyThrows
  public void run() {
    // When cluster dispatch says the operation should not run on this node, return without
    // executing or logging anything.
    if (!ModelDbUtil.runClusterOperation(this).shouldRunLocally()) {
      return;
    }
    // completeLog is reached only if execute returns normally; the handle is closed by
    // try-with-resources either way.
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this)) {
      getOperation().execute();
      mh.completeLog();
    }
  }

  @Override
  protected IOperation createOperation() {
    IOperation op = OperationManager.create(OperationType.EVALUATIONGROUP, getOperationID());
    // The operation is attached to this feature before initialize runs, so it is already
    // registered during its own initialization.
    setOperation(op);
    ((IEvaluationGroupOperation) op).initialize(this,
                                                OperationIDUtil.getParentFeature(this, null),
                                                -1);
    return op;
  }

  @Override
  protected PropFeatureListDb getFeatureListDb() {
    // Returns the "feature" child node's entity, creating it as an EvaluationFeatureList on first
    // access.
    return (PropFeatureListDb) getOrCreateChild("feature","EvaluationFeatureList");
  }

  @Override
  protected String docMarkerText() {
    return "evaluationgroup_" + getOperationID();
  }

  @Override
  @SneakyThrows
  public EvaluationFeature create(String tag, String type) {
    try (var mh = ModelDbUtil.beginHistoryLog(this, tag, type)) {
      // The new feature passes through completeLog, which hands it back as the return value.
      return mh.completeLog(feature().create(tag, type));
    }
  }


  @Override
  public ModelEntity active(boolean flag) {
    var entity = super.active(flag);
    // The edit status is refreshed with false after the base class has applied the active flag.
    updateEditStatus(false);
    return entity;
  }

  @Override
  @SneakyThrows
  public void copyToTable(String table) {
    try (var mh = ModelDbUtil.beginHistoryLog(this, table)) {
      // The target table is looked up by name in the model's results before the method copies into
      // it.
      var resTable = getModel().result().table(table);
      method().copyToTable(resTable);
      mh.completeLog();
    }
  }

  @Override
  public boolean hasRowHeaders() {
    // An unset value counts as no headers, because getRowHeaders substitutes an empty array for
    // null.
    if (getRowHeaders().length > 0) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public String[] getRowHeaders() {
    String[] val = (String[]) node.dGet("rowHeaders");
    // A node without a stored "rowHeaders" value yields an empty array, so callers never receive
    // null.
    if (val == null) {
      val = new String[0];
    }
    return val;
  }

  @Override
  public void setRowHeaders(String[] rowHeaders) {
    // Goes through the method layer with the flags true and false, unlike rowHeaders, which writes
    // the node value directly.
    method().setRowHeaders(rowHeaders, true, false);
  }

  @Override
  public void rowHeaders(String[] rowHeaders) {
    // Stores the given array on the node as is, with no method-layer processing and no history
    // log.
    node.dSet("rowHeaders", rowHeaders);
  }
}
