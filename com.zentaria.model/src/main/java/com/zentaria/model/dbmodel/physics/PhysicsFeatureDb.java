/*
 * Represents one physics feature in the model tree and stores its state on a backing Node. The
 * node's subtype is the feature ID, and the keys "param", "applfeature", "edim", "default",
 * "edited" and "disabled" hold the rest. Most behaviour is delegated either to a method object or
 * to an application feature (IApplFeature), which is looked up lazily through the containing
 * feature list and then cached on the node. Extra named selections are kept in a list whose
 * positions must match the names the application feature reports, and reinitialization brings
 * parameters and selections back in line with it. Operations that change data run inside a
 * history-log handle that is always closed, also on failure.
 */
package com.zentaria.model.dbmodel.physics;

import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.automodeling.IAutoMeshSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.data.primitive.ParamValuePrim;
import com.zentaria.model.data.primitive.XDLocalSelectionPrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.DiagramFeature;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.FeatureInfoList;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsFeatureList;
import com.zentaria.model.dbmodel.DRefListWrapper;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.dbmodel.ModelEntityTagDb;
import com.zentaria.model.dbmodel.ParameterEntityDb;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.method.PhysicsFeatureListMethod;
import com.zentaria.model.method.PhysicsFeatureMethod;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.method.internal.IMultiphysicsContributorSetter;
import com.zentaria.model.method.internal.IPhysicsFeatureInternal;
import com.zentaria.model.method.internal.IPhysicsInternal;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import lombok.SneakyThrows;

public class PhysicsFeatureDb extends ParameterEntityDb implements IEventHandler, IMultiphysicsContributorSetter, IPhysicsFeatureInternal {
  /**
   * Kept only in this object's field, not on the node, and exchanged through
   * setContributionInternal and getContributionInternal.
   */
  private IContributionList contributionList;

  public PhysicsFeatureDb(Node node) {
    super(node);
  }

  @Override
  public PhysicsFeatureMethod method() {
    return (PhysicsFeatureMethod)this.resolveMethod();
  }

  @Override
  protected void initializeEntity() {
    // The method object is initialized first; its event handlers are registered only after that.
    this.method().initialize();
    this.addEventHandlers2();
  }

  @Override
  public void initializeExtraSels() {
    // Runs only on an empty list, so an existing set is never duplicated; each name is inserted at
    // its own index, e.g. names ["a","b"] give a at 0 and b at 1 (n counts up alongside i).
    if (this.getExtraSelections().isEmpty()) {
      int n = 0;
      String[] sarr;
      int n2 = (sarr = this.getExtraSelectionNames()).length;

      for (int i = 0; i < n2; ++i) {
        String name = sarr[i];
        this.addExtraSelection(name, n++);
      }

    }
  }

  @Override
  protected void reInitializeEntity(ReInitInfo info) {
    IApplFeature feature;
    try {
      // An unknown feature ID is rethrown in develop mode; otherwise the entity removes itself
      // (labeled items of the subtree, named selection made internal, removal by tag from the
      // container list) and skips the rest of reinitialization.
      feature = this.getApplfeature();
    } catch (UnknownEntityException e) {
      if (SystemUtil.isDevelop()) {
        throw e;
      } else {
        this.removeRecursively();
        ((ILocalSelectionInternal)this.selection()).internalizeNamedSelection();
        ((PhysicsFeatureList)this.getContainer()).remove(this.tag());
        return;
      }
    }

    String[] pNames = feature.getParamNames();
    HashSet applparams = new HashSet();

    // fill applparams with names of parameters specified by the feature.
    for (String param : pNames)
      applparams.add(param);

    // Every stored parameter whose tag the feature no longer declares becomes an orphan, e.g.
    // declared ["a","b"] with stored "a","c" leaves "c" as an orphan to drop.
    List pvals = this.getParamValues();
    Set nonempty_pvals = new HashSet();
    List orphan_pvals = new ArrayList();

    for (ParamValuePrim pval : (List<ParamValuePrim>) pvals) {
      // Parameters the feature no longer declares are collected for removal.
      if (!applparams.contains(pval.getTag())) {
        orphan_pvals.add(pval);
        continue;
      }
      nonempty_pvals.add(pval.getTag());
    }

    // Removes the orphans from the node's "param" list.
    this.addDynamicParams((List<ParamValue>) orphan_pvals);
    // Stored selections are reconciled with the current names before the feature adds and sets its
    // defaults.
    this.syncExtraSelections();
    this.addAndSetDefault(feature, info);
    this.featureInfo("info");
    // While pasting, event handlers are not registered here.
    if (!info.isPasting()) {
    this.addEventHandlers2();
    }
  }

