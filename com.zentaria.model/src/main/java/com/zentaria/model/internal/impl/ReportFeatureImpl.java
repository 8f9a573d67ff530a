/*
 * Report feature in the results tree whose behaviour comes from an IReportOperation created from
 * its operation ID. Its child features live in a ReportFeatureList. run() executes that operation
 * directly, or inside a transactional client modify that also logs the call to history when this
 * object is not writable locally. Section depth is derived recursively by walking up through the
 * containing list to the parent report feature.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IReportOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.util.api.IApiMigrator;

import org.eclipse.emf.ecore.EClass;

public class ReportFeatureImpl extends ResultBaseFeatureImpl implements ReportFeature {
  protected ReportFeatureImpl() {
    super();
  }

  @Override
  protected IOperation createOperation() {
    // The operation is stored on the feature before initialize is called, so getOperation already
    // returns it while the operation initializes.
    IOperation ret = OperationManager.create(OperationType.REPORT, getOperationID());
    setOperation(ret);
    ((IReportOperation)ret).initialize(this);
    return ret;
  }

  protected PropFeatureList createFeatureList() {
    return ModelFactory.eINSTANCE.createReportFeatureList();
  }

  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.REPORT_FEATURE;
  }

  @Override
  public ReportFeatureList feature() {
    return currentTag();
  }

  ReportFeatureList currentTag() {
    return (ReportFeatureList) getFeature();
  }

  public ReportFeature feature(String tags) {
    return hasPropertyDefined(tags);
  }

  ReportFeature hasPropertyDefined(String tag) {
    // Looks up a child by tag within the "report_feature" kind and casts the result to
    // ReportFeature.
    return (ReportFeature) findFeature(tag, "report_feature");
  }

  public void run() {
    ClientManager clientManager = ClientServerUtil.getClientManager();
    // With no client manager, or when this object may be written locally, the operation runs
    // directly. Otherwise the change goes through clientManager.modify.
    if ((clientManager == null) || (clientManager.isWritable(this)))
      collectChoiceDependents();
    else {
      clientManager.modify(this, new ClientManager.TransactionalOperation<ReportFeatureImpl>()
      {
        public Object execute(ReportFeatureImpl model)
        {
          History hist = model.getModel().hist();
          MethodCall h = null;
          // The MethodCall is built before the operation runs and is logged only after it returns.
          if (hist.shouldLog()) {
            h = new MethodCall(ReportFeatureImpl.this, "run");
          }
          model.collectChoiceDependents();
          if (hist.shouldLog())
            ((HistoryImpl)hist).log(h);
          return null;
        }
      });
    }
  }

  public int getSectionLevel() {
    return computeSectionLevel();
  }

  private int computeSectionLevel() {
    // A top-level report is level 0. Any other feature takes the level of the report feature two
    // containers up (its list, then that list's owner), plus 1 if it is a section. For example, a
    // section inside a section inside a report gives 0 + 1 + 1 = 2.
    if (getOperationID().equals(ReportOperationID.REPORT.id())) {
      return 0;
    }
    else {
      boolean hasSection = getOperationID().equals(ReportOperationID.SECTION.id());
      ReportFeature container = (ReportFeature) getContainer().getContainer();
      return container.getSectionLevel() + (hasSection ? 1 : 0);
    }
  }

  protected void collectChoiceDependents() {
    ((IReportOperation)getOperation()).run();
  }

  @Override
  ModelEntity rename(String newTag)
  {
    // A null tag is stored as the empty string.
    if (newTag == null)
      newTag = "";
    setEntityName(newTag);
    return this;
  }

  @Override
  protected String getOwnModel()
  {
    // The model name is "report_" followed by the operation ID.
    return "report_" + getOperationID();
  }

  @Override
  protected IApiMigrator.ModelFeature getModelFeatureType() {
    return IApiMigrator.ModelFeature.REPORT; }

  @Override
  PropFeatureList getXmeshScopeDot() { return currentTag(); }

}
