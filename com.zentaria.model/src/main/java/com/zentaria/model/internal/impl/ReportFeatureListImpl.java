/*
 * Ordered list of report features, held either inside a report feature or directly under the
 * results. Moves are applied locally or through a logged transactional client operation. Insert
 * positions come from a report operation created for the feature's operation ID. The allowed
 * operations depend on what contains the list, and resolveFeaturePath walks a tag path in another
 * model to find a report feature to copy.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.internal.Results;
import com.zentaria.model.operations.IReportOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;

public class ReportFeatureListImpl extends PropFeatureListImpl implements ReportFeatureList {
  protected ReportFeatureListImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.REPORT_FEATURE_LIST;
  }

  public Results getPostList() {
    return (Results) eGet(ModelPackage.Literals.REPORT_FEATURE_LIST__POST_LIST, true);
  }

  public void setPostList(Results newPostList) {
    eSet(ModelPackage.Literals.REPORT_FEATURE_LIST__POST_LIST, newPostList);
  }

  public void move(String tag, int pos) {
    ClientManager clientManager = ClientServerUtil.getClientManager();
    // These copies are final so the anonymous transaction below can capture them.
    final String finalTag = tag;
    final int finalPos = pos;
    // When writes are local, insertAt is applied directly. Otherwise the move runs in a
    // transaction and is logged with its tag and boxed position.
    if ((clientManager == null) || (clientManager.isWritable(this)))
      insertAt(tag, pos);
    else
      clientManager.modify(this, new ClientManager.TransactionalOperation<ReportFeatureListImpl>()
      {
        public Object execute(ReportFeatureListImpl model)
        {
          History hist = model.getModel().hist();
          MethodCall h = null;
          if (hist.shouldLog()) {
            h = new MethodCall(ReportFeatureListImpl.this, "move", finalTag, Integer.valueOf(finalPos));
          }
          model.insertAt(finalTag, finalPos);
          if (hist.shouldLog())
            ((HistoryImpl)hist).log(h);
          return null;
        }
      });
  }

  @Override
  protected int getInsertIndex(PropFeature feature)
  {
    String operation = feature.getOperationID();
    // A new operation is created only to ask where a feature of that operation type belongs in
    // this list.
    IReportOperation rfo = (IReportOperation)OperationManager.create(OperationType.REPORT, operation);
    return rfo.getInsertPosition(this);
  }

  @Override
  protected OperationType getOperationType()
  {
    return OperationType.REPORT;
  }

  @Override
  public String[] getAllowedOperations()
  {
    String[] op = null;
    // A list in a feature takes sub-operations from the owning feature, the results' list the
    // report sequence operations. Any other container returns null.
    if (eContainer() instanceof PropFeature) {
      op = getFeature().getOperation().getAllowedSubOperations();
    } else if (eContainer() instanceof Results) {
      op = OperationManager.getAllowedSequenceOperations(OperationType.REPORT, null);
    }

    return op;
  }

  @Override
  protected PropFeature findAttribute(String name) {
    // Ignores the name and creates a new ReportFeature on each call.
    return ModelFactory.eINSTANCE.createReportFeature();
  }

  @Override
  protected String getOwnModel()
  {
    return "ReportList";
  }

  void insertAt(String tag, int pos)
  {
    // The move works within the "report_feature" kind, the same kind that ReportFeatureImpl uses
    // for lookups.
    moveEntity(tag, pos, "report_feature");
  }

  @Override
  protected String doGetDefaultName() {
    return "Reports"; }

  @Override
  protected IApiMigrator.ModelFeature getFeatureType() {
    return IApiMigrator.ModelFeature.REPORT;
  }

  @Override
  protected PropFeature resolveFeaturePath(String[] features, Model source) {
    // An empty path cannot name a feature, so it fails with FlException.
    if (features.length == 0) {
      throw new FlException("Found_no_feature_to_copy", new Object[0]);
    }
    // The first tag names a top-level report in the source model's results, and each further tag
    // descends one level. For example, {a, b} gives child b of report a.
    ReportFeature sourceFeature = source.result().report(features[0]);
    for (int i = 1; i < features.length; ++i) {
      sourceFeature = sourceFeature.feature(features[i]);
    }
    return sourceFeature;
  }
}
