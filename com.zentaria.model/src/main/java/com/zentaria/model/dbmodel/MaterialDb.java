/*
 * Represents a material entity in the model tree, backed by a Node. The node's attributes hold the
 * identifier, material type, temporary property table, event type and void flag, and its child
 * nodes hold property groups, information, the image and a nested material list. Most behaviour is
 * handed to the MaterialMethod from method() and to the material operation built in
 * createOperation. afterInitialize registers event handlers that deliver to doHandleEvent, which
 * dispatches on the event's name and tag. Used physical quantities, used rules and the
 * contribution list live only in fields of this object, not in the node.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.applapi.MaterialDB;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.data.primitive.XDLocalSelectionPrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.InformationList;
import com.zentaria.model.dbimodel.MATERIAL_TYPES;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.MaterialModelList;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.matlib.MaterialUtil;
import com.zentaria.model.method.MaterialMethod;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.method.internal.IMultiphysicsContributorSetter;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.operations.IMaterialOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IMaterial;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.util.api.ApiMigratorHolder;
import com.zentaria.util.api.IApiMigrator;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Besides the material API, this class acts as a multiphysics contributor and a savepoint
 * material, so the same object answers muting, rule and contribution queries.
 */
public class MaterialDb extends PropFeatureDb implements Material, IMultiphysicsContributorSetter, MultiphysicsContributorInternal, IMaterial {

  public MaterialDb(Node pf) {
    super(pf);
  }

  @Override
  public MaterialMethod method() {
    // The cast assumes resolveMethod yields a MaterialMethod; any other type fails with
    // ClassCastException at the first call.
    return (MaterialMethod)resolveMethod();
  }

  @Override
  public final XDLocalSelection selection() {
    return (XDLocalSelection)super.selection();
  }

  @Override
  protected void checkSelectionExists() {
    // What noSelection does when the method reports no selection is left entirely to the method.
    if (!method().hasSelection()) {
      method().noSelection();
    }
  }
  
  @Override
  public IMaterialOperation<IPropBlock> getOperation() {
    return (IMaterialOperation<IPropBlock>)super.getOperation();
  }
  
  @Override
  public boolean hasMeshInterior() {
    // With no selection, the answer is false and the selection is never read or cast.
    if (method().hasSelection()) {
      LocalSelectionPrim s = (LocalSelectionPrim)selection();
      return s.isMeshInterior();
    }
    return false;
  }
  
  @Override
  protected ILocalSelectionInternal createLocalSelection() {
    return new XDLocalSelectionPrim();
  }

  @Override
  public boolean muteMultiphysics() {
    // The result is true if either the interface default or the method reports muting; the method
    // is not asked when the default already returns true.
    return IMultiphysicsContributorSetter.super.muteMultiphysics() || this.method().muteMultiphysics();
  }

  @Override
  public boolean muteMultiphysics(boolean mute) {
    // Only the method's muting state is changed; the interface default part of the getter above is
    // not affected.
    return this.method().muteMultiphysics(mute);
  }

  @Override
  public void setEventType(int evtType) {
    node.dSet("eventType", evtType);
  }

  @Override
  public int getEventType() {
    // The cast unboxes to int, so an unset (null) attribute would throw NullPointerException.
    return (Integer)node.dGet("eventType");
  }

  @Override
  public String[][] getTmpProp() {
    return (String[][])node.dGet("tmpProp");
  }

  @Override
  public void setTmpProp(String[][] prop) {
    // Arrays.deepEquals treats two nulls as equal, so setting null while nothing is stored writes
    // nothing.
    String[][] p = getTmpProp();
    if (!Arrays.deepEquals(p, prop)) {
      // Only the first assignment, while no value has been stored yet, skips the history log;
      // replacing an existing value is logged. An equal array, compared element by element by
      // content, changes nothing.
      if (p == null) {
        node.dSetNoLogging("tmpProp", prop);
      } else {
        node.dSet("tmpProp", prop);
      }
    }
  }

  @Override
  public MATERIAL_TYPES getMaterialType() {
    return (MATERIAL_TYPES)node.dGet("materialType");
  }

  @Override
  public void setMaterialType(MATERIAL_TYPES materialType) {
    node.dSet("materialType", materialType);
  }

  @Override
  public MaterialList getMaterialListGen() {
    Node mn = node.getChild("materialList");
    // Unlike feature(), this returns null when the "materialList" child is absent and never
    // creates it.
    return (mn != null) ? (MaterialList)mn.getObjectEntity() : null;
  }
  
  @Override
  public ModelEntityImage image() {
    // The image child is created on first use, with "Material" from getEntityImageOperationID as
    // its operation ID.
    return (ModelEntityImage)getOrCreateChildWithOperation("image", "ModelEntityImage", getEntityImageOperationID());
  }

  @Override
  public String getEntityImageOperationID() {
    return "Material";
  }

  @Override
  public InformationList<? extends Information> info() {
    return (InformationList<? extends Information>)getOrCreateChild("info", "InformationList");
  }
  
  @Override
  public Information info(String tag) {
    // info() creates the list if needed, so a lookup on a fresh material searches an empty list
    // rather than failing.
    return (Information)findEntity(info(), tag, "information");
  }
  