  /**
   * Realigns the extra-selection list with getExtraSelectionNames, because findSelection maps a
   * name's index straight to a list slot.
   */
  private void syncExtraSelections() {
    Map selMap = new HashMap();
    boolean mismatch = false;
    List dangling = new ArrayList();
    Iterator isel;
    for (isel = this.getExtraSelections().iterator(); isel.hasNext();) {
      LocalSelection sel = (LocalSelection) isel.next();
      // Any selection that is not an XDLocalSelectionPrim flags a mismatch and stops the scan, so
      // slot reordering is skipped.
      if (!(sel instanceof XDLocalSelectionPrim)) {
        mismatch = true;
        break;
      }

      String name = ((XDLocalSelectionPrim)sel).getName();
      int idx = ArrayUtil.indexOf(this.getExtraSelectionNames(), name);
      // Names no longer reported are dropped; matched ones are keyed by their index in the current
      // names.
      if (idx == -1) {
        dangling.add(sel);
      } else {
        selMap.put(idx, sel);
      }
    }

    this.getExtraSelections().removeAll(dangling);
    if (!mismatch) {
      // Example: names ["x","y"], stored [y,z]; z is removed, the map holds {1:y}, slot 0 is empty
      // so x is created there giving [x,y], and slot 1 already holds y.
      for (int i = 0; i < this.getExtraSelectionNames().length; ++i) {
        LocalSelection sel = (LocalSelection) selMap.get(i);
        if (sel == null) {
          this.addExtraSelection(this.getExtraSelectionNames()[i], i);
        } else if (!this.getExtraSelections().get(i).equals(sel)) {
          this.getExtraSelections().set(i, sel);
        }
      }
    }

    // In the mismatch case only trailing names are appended, e.g. 3 names and 1 selection add
    // names 1 and 2 at slots 1 and 2.
    if (mismatch && this.getExtraSelectionNames().length > this.getExtraSelections().size()) {
      for (int i = this.getExtraSelections().size(); i < this.getExtraSelectionNames().length; ++i) {
        this.addExtraSelection(this.getExtraSelectionNames()[i], i);
      }
    }

  }

  @Override
  protected void postLoadInitializeThis(boolean isgen) {
    IApplFeature feature = this.getApplfeature();
    feature.postLoadInitializeThis(this);
  }

  @Override
  protected void postLoadMigrateThis(int version, int patch) {
    // Extra selections are migrated before the feature's own migration runs on this entity.
    this.initExtraSelections(version, patch);
    IApplFeature feature = this.getApplfeature();
    feature.postLoadMigrate(this, version, patch);
  }

  private void addEventHandlers2() {
    this.method().addEventHandlers();
  }

  @Override
  protected ParamValuePrim getDynamicParamValue(String name) {
    // Linear search of the node's "param" list by tag; returns null when no entry matches.
    Iterator it = this.getDynamicParamValues().iterator();

    ParamValuePrim pval;
    do {
      if (!it.hasNext()) {
        return null;
      }

      pval = (ParamValuePrim)it.next();
    } while (!pval.getTag().equals(name));

    return pval;
  }

  @Override
  protected List<ParamValuePrim> getDynamicParamValues() {
    return (List<ParamValuePrim>)this.node.dGet("param");
  }

  @Override
  protected void addDynamicParams(List<ParamValue> orphans) {
    this.getDynamicParamValues().removeAll(orphans);
  }

  @Override
  public String getContainerID() {
    return this.getApplfeatureID();
  }

  @Override
  public ParamSpec getSpec(String name) {
    return this.getApplfeature().getSpec(name);
  }

  @Override
  public boolean muteMultiphysics() {
    // True when either the interface default or the method object reports the feature as muted.
    return !IMultiphysicsContributorSetter.super.muteMultiphysics() && !this.method().muteMultiphysics() ? false : true;
  }

