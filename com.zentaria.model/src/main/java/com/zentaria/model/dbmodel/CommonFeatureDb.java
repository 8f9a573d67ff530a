/*
 * Backs one common (multiphysics-style) feature whose behaviour comes from an operation object
 * picked by operation ID. createOperation stores the operation on this feature and then
 * initializes it; afterInitialize lets the operation register its event handlers, and
 * doHandleEvent passes incoming node events back to it wrapped. Identifier, selection filter,
 * equation view and post info are read from the operation. Multiphysics and license queries go to
 * the method object. Child nodes such as the sub-feature list, feature info and image are created
 * on demand under this feature's node.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.XDLocalSelectionPrim;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.CommonList;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.FeatureInfoList;
import com.zentaria.model.method.CommonFeatureMethod;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.operations.ICommonFeatureOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.method.internal.ILocalSelectionInternal;

public class CommonFeatureDb extends PropFeatureDb implements CommonFeature, MultiphysicsContributorInternal {
  /**
   * Set and read only through the internal contribution accessors below; it stays null until
   * setContributionInternal is called.
   */
  private IContributionList contributionList;

  public CommonFeatureDb(Node node) {
    super(node);
  }

  @Override
  public CommonFeatureMethod method() {
    return (CommonFeatureMethod) super.method();
  }

  @Override
  public ICommonFeatureOperation getOperation() {
    return (ICommonFeatureOperation) super.getOperation();
  }

  @Override
  public String getIdentifierName() {
    return accessGetIdentifier();
  }

  @Override
  public String accessGetIdentifier() {
    return getOperation().getIdentifier();
  }

  @Override
  public void accessSetIdentifier(String name) {
    getOperation().setIdentifier(name);
  }

  @Override
  public ModelEntity.IdentifierType getIdentifierType() {
    // valueOf needs the operation's string to match an IdentifierType constant name exactly, or it
    // throws IllegalArgumentException.
    return ModelEntity.IdentifierType.valueOf(getOperation().getIdentifierType());
  }

  @Override
  public ISelectionFilter getSelectionFilter(AbstractSelection source) {
    return getOperation().getSelectionFilter(source);
  }

  @Override
  public boolean implementsOverrideContribute() {
    return getOperation().hasOverrideFilter();
  }

  @Override
  public LicenseRequirement[] multiphysics(StudyFeature activeStudy, EVAL evalInfo) {
    return method().doMultiphysics(activeStudy, evalInfo);
  }

  @Override
  public LicenseRequirement[] getRequiredLicenses(boolean solver) {
    return method().getRequiredLicenses(solver);
  }

  @Override
  public boolean muteMultiphysics() {
    // Muted if either the interface default or the method object says so.
    return MultiphysicsContributorInternal.super.muteMultiphysics() || method().muteMultiphysics();
  }

  @Override
  public void setContributionInternal(IContributionList contributionList) {
    this.contributionList = contributionList;
  }

  @Override
  public IContributionList getContributionInternal() {
    return contributionList;
  }

  @Override
  public CommonList<? extends CommonFeature> feature() {
    return (CommonList<? extends CommonFeature>) getFeature();
  }

  @Override
  public CommonFeature feature(String tag) {
    return (CommonFeature) findFeature(tag, "common_feature");
  }

  @Override
  public FeatureInfoList<FeatureInfo> getFeatureInfo() {
    // Creates the "featureInfo" child on first access; compare getFeatureInfoGen, which never
    // creates it.
    FeatureInfoList<FeatureInfo> featInfo = (FeatureInfoList<FeatureInfo>) getOrCreateChild("featureInfo", "FeatureInfoList");
    return featInfo;
  }

  @Override
  public FeatureInfoList<? extends FeatureInfo> getFeatureInfoGen() {
    // Returns null when no "featureInfo" child exists yet instead of creating one.
    Node featInfo = node.getChild("featureInfo");
    if (featInfo != null) {
      return (FeatureInfoList<? extends FeatureInfo>) featInfo.getObjectEntity();
    }
    return null;
  }

  @Override
  public boolean supportsEquationView() {
    return getOperation().hasEquationView();
  }

  @Override
  public boolean supportClipBoardCopy() {
    return true;
  }

  @Override
  public boolean allowPasteConflictMessages(CopyPasteInfo copyInfo) {
    // Conflict messages are allowed only when pasting from another model.
    return copyInfo.isPastingFromAnotherModel();
  }

  @Override
  public CommonFeature create(String tag, String op) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, op)) {
      return handle.completeLog(feature().create(tag, op));
    }
  }

  @Override
  protected IOperation createOperation() {
    String id = getOperationID();
    // The operation is stored on this feature before initialize(this) runs on it.
    ICommonFeatureOperation operation = (ICommonFeatureOperation) OperationManager.create(OperationType.COMMON, id);
    setOperation(operation);
    operation.initialize(this);
    return operation;
  }

  protected CommonListDb createFeatureList() {
    return (CommonListDb) node.createNode("feature", "CommonList").getObjectEntity();
  }

  @Override
  protected void afterInitialize() {
    // Handlers registered here deliver their events back through doHandleEvent.
    getOperation().addEventHandlers(new EventManagerWrapper(this));
  }

  @Override
  public void doHandleEvent(NodeEvent event) {
    getOperation().handleEvent(new EventWrapper(event));
  }

  @Override
  protected void postInitialize2() {
    ICommonFeatureOperation myOperation = getOperation();
    // postCreateInit runs first; the "info" feature info is then added only for operations that
    // have an equation view.
    myOperation.postCreateInit();
    if (myOperation.hasEquationView()) {
      featureInfo("info");
    }
  }

  @Override
  public ModelEntityImage image() {
    return (ModelEntityImage) getOrCreateChildWithOperation("image", "ModelEntityImage",
      getEntityImageOperationID());
  }

  @Override
  public String getEntityImageOperationID() {
    return "MultiphysicsDefinition";
  }

  @Override
  protected String docMarkerText() {
    String id = getOperationID();
    // strips a trailing "DeformedGeometry" from the operation id
    String baseName = id.replaceFirst("([\\w]+)DeformedGeometry$", "$1");
    return "common_" + baseName;
  }

  @Override
  public void touch() {
    // No TOUCHED event is sent for a node that has already been removed.
    if (!node.isRemoved()) {
      node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.TOUCHED);
    }
  }

  @Override
  public void requestRedraw() {
    if (!node.isRemoved()) {
      node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.REDRAW_REQUESTED);
    }
  }

  @Override
  public IApplPostInfo getPostInfo() {
    return getOperation().getPostInfo();
  }

  @Override
  public IGeomSequence getGeom() {
    // Returns null when model() is empty; otherwise the parent model supplies the geometry
    // sequence.
    if (!model().isEmpty()) {
      return getParentModel().getGeom();
    }
    return null;
  }

  @Override
  protected PropFeatureListDb getFeatureListDb() {
    return createFeatureList();
  }

  // The selection of this feature spans extra dimensions too, as its API says (XDLocalSelection).
  @Override
  protected ILocalSelectionInternal createLocalSelection() {
    return new XDLocalSelectionPrim();
  }
}
