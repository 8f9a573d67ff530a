/*
 * Holds the common features of a model or of another common feature, creating each one through the
 * method object and then initializing and announcing it. At initialization it adds the default
 * common features when the container is a Model that is in a model. It also registers a handler
 * that cleans up the list when geometry is removed, and it registers that handler again on
 * re-initialization. Selection-filter caching and allowed operations go to the method object. A
 * single flag records whether geometric nonlinearity updates are muted.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.CommonList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.definitions.CommonDefinitions;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.impl.events.CleanUpListOnGeomRemoveEventHandler;
import com.zentaria.model.method.CommonListMethod;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.CommonFeatureOperationID;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.exceptions.FlException;

public class CommonListDb extends PropFeatureListDb<CommonFeature> implements CommonList<CommonFeature> {
  /**
   * Starts unmuted; it is changed only through muteGeometricNonlinearityUpdates.
   */
  private boolean muteNonlinearity = false;

  public CommonListDb(Node node) {
    super(node);
  }

  @Override
  public CommonListMethod method() {
    return (CommonListMethod) super.method();
  }

  @Override
  public CommonFeature createPropFeatureInstance(String tag, String op) {
    return (CommonFeature) node.createNode(tag, "CommonFeature", op).getObjectEntity();
  }

  @Override
  public void move(String tag, int steps) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, steps)) {
      // The history log is completed only after moveTo returns, so a failed move leaves the log
      // incomplete.
      moveTo(tag, steps, "common_feature");
      handle.completeLog();
    }
  }

  protected CommonFeature createInContainer(String tag, String op) {
    // Features can be created here only when the container is itself a CommonFeature, and they go
    // into that feature's model. Any other container throws FlException, with the requested
    // operation attached as a parameter.
    if (getContainer() instanceof CommonFeature) {
      return createInModel(tag, op, ((CommonFeature) getContainer()).model());
    }
    FlException exception = new FlException("Operation_cannot_be_created_in_this_context");
    exception.addParameterPair("Operation", op);
    throw exception;
  }

  @Override
  public CommonFeature create(String tag, String op, String model) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, op, model)) {
      return handle.completeLog(createInModel(tag, op, model));
    }
  }

  private CommonFeature createInModel(String tag, String op, String model) {
    // After the method creates the feature, feature() is called and the initialized event is sent
    // last.
    CommonFeature c = method().create(tag, op, model);
    c.feature();
    c.getNode().sendInitializedEvent();
    return c;
  }

  @Override
  public CommonFeature resolveFeatureToCopy(String[] coordHint, Model selectedModel) {
    return method().resolveFeatureToCopy(coordHint, selectedModel);
  }

  @Override
  public void doInitialize() {
    // Default features are made only for a Model container that reports isInModel. The
    // geometry-remove handler is added in every case.
    if (getContainer() instanceof Model && ((Model) getContainer()).isInModel()) {
      createDefaultFeatures();
    }
    addGeomRemoveHandler();
  }

  private void createDefaultFeatures() {
    for (String id : CommonFeatureOperationID.DefaultIDs) {
      // Each default gets the operation's short name as its tag and an empty model string. It is
      // flagged so that it can be neither removed nor retagged.
      CommonFeature f = method().create(CommonFeatureOperationID.fromId(id).shortName(), id, "");
      f.addFlag(ModelEntity.Flags.NOREMOVE);
      f.addFlag(ModelEntity.Flags.NORETAG);
    }
  }

  @Override
  public void reInitializeThis(ReInitInfo reInitInfo) {
    addGeomRemoveHandler();
  }

  private void addGeomRemoveHandler() {
    CleanUpListOnGeomRemoveEventHandler.addEventHandlerDBI(this);
  }

  @Override
  protected OperationType getListOperationType() {
    return OperationType.COMMON;
  }

  @Override
  public String[] getAllowedOperations() {
    return method().getAllowedOperations();
  }

  @Override
  protected String docMarkerText() {
    return method().doDocMarker();
  }

  @Override
  public void initializeSelectionFilterCache(String cacheID) {
    method().initializeSelectionFilterCache(cacheID);
  }

  @Override
  public void clearSelectionFilterCache(String cacheID) {
    method().clearSelectionFilterCache(cacheID);
  }

  @Override
  public void cacheFilteredDomains(String cacheID, ISelectionFilter.DomainStatusInfo domainStatus) {
    method().cacheFilteredDomains(cacheID, domainStatus);

  }

  @Override
  public ISelectionFilter.DomainStatusInfo getFilteredDomains(String cacheID) {
    return method().getFilteredDomains(cacheID);
  }

  @Override
  public IDefinitionsInfo<CommonFeature> getDefinitionsInfo() {
    return new CommonDefinitions();
  }

  @Override
  public String[][] insert(String srcdev, String[] path, String... dstmod) {
    return super.insert(srcdev, path, dstmod);
  }

  @Override
  public boolean muteGeoemtricNonlinearityUpdates() {
    return muteNonlinearity;
  }

  @Override
  public boolean muteGeometricNonlinearityUpdates(boolean doMute) {
    // Returns the previous value so a caller can restore it. For example, with the flag false,
    // passing true returns false, and passing that false back afterwards undoes the change.
    boolean oldMute = muteNonlinearity;
    muteNonlinearity = doMute;
    return oldMute;
  }

  @Override
  protected PropFeature createFeature(String tag, String op) {
    // Sub-features are routed through createInContainer, which applies the container check.
    return createInContainer(tag, op);
  }
}