  @Override
  public boolean muteMultiphysics(boolean b) {
    return this.method().muteMultiphysics(b);
  }

  @Override
  public String getApplfeatureID() {
    return this.node.getSubType();
  }

  @Override
  public IApplFeature getApplfeature() {
    // On the first call the feature is looked up by ID (the node subtype) through the container's
    // method, and the popped result is cached on the node; later calls return the cache. A
    // container is needed for the lookup.
    IApplFeature feature = this.getCachedApplfeature();
    if (feature == null) {
      PhysicsFeatureListMethod container = (PhysicsFeatureListMethod)this.getContainer().method();
      feature = (IApplFeature)container.getApplFeature(this.getApplfeatureID()).pop();
      this.setApplfeature(feature);
      IApplFeature applfeature = feature;
      return applfeature;
    } else {
      return feature;
    }
  }

  private IApplFeature getCachedApplfeature() {
    return (IApplFeature)this.node.dGet("applfeature");
  }

  @Override
  protected LocalSelection findSelection(String name) {
    // The position in the current names is used as the slot in the selection list; an unknown name
    // throws UnknownEntityException carrying the name.
    int i = ArrayUtil.indexOf(this.getExtraSelectionNames(), name);
    if (i < 0) {
      FlException e = new UnknownEntityException("Unknown_selection_name");
      e.addParameterPair("name", name);
      throw e;
    } else {
      return this.getExtraSelections().get(i);
    }
  }

  void addExtraSelection(String name, int i) {
    // History is off while the selection is built, so its insertion and default content are not
    // recorded; the finally block turns it back on even if a step fails.
    this.getModel().hist().disable();
    boolean hasCache = this.getModel().selectionCacheEnabled();

    try {
      ILocalSelectionInternal sel = new XDLocalSelectionPrim(name);
      this.getExtraSelections().add(i, sel);
      // The selection is inserted and initialized before the feature applies its default for this
      // name; selection caching is enabled afterwards if the model has it on.
      sel.initializeSelection();
      IApplFeature feature = this.getApplfeature();
      feature.setDefaultSelection(this, sel, name);
      if (hasCache) {
        sel.useSelectionCache(true);
      }
    } finally {
      this.getModel().hist().enable();
    }

  }

  @Override
  public ISelectionFilter getSelectionFilter(AbstractSelection sel) {
    // A named extra selection passes its name to the feature's filter lookup; the primary
    // selection passes null.
    if (sel instanceof XDLocalSelectionPrim) {
      String selName = ((XDLocalSelectionPrim)sel).getName();
      return this.getApplfeature().getSelectionFilter(this.getApplmode(), this, selName);
    } else {
      return this.getApplfeature().getSelectionFilter(this.getApplmode(), this, null);
    }
  }

  @Override
  public String[] getExtraSelectionNames() {
    // The reported names depend on the space dimension type of the physics' application and on
    // this feature.
    return this.getApplfeature().getExtraSelectionNames(this.getApplmode().getApp().getSDimType(), this);
  }

  @Override
  public void setApplfeature(IApplFeature feature) {
    this.node.dSet("applfeature", feature);
  }

  @Override
  public Physics getApplmode() {
    // Null while the entity has no container.
    return this.getContainer() == null ? null : ((PhysicsFeatureList)this.getContainer()).getAppl();
  }

  @Override
  public PhysicsFeatureList<? extends PhysicsFeature> getFeature() {
    // Creates the "feature" child list if it is absent; getFeatureGen returns null instead of
    // creating it.
    return (PhysicsFeatureList)this.getOrCreateChild("feature", "PhysicsFeatureList");
  }

  @Override
  @SuppressWarnings("unchecked")
	public PhysicsFeatureList<? extends PhysicsFeature> getFeatureGen() {
    Node ln = this.node.getChild("feature");
    return ln != null ? (PhysicsFeatureList) ln.getObjectEntity() : null;
  }

  @Override
  public ModelEntityImage image() {
    // The image child is created with the operation ID from getEntityImageOperationID when it is
    // absent.
    ModelEntityImage img = (ModelEntityImage)this.getOrCreateChildWithOperation(
        "image",
        "ModelEntityImage",
        this.getEntityImageOperationID());
    return img;
  }