  @Override
  public MaterialModelList<? extends MaterialModel> propertyGroup() {
    return (MaterialModelList)getOrCreateChild("materialmodel", "MaterialModelList");
  }
  
  @Override
  public MaterialModel propertyGroup(String tag) {
    // The tag is first rewritten by the API migrator, and the lookup uses the rewritten tag.
    String ltag = ApiMigratorHolder.getInstance().migrateTag(IApiMigrator.ModelFeature.PROPERTY_GROUP, tag);
    return (MaterialModel)findEntity(propertyGroup(), ltag, "property_group");
  }

  @SuppressWarnings("unchecked")
  @Override
  public MaterialList<? extends PropFeature> feature() {
    return (MaterialList<? extends PropFeature>)getOrCreateChild("materialList", "MaterialList");
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public PropFeatureList<? extends PropFeatureDb> getFeature() {
    // Both accessors return the same child list; this one only widens its declared type.
    return (PropFeatureList<? extends PropFeatureDb>)feature();
  }
  
  @Override
  public Material feature(String tag) {
    return (Material)findEntity(feature(), tag, "material");
  }

  @Override
  public void createReset(Material material, boolean useMeta) {
    // The two extra flags passed to the method are fixed to false here.
    this.method().createReset(material, useMeta, false, false);
  }

  @Override
  public String identifier() {
    return getIdentifier();
  }

  @Override
  public Material identifier(String identifier) {
    // try-with-resources closes the history handle even when method().identifier throws, but then
    // completeLog is never reached.
    try (ModelDbUtil.MethodHandle hr = ModelDbUtil.beginHistoryLog(this, identifier)) {
      method().identifier(identifier);
      hr.completeLog();
      return this;
    }
  }

  @Override
  public String materialType() {
    // A null material type makes getLiteral throw NullPointerException.
    return getMaterialType().getLiteral();
  }

  @Override
  public Material materialType(String materialType) {
    try (ModelDbUtil.MethodHandle hr = ModelDbUtil.beginHistoryLog(this, materialType)) {
      method().materialType(materialType);
      return hr.completeLog(this);
    }
  }

  @Override
  public String[][] definedAndUsedParameters() {
    return method().definedAndUsedParameters();
  }
  
  @Override
  @Deprecated
  public MaterialModelList<? extends MaterialModel> materialmodel() {
    // All four deprecated spellings simply forward to propertyGroup.
    return propertyGroup();
  }
  
  @Override
  @Deprecated
  public MaterialModel materialmodel(String tag) {
    return propertyGroup(tag);
  }

  @Override
  @Deprecated
  public MaterialModelList<? extends MaterialModel> materialModel() {
    return propertyGroup();
  }
  
  @Override
  @Deprecated
  public MaterialModel materialModel(String tag) {
    return propertyGroup(tag);
  }

  @Override
  protected IOperation createOperation() {
    // The operation is stored with setOperation before initialize(this) runs on it.
    IOperation hr = OperationManager.create(OperationType.MATERIAL, getOperationID());
    setOperation(hr);
    ((IMaterialOperation)hr).initialize(this);
    return hr;
  }
  
  @Override
  protected PropFeatureListDb getFeatureListDb() {
    // The list is the "materialList" child, which feature() reads and creates.
    return (MaterialListDb)feature();
  }
  
  @Override
  protected void afterInitialize() {
    // Three handlers deliver to this object: attribute changes on the property group list, removal
    // of this entity, and its ACTIVE named event. Their tags are the strings that doHandleEvent
    // compares. The operation then adds its own handlers.
    EventManagerWrapper evm = new EventManagerWrapper(getModel());
    evm.addEntityEventHandler(propertyGroup(), "PropertyGroupOutputChanged", this, NODE_EVENT_TYPES.ATTRIBUTE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
    evm.addEntityEventHandler(this, "MaterialRemoved", this, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
    evm.addNamedEventHandler(this, "MaterialDisabled", this, NAMED_EVENT.ACTIVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
    getOperation().addEventHandlers(new EventManagerWrapper(this), this);
  }

  @Override
  protected void postInitialize2() {
  }
  
  @Override
  protected void postLoadMigrateThis(int mode, int frommbversion) {
    getOperation().postLoadMigrate(this, mode, frommbversion);
  }
  
  @Override
  protected String docMarkerText() {
    return this.method().docMarker();
  }

  @Override
  public void touch() {
    // Sends TOUCHED through the event manager of the root node, not of this node.
    node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.TOUCHED);
  }

  @Override
  public LicenseRequirement[] multiphysics(StudyFeature sf, EVAL level) {
    return this.method().multiphysics(sf, level);
  }

  @Override
  public ModelEntityTagDb getStudy() {
    return super.getStudy();
  }
  
  @Override
  public String getIdentifier() {
    return (String)node.dGet("identifier");
  }

  @Override
  public void setIdentifier(String identifier) {
    node.dSet("identifier", identifier);
  }

  @Override
  public String getIdentifierName() {
    return this.method().getIdentifierName();
  }

  /**
   * LinkedHashMap keeps quantities in insertion order. The live map is returned, so callers'
   * changes land here directly.
   */
  private final Map<String,Collection<String>> usedPhysicalQuantities = new LinkedHashMap<>();

  @Override
  public Map<String, Collection<String>> getUsedPhysicalQuantityMap() {
    return usedPhysicalQuantities;
  }

  /**
   * Created lazily by setUsedRule, so getUsedRule and clearUsedRule must cope with null.
   */
  private Map<String,Map<String,String>> usedRules = null; // physical_quantity -> (used_physics->rule tag)
  
  @Override
  public String getUsedRule(String quantity, String usedPhysics) {
    // Returns null when no rule map exists, the quantity is unknown, or the physics has no entry.
    if (usedRules != null && usedRules.containsKey(quantity)) {
      Map<String, String> t = usedRules.get(quantity);
      if (t.containsKey(usedPhysics)) {
        return t.get(usedPhysics);
      }
    }
    return null;
  }

  @Override
  public void setUsedRule(String quantity, String usedPhysics, String usedSelectionRule, boolean isId) {
    if (usedRules == null) {
      usedRules = new HashMap<String, Map<String, String>>();
    }
    if (!usedRules.containsKey(quantity)) {
      usedRules.put(quantity, new HashMap<String, String>());
    }
    // Example: setUsedRule("q", "p", "r", true) stores "id:r", and with false stores "r". A later
    // call with the same quantity and physics overwrites the entry.
    usedRules.get(quantity).put(usedPhysics, (isId ? "id:" : "") + usedSelectionRule);
  }

  @Override
  public void clearUsedRule() {
    // Only the entries are cleared; the map object is kept for later setUsedRule calls.
    if (usedRules != null) {
      usedRules.clear();
    } 
  }
  
  @Override
  public boolean hasSelection() {
    return method().hasSelection();
  }

  @Override
  public void doHandleEvent(NodeEvent evt) {
    // The MULTIPHYSICS named event is checked first; the other branches match on the tags
    // registered in afterInitialize. Anything else is wrapped and passed to the operation.
    if (evt.isNamedEvent() && evt.getNamedEvent() == NAMED_EVENT.MULTIPHYSICS) {
      getOperation().handleEvent((MultiphysicsEvent)evt.getNewValue(), this);
    } else if ("MaterialRemoved".equals(evt.getTag())) {
      // The MaterialRemoved branch checks only the tag, not whether the event is named.
      getModel().physics().getVarData().updateVariables(null, this, null, true, false);
    } else if (evt.isNamedEvent() && "MaterialDisabled".equals(evt.getTag())) {
      // The flag passed is the negated new ACTIVE value: deactivation (false) passes true, like
      // removal. A null new value would throw on unboxing. Validity, the event type and a TOUCHED
      // event are then updated in that order.
      getModel().physics().getVarData().updateVariables(null, this, null, !(Boolean)evt.getNewValue(), false);
      MaterialUtil.checkAndSetValid(this);
      this.setEventType(MaterialDB.EventType.MODELCHANGE.ordinal());
      touch();
    } else if ("PropertyGroupOutputChanged".equals(evt.getTag())) {
      MaterialUtil.checkAndSetValid(this);
    } else {
      getOperation().handleEvent(new EventWrapper(evt), this);
    }
  }

  @Override
  public ISelectionFilter getSelectionFilter(AbstractSelection part) {
    return getOperation().getSelectionFilter(this, part);
  }

  @Override
  public String accessGetIdentifier() {
    return identifier();
  }

  @Override
  public boolean isAllowVoids() {
    // A null stored value would throw NullPointerException on unboxing.
    return (Boolean)node.dGet("allowVoids");
  }

  @Override
  public void setAllowVoids(boolean allow) {
    node.dSet("allowVoids", allow);
  }
  
  /**
   * Set only through setContributionInternal and kept in memory; it is not written to the node.
   */
  private IContributionList contributionList;
  @Override
  public void setContributionInternal(IContributionList obj) {
    contributionList = obj;
  }

  @Override
  public IContributionList getContributionInternal() {
    return contributionList;
  }

  @Override
  public boolean implementsOverrideContribute() {
    return true;
  }
  
  @Override
  public IApplPostInfo getPostInfo() {
    return this.method().getPostInfo();
  }

  @Override
  public IGeomSequence getGeom() {
    return this.method().getGeom();  
  }

  @Override
  public String getDescription() {
    return this.method().getDescription();
  }

  @Override
  public boolean isValidExternal() {
    return getOperation().isValid(this);
  }

  @Override
  public boolean isDeactivatable() {
    // The operation is consulted only when the superclass already allows deactivation.
    if (super.isDeactivatable()) {
      return getOperation().isDeactivatable(this);
    }
    return false;
  }
  
  @Override
  public boolean supportClipBoardCopy() {
    return true;
  }

  @Override
  public boolean allowPasteConflictMessages(CopyPasteInfo pasteType) {
    // Paste conflict messages are shown only when pasting from another model; pasting within the
    // same model suppresses them.
    return pasteType.isPastingFromAnotherModel();
  }

}
