/*
 * ExportFeatureDb is a result feature that runs an export operation and can show its frame. run
 * first checks cluster dispatch. Both run and showFrame wrap the operation call in a history log
 * opened with beginHistoryLogNoQueueEvents, whereas create uses the regular beginHistoryLog.
 * createOperation builds the EXPORT operation through OperationManager, registers it and then
 * initializes it with this feature and its parent. The filename property, extra key data and
 * default-property logging are delegated to the operation or the method object.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ExportFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.method.ExportFeatureMethod;
import com.zentaria.model.operations.IExportOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.util.api.IApiMigrator;
import lombok.SneakyThrows;

public class ExportFeatureDb extends ResultBaseFeatureDb implements ExportFeature  {

    public ExportFeatureDb(Node node) {
        super(node);
    }

    @Override
    public ExportFeatureMethod method() {
        return (ExportFeatureMethod) resolveMethod();
    }

    @Override
    public IExportOperation getOperation() {
        return (IExportOperation) super.getOperation();
    }

    @Override
    public IApiMigrator.ModelFeature getFeatureType() {
        return IApiMigrator.ModelFeature.EXPORT;
    }

    @Override
    public PropFeatureList<? extends PropFeature> feature() {
        return getFeature();
    }

    @Override
    public ExportFeature feature(String tag) {
        return (ExportFeature) findFeature(tag,"export_feature");
    }

    @Override
    @SneakyThrows
    public void run() {
        // When cluster dispatch says the export should not run on this node, return without
        // executing or logging.
        if (!ModelDbUtil.runClusterOperation(this).shouldRunLocally()) {
            return;
        }
        // Uses the no-queue-events history log variant; completeLog runs only if execute returns
        // normally.
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLogNoQueueEvents(this)) {
            getOperation().execute();
            mh.completeLog();
        }
    }

    @Override
    @SneakyThrows
    public void showFrame() {
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLogNoQueueEvents(this)) {
            getOperation().showFrame();
            mh.completeLog();
        }
    }

    @Override
    public String getFilenameProperty() {
        // The filename property comes from the current operation rather than from the node.
        return getOperation().getFilenameProperty();
    }

  @Override
  protected IOperation createOperation() {
    IOperation op = OperationManager.create(OperationType.EXPORT, getOperationID());
    // The operation is attached to this feature before initialize runs, matching the order used
    // for other operation features.
    setOperation(op);
    ((IExportOperation) op).initialize(this,
            OperationIDUtil.getParentFeature(this, null),
            -1);
    return op;
  }

  @Override
  protected PropFeatureListDb getFeatureListDb() {
    // Returns the "feature" child node's entity, creating it as an ExportFeatureList when absent.
    return (PropFeatureListDb) getOrCreateChild("feature","ExportFeatureList");
  }

  @Override
  protected String docMarkerText() {
    // The marker text carries the operation ID, so it differs between export features with
    // different IDs.
    return "export_" + getOperationID();
  }

  @Override
  @SneakyThrows
  public ExportFeature create(String tag, String type) {
    try (var mh = ModelDbUtil.beginHistoryLog(this, tag, type)) {
      // The created child is cast to ExportFeature before completeLog returns it.
      return mh.completeLog((ExportFeature) feature().create(tag, type));
    }
  }

  @Override
  void appendExtraKey(StringBuilder key) {
    // Appends the method's additional key data to the caller's builder in place.
    key.append(method().getAdditionalKeyData());
  }

  @Override
  public void logDefaultProperties() {
    method().logDefaultProperties();
  }

  @Override
  public boolean supportClipBoardCopy() {
    // Export features always report clipboard copy as supported.
    return true;
  }
}