  @Override
  public String getEntityImageOperationID() {
    return "PhysicsFeature";
  }

  public void setEdim(int edim) {
    this.node.dSet("edim", edim);
  }

  @Override
  public int getEdim() {
    // Unboxes the stored value, so "edim" must have been set before it is read; the same holds for
    // "default", "edited" and "disabled".
    return (Integer)this.node.dGet("edim");
  }

  @Override
  public boolean isDefault() {
    return (Boolean)this.node.dGet("default");
  }

  @Override
  public void setDefault(boolean def) {
    this.node.dSet("default", def);
  }

  @Override
  public FeatureInfoList<FeatureInfo> getFeatureInfo() {
    return (FeatureInfoList)this.getOrCreateChild("featureInfo", "FeatureInfoList");
  }

  @Override
  public FeatureInfoList<? extends FeatureInfo> getFeatureInfoGen() {
    Node ln = this.node.getChild("featureInfo");
    return ln != null ? (FeatureInfoList<? extends FeatureInfo>) ln.getObjectEntity() : null;
  }

  @Override
  public List<? extends DiagramFeature> getDiagramFeatures() {
    // Always an empty list, wrapped as diagram features.
    return new DRefListWrapper<>(this.emptyReferences());
  }

  private List<DReference> emptyReferences() {
    return Collections.emptyList();
  }

  @Override
  public boolean isEdited() {
    return (Boolean)this.node.dGet("edited");
  }

  @Override
  public void setEdited(boolean e) {
    this.node.dSet("edited", e);
  }

  @Override
  public void touch() {
    // Marks the feature as changed by sending a TOUCHED named event for this node.
    this.node.getEventManager().sendNamedEvent(this.node, NAMED_EVENT.TOUCHED);
  }

  @Override
  public boolean isActive(String tag, int instanceInd) {
    return this.method().isActive(tag, instanceInd);
  }

  @Override
  public boolean isDataActive(String tag, int instanceInd) {
    return this.method().isDataActive(tag, instanceInd);
  }

  @Override
  public boolean isVisible(String tag, int instanceInd) {
    return this.method().isVisible(tag, instanceInd);
  }

  @Override
  public void updateParams() {
    super.updateParams();
    // Once the base parameters are updated, the feature's defaults are added and set again with no
    // ReInitInfo.
    this.addAndSetDefault(this.getApplfeature(), null);
    
  }

  @Override
  public String[] getGroupMembers(String tag) {
    return this.getApplfeature().getGroupMembers(tag);
  }

  @Override
  public PhysicsFeatureList<? extends PhysicsFeature> feature() {
    return this.getFeature();
  }

  @Override
  public PhysicsFeature feature(String tag) {
    return (PhysicsFeature) this.feature().findObject(tag, "feature");
  }

  @Override
  public LicenseRequirement[] multiphysics(StudyFeature sf, EVAL eval) {
    return this.method().multiphysics(sf, eval);
  }

  @Override
  public LicenseRequirement[] getRequiredLicenses(boolean recursive) {
    return this.method().getRequiredLicenses(recursive);
  }

  @Override
  public void createReset(PhysicsFeature object, ModelInternalUtil.ResetPass pass) {
    this.method().createReset(object, pass);
  }

  @Override
  public String getType() {
    return this.getApplfeatureID();
  }

  @Override
  public XDLocalSelection selection() {
    return (XDLocalSelection)super.selection();
  }

  @Override
  public FrameType getFrameType() {
    // Uses the frame type of the first space dimension the feature reports for this entity.
    return this.getApplfeature().getPhysicsSDims(this, null)[0].getFrameType();
  }

  @Override
  public boolean isDisabled() {
    return (Boolean)this.node.dGet("disabled");
  }

  @Override
  public boolean setDisabled(boolean dis) {
    // Returns the previous value, not the new one.
    boolean pastVal = this.isDisabled();
    this.node.dSet("disabled", dis);
    return pastVal;
  }

  @Override
  protected void handleNodeEvent(NodeEvent evt) {
    super.handleNodeEvent(evt);
    // A MULTIPHYSICS named event carries a MultiphysicsEvent as its new value, and that is passed
    // on to the feature.
    if (evt.isNamedEvent() && evt.getNamedEvent() == NAMED_EVENT.MULTIPHYSICS) {
      MultiphysicsEvent mpe = (MultiphysicsEvent)evt.getNewValue();
      this.getApplfeature().handleEvent(mpe, this);
    } else {
      String evtTag = evt.getTag();
      // Feature-info and parameter changes mark the feature as touched and clear the
      // migration-locked warning on the physics that contains it.
      if (FlStringUtil.contains(new String[]{
          "feature_info_lock_changed", 
          "feature_info_changed", 
          "AnyParameterChanged"}, evtTag)) {
        this.touch();
        ((IPhysicsInternal)MultiphysicsUtil.getContainingPhysics(this)).removeMigrationLockedWarning();
      }
      // Unit system changed: re-evaluate the array-valued parameters
      else if ("unitsystem_changed".equals(evtTag)) {
            // After a unit system change every double-array parameter is re-evaluated; other
            // parameter types are left alone.
            Stream.of(this.getApplfeature().getParamNames())
            .map(p -> this.getSpec(p))
            .filter(ps -> ps.isDoubleArray())
            .map(ps -> this.getParamValueInternal(ps.getName()))
            .forEach(pv -> pv.internalReEvaluate());
      } else {
        // Every other event goes to the feature wrapped, along with the application or null when
        // there is no physics.
        this.getApplfeature().handleEvent(new EventWrapper(evt), this, this.getApplmode() == null ? null : this.getApplmode().getApp());
      }
    }
  }

  private void removeRecursively() {
    // Depth-first, so child features lose their labeled items before this one; feature() creates
    // an empty child list if there is none.
    PhysicsFeatureList<? extends PhysicsFeature> pFL = feature();
    for (Iterator it = pFL.iterator(); it.hasNext();) {
      PhysicsFeatureDb s = (PhysicsFeatureDb) it.next();
      s.removeRecursively();
    }
    ModelInternalUtil.removeLabeledItems(this.getModel(), this);
  }

  @Override
  protected String docMarkerText() {
    return this.method().docMarker();
  }

  @Override
  protected String doGetDefaultName() {
    return this.getApplfeature().getDescr(this.getEdim());
  }

  @Override
  public ModelEntityTagDb getStudy() {
    return super.getStudy();
  }

  @Override
  protected ILocalSelectionInternal createLocalSelection() {
    // The unnamed primary selection follows the model's selection-cache setting at the moment it
    // is created.
    XDLocalSelectionPrim sel = new XDLocalSelectionPrim();
    if (this.getModel().selectionCacheEnabled()) {
      sel.useSelectionCache(true);
    }

    return sel;
  }

  @Override
  public final ModelEntity addmatchtag(String tag, String match) {
    return super.addmatchtag(tag, match);
  }

  @Override
  public final ModelEntity setmatchtag(String tag, String[] matches) {
    return super.setmatchtag(tag, matches);
  }

  @Override
  public final String[] getmatchtag(String tag) {
    return super.getmatchtag(tag);
  }

  @Override
  public final String[] matchtags() {
    return super.matchtags();
  }

  @Override
  public final boolean match(MatchTagContainer mCont) {
    return super.match(mCont);
  }

  @Override
  public final boolean match(String tag, String value) {
    return super.match(tag, value);
  }

  @Override
  @SneakyThrows
  public PhysicsFeature create(String type, String natTag) {
    // The call is logged with its arguments, the child list creates the feature, and the result
    // passes through completeLog.
    ModelDbUtil.MethodHandle hist = ModelDbUtil.beginHistoryLog(this, new Object[]{type, natTag});

    PhysicsFeature created;
    label48: {
      try {
        PhysicsFeature res = this.feature().create(type, natTag);
        created = hist.completeLog(res);
      } catch (Throwable e) {
        // On any failure the handle is closed and a failure to close is added as suppressed before
        // the original is rethrown; @SneakyThrows lets checked exceptions pass without a throws
        // clause.
        if (hist != null) {
          try {
            hist.close();
          } catch (Throwable suppressed) {
            e.addSuppressed(suppressed);
          }
        }

        throw e;
      }

      // On success the handle is closed and the logged result is returned.
      if (hist != null) {
        hist.close();
        break label48;
      }

      return created;
    }

    return created;
  }

  @Override
  @SneakyThrows
  public PhysicsFeature create(String type, String natTag, int idx) {
    // Same logging and closing as create(type, natTag), with the insertion index also logged and
    // passed on.
    ModelDbUtil.MethodHandle hist = ModelDbUtil.beginHistoryLog(this, new Object[]{type, natTag, idx});

    PhysicsFeature created;
    label48: {
      try {
        PhysicsFeature res = this.feature().create(type, natTag, idx);
        created = hist.completeLog(res);
      } catch (Throwable e) {
        if (hist != null) {
          try {
            hist.close();
          } catch (Throwable suppressed) {
            e.addSuppressed(suppressed);
          }
        }

        throw e;
      }

      if (hist != null) {
        hist.close();
        break label48;
      }

      return created;
    }

    return created;
  }

  @Override
  public void setContributionInternal(IContributionList contribList) {
    this.contributionList = contribList;
  }

  @Override
  public IContributionList getContributionInternal() {
    return this.contributionList;
  }

  @Override
  public IApplPostInfo getPostInfo() {
    return this.method().getPostInfoSuggestion();
  }

  @Override
  public IAutoSolverSuggestion[] getAutoSolverSuggestion(String study) {
    return this.method().getAutoSolverSuggestion(study);
  }

  @Override
  public IAutoMeshSuggestion[] getAutoMeshSuggestion(IApplMode applMode) {
  	return this.method().getAutoMeshSuggestion(applMode);	
  }
  
  @Override
  @SneakyThrows
  public void importData() {
    // The feature imports data for this entity inside a logged call, closing the handle on both
    // paths as in create.
    ModelDbUtil.MethodHandle hist = ModelDbUtil.beginHistoryLog(this);

    try {
      this.getApplfeature().importData(this);
      hist.completeLog();
    } catch (Throwable e) {
      if (hist != null) {
        try {
          hist.close();
        } catch (Throwable suppressed) {
          e.addSuppressed(suppressed);
        }
      }

      throw e;
    }

    if (hist != null) {
      hist.close();
    }

  }

  @Override
  @SneakyThrows
  public void discardData() {
    // Same pattern as importData, delegating to the feature's discardData.
    ModelDbUtil.MethodHandle hist = ModelDbUtil.beginHistoryLog(this);

    try {
      this.getApplfeature().discardData(this);
      hist.completeLog();
    } catch (Throwable e) {
      if (hist != null) {
        try {
          hist.close();
        } catch (Throwable suppressed) {
          e.addSuppressed(suppressed);
        }
      }

      throw e;
    }

    if (hist != null) {
      hist.close();
    }

  }

  @Override
  public boolean implementsOverrideContribute() {
    // Always true for this entity.
    return true;
  }

  @Override
  public SelectionEntity.CacheState useSelectionEntityCache(boolean active) {
    SelectionEntity.CacheState res = super.useSelectionEntityCache(active);
    // The feature is told only if it is already cached, the base call returns ON and the cache is
    // being switched off; the cache check keeps this from causing a lookup.
    if (this.getCachedApplfeature() != null && res == SelectionEntity.CacheState.ON && !active) {
      this.getApplfeature().notifySelectionCacheChanged(this);
    }

    return res;
  }

  @Override
  @SneakyThrows
  public void runCommand(String cmd) {
    // The command string is logged and then run by the feature for this entity, with the same
    // closing rules as create.
    ModelDbUtil.MethodHandle hist = ModelDbUtil.beginHistoryLog(this, new Object[]{cmd});

    try {
      this.getApplfeature().runCommand(this, cmd);
      hist.completeLog();
    } catch (Throwable e) {
      if (hist != null) {
        try {
          hist.close();
        } catch (Throwable suppressed) {
          e.addSuppressed(suppressed);
        }
      }

      throw e;
    }

    if (hist != null) {
      hist.close();
    }

  }

  @Override
  public String[] commands() {
    // The available command names come from the feature.
    return this.getApplfeature().getCommands();
  }
}
