/*
 * Represents one physics interface in a model. It stores its interface id, geometry, identifier
 * and its lists of fields, properties and features as EMF features through eGet/eSet, and it
 * lazily builds the IApplMode application object that does the physics work. getApp triggers that
 * build through recreateExternalData and resetPhysics, and initInternal creates the application
 * object, reconciles the field and property lists with the ids it declares, and reinitializes
 * children. Operations that change this object check the ClientManager and, when it reports the
 * object as not writable, run the same work through cm.modify. Events, license queries and auto
 * mesh and solver suggestions are forwarded to the application object.
 */
package com.zentaria.model.internal.physics.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.migration.ModelMigrator;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.IAutoMeshSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.EVAL;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.PhysicsList;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.MultiphysicsEvent;
import com.zentaria.model.internal.events.ParameterEvent;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.internal.impl.HistoryImpl;
import com.zentaria.model.internal.impl.ModelEntityImpl;
import com.zentaria.model.internal.impl.SelectionEntityImpl;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFactory;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsFeatureList;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.model.internal.physics.PhysicsFieldList;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.model.internal.physics.PhysicsPropList;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.api.ApiMigrator;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FatalReInitializeException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * Extends SelectionEntityImpl, so the entity carries a selection, and its filter is supplied by
 * the application object.
 */
public class PhysicsImpl extends SelectionEntityImpl
  implements Physics
{
  /**
   * Re-entry guard that is true only while initInternal runs. In that window a nested initInternal
   * returns at once and refreshIfInvalid does nothing, so building the application object cannot
   * start another build of itself.
   */
  private boolean reinitializing = false;

  protected PhysicsImpl()
  {
  }

  @Override
  protected EClass eStaticClass()
  {
    return PhysicsPackage.Literals.PHYSICS;
  }

  /**
   * The selection argument is ignored: the filter depends only on the application object, and
   * getApp may build that object first.
   */
  @Override
  public ISelectionFilter getSelectionFilter(AbstractSelection selection)
  {
    return getApp().getSelectionFilter();
  }

  public PhysicsPropList getProp()
  {
    // The list is created on first access and linked to this model and interface, so callers never
    // get null here; getPropGen returns the stored value, which may still be null.
    if (getPropGen() == null) {
      PhysicsPropList prop = PhysicsFactory.eINSTANCE.createPhysicsPropList();
      prop.setModel(getModel());
      prop.setAppl(this);

      setProp(prop);
    }

    return getPropGen();
  }

  public PhysicsPropList getPropGen() {
    return (PhysicsPropList)eGet(PhysicsPackage.Literals.PHYSICS__PROP, true);
  }

  public void setProp(PhysicsPropList newProp)
  {
    eSet(PhysicsPackage.Literals.PHYSICS__PROP, newProp);
  }

  public PhysicsFieldList getField()
  {
    // Same lazy creation as getProp, for the field list.
    if (getFieldGen() == null) {
      PhysicsFieldList field = PhysicsFactory.eINSTANCE.createPhysicsFieldList();
      field.setModel(getModel());
      field.setAppl(this);
      setField(field);
    }

    return getFieldGen();
  }

  public PhysicsFieldList getFieldGen() {
    return (PhysicsFieldList)eGet(PhysicsPackage.Literals.PHYSICS__FIELD, true);
  }

  public void setField(PhysicsFieldList newField)
  {
    eSet(PhysicsPackage.Literals.PHYSICS__FIELD, newField);
  }

  public PhysicsFeatureList getFeature()
  {
    // Same lazy creation as getProp, for the feature list.
    if (getFeatureGen() == null) {
      PhysicsFeatureList feature = PhysicsFactory.eINSTANCE.createPhysicsFeatureList();
      feature.setAppl(this);
      feature.setModel(getModel());
      setFeature(feature);
    }

    return getFeatureGen();
  }

  public PhysicsFeatureList getFeatureGen() {
    return (PhysicsFeatureList)eGet(PhysicsPackage.Literals.PHYSICS__FEATURE, true);
  }

  public void setFeature(PhysicsFeatureList newFeature)
  {
    eSet(PhysicsPackage.Literals.PHYSICS__FEATURE, newFeature);
  }

  public String getApplmodeID()
  {
    return (String)eGet(PhysicsPackage.Literals.PHYSICS__APPLMODE_ID, true);
  }

  public void setApplmodeID(String newApplmodeID)
  {
    eSet(PhysicsPackage.Literals.PHYSICS__APPLMODE_ID, newApplmodeID);
  }

  public GeomSequence getGeom()
  {
    return (GeomSequence)eGet(PhysicsPackage.Literals.PHYSICS__GEOM, true);
  }

  public void setGeom(GeomSequence newGeom)
  {
    eSet(PhysicsPackage.Literals.PHYSICS__GEOM, newGeom);
  }

  public IApplMode getApp()
  {
    // A stale client or server copy is rebuilt first. If no application object exists afterwards,
    // one is built, and the reinit flags of this entity, of its properties and of every nested
    // feature are then cleared because the build has just initialized them all.
    refreshIfInvalid();
    if (getAppGen() == null) {
      recreateExternalData();
      resetReinitFlag();

      // Each property is cast to PhysicsPropImpl; any other implementation in the list would throw
      // ClassCastException.
      for (PhysicsProp prop : prop())
      {
        ((PhysicsPropImpl)prop).resetReinitFlag();
      }

      resetFeatureReinitFlags(feature());
    }

    return getAppGen();
  }

  /**
   * Walks the feature tree depth first through feature.feature(), so features nested at any depth
   * have their flag cleared.
   */
  private void resetFeatureReinitFlags(PhysicsFeatureList features) {
    for (PhysicsFeature feature : features) {
      ((PhysicsFeatureImpl)feature).resetReinitFlag();
      resetFeatureReinitFlags(feature.feature());
    }
  }

  public IApplMode getAppGen()
  {
    return (IApplMode)eGet(PhysicsPackage.Literals.PHYSICS__APP, true);
  }

  public void setApp(IApplMode newApp)
  {
    eSet(PhysicsPackage.Literals.PHYSICS__APP, newApp);
  }

  /**
   * Never returns null: the first time the stored value is null, an empty array is stored and
   * returned.
   */
  public String[] getApplmodeIDs()
  {
    String[] ids = getApplmodeIDsGen();
    if (ids == null) {
      ids = new String[0];
      setApplmodeIDs(ids);
    }

    return ids;
  }

  public String[] getApplmodeIDsGen() {
    return (String[])eGet(PhysicsPackage.Literals.PHYSICS__APPLMODE_IDS, true);
  }

  public void setApplmodeIDs(String[] newApplmodeIDs)
  {
    eSet(PhysicsPackage.Literals.PHYSICS__APPLMODE_IDS, newApplmodeIDs);
  }

  public boolean isTouched()
  {
    return ((Boolean)eGet(PhysicsPackage.Literals.PHYSICS__TOUCHED, true)).booleanValue();
  }

  public void setTouched(boolean newTouched)
  {
    eSet(PhysicsPackage.Literals.PHYSICS__TOUCHED, Boolean.valueOf(newTouched));
  }

  public String getIdentifier()
  {
    return (String)eGet(PhysicsPackage.Literals.PHYSICS__IDENTIFIER, true);
  }

  public void setIdentifier(String newIdentifier)
  {
    eSet(PhysicsPackage.Literals.PHYSICS__IDENTIFIER, newIdentifier);
  }

  /**
   * This flag and the server-data flag below are set by markInvalid and cleared by
   * refreshIfInvalid just before a rebuild.
   */
  public boolean isInvalidClientData()
  {
    return ((Boolean)eGet(PhysicsPackage.Literals.PHYSICS__INVALID_CLIENT_DATA, true)).booleanValue();
  }

  public void setInvalidClientData(boolean newInvalid_client_data)
  {
    eSet(PhysicsPackage.Literals.PHYSICS__INVALID_CLIENT_DATA, Boolean.valueOf(newInvalid_client_data));
  }

  public boolean isInvalidServerData()
  {
    return ((Boolean)eGet(PhysicsPackage.Literals.PHYSICS__INVALID_SERVER_DATA, true)).booleanValue();
  }

  public void setInvalidServerData(boolean newInvalid_server_data)
  {
    eSet(PhysicsPackage.Literals.PHYSICS__INVALID_SERVER_DATA, Boolean.valueOf(newInvalid_server_data));
  }

  public PhysicsPropList getVirtualPropGen()
  {
    return (PhysicsPropList)eGet(PhysicsPackage.Literals.PHYSICS__VIRTUAL_PROP, true);
  }

  /**
   * Unlike getProp, this list is not linked to an interface with setAppl. It holds only properties
   * that findProp creates on demand.
   */
  public PhysicsPropList getVirtualProp()
  {
    if (getVirtualPropGen() == null) {
      PhysicsPropList prop = PhysicsFactory.eINSTANCE.createPhysicsPropList();
      prop.setModel(getModel());
      setVirtualProp(prop);
    }
    return getVirtualPropGen();
  }

  public void setVirtualProp(PhysicsPropList newVirtualProp)
  {
    eSet(PhysicsPackage.Literals.PHYSICS__VIRTUAL_PROP, newVirtualProp);
  }

  public String geom()
  {
    return geomTag();
  }

  public PhysicsPropList prop() {
    return propList();
  }

  public PhysicsFeatureList feature() {
    return featureList();
  }

  public PhysicsFeature feature(String subTag)
  {
    return findFeature(subTag);
  }

  public PhysicsField field(String tag)
  {
    return findField(tag);
  }

  public PhysicsProp prop(String tag)
  {
    return findProp(tag);
  }

  /**
   * If a client manager exists and does not allow writing this object, the collection runs inside
   * cm.modify on the PhysicsImpl it passes in, and the cast expects modify to return the
   * operation's result; otherwise it runs directly.
   */
  public LicenseType[][] multiphysics(StudyFeature studyFeature, EVAL[] ev)
  {
    ClientManager cm = ClientServerUtil.getClientManager();
    if ((cm != null) && (!cm.isWritable(this))) {
      return 
        (LicenseType[][])cm.modify(
        this, 
        new ClientManager.TransactionalOperation<PhysicsImpl>() {
        public Object execute(PhysicsImpl appl) {
          return appl.collectMultiphysicsLicenses(studyFeature, ev);
        }
      });
    }
    return collectMultiphysicsLicenses(studyFeature, ev);
  }

  public PhysicsFieldList field()
  {
    return fieldList();
  }

  /**
   * Copies this interface into reset. The model tag is copied whenever it differs, and the
   * identifier only when copyAllAttributes is set. Fields, properties, selection and features then
   * follow in that order.
   */
  public void createReset(Physics reset, boolean copyAllAttributes)
  {
    createResetCommon(reset, copyAllAttributes);
    // model() is the receiver of equals, so this call requires a non-null model tag.
    if (!model().equals(reset.model()))
      reset.model(model());

    if (copyAllAttributes) {
      String id = identifier();
      if (!id.equals(reset.identifier()))
        reset.identifier(id);
    }
    getField().createReset(reset.getField(), copyAllAttributes);
    getProp().createReset(reset.getProp(), copyAllAttributes);
    createResetSel(reset, copyAllAttributes);
    getFeature().createReset(reset.getFeature(), copyAllAttributes);
  }

  /**
   * The type reported for this entity is the interface id.
   */
  public String getType()
  {
    return applmodeId();
  }

  public String identifier() {
    return currentIdentifier();
  }

  private String currentIdentifier()
  {
    return getIdentifier();
  }

  /**
   * On the transactional path the call is recorded in the model history as a MethodCall for
   * "identifier" with the name and the returned entity, but only while history logging is on. The
   * direct path leaves logging to the caller.
   */
  public Physics identifier(String name) {
    ClientManager cm = ClientServerUtil.getClientManager();
    if ((cm != null) && (!cm.isWritable(this))) {
      return 
        (Physics)cm.modify(
        this, 
        new ClientManager.TransactionalOperation<PhysicsImpl>() {
        public Object execute(PhysicsImpl physics) {
          History hist = physics.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog()) {
            call = new MethodCall(PhysicsImpl.this, "identifier", name);
          }
          Physics result = physics.setIdentifierChecked(name);
          // The return value is attached to the call before it is logged, so the history entry
          // holds the result.
          if (hist.shouldLog()) {
            call.setReturn(result);
            ((HistoryImpl)hist).log(call);
          }
          return result;
        }
      });
    }
    return setIdentifierChecked(name);
  }

  public String identifierDot()
  {
    return identifierPrefix();
  }

  public void recreateExternalData()
  {
    ClientManager cm = ClientServerUtil.getClientManager();
    // Same writable check as multiphysics: the rebuild happens inside a transaction when the
    // client manager does not allow writing this object.
    if ((cm != null) && (!cm.isWritable(this)))
      cm.modify(
        this, 
        new ClientManager.TransactionalOperation<PhysicsImpl>() {
        public Object execute(PhysicsImpl physics) {
          physics.resetPhysics();
          return null;
        }
      });
    else
      resetPhysics();
  }

  public boolean muteMultiphysics()
  {
    return areMultiphysicsMuted();
  }

  /**
   * Reading the mute state goes through getApp, so it can build the application object.
   */
  private boolean areMultiphysicsMuted() {
    return getApp().muteMultiphysicsEvents();
  }

  /**
   * Used as a prefix for names scoped to this interface, for example identifier "ht" gives "ht.".
   */
  String identifierPrefix()
  {
    String id = currentIdentifier();
    return id + ".";
  }

  /**
   * Checks syntax with StringUtil.isValidIdentifier, then uniqueness, and stores the name only if
   * both pass; a rejected name leaves the old identifier in place. The message is a key, then "#",
   * then the name.
   */
  private Physics setIdentifierChecked(String name) {
    if (!StringUtil.isValidIdentifier(name))
    {
      throw new FlException(
        new StringBuilder().append("X_is_not_a_valid_identifier#").append(name).toString());
    }

    checkIdentifierUnique(name);
    setIdentifier(name);
    return this;
  }

  /**
   * Uniqueness is checked only against siblings in the same PhysicsList that share this model tag;
   * if the container is not a PhysicsList, no check happens. For example, interfaces with model
   * tags "comp1" and "comp2" may both use "ht".
   */
  private void checkIdentifierUnique(String id) {
    String model = model();
    PrimitiveModelEntity parent = getContainer();
    if ((parent instanceof PhysicsList)) {
      for (Physics physics : (PhysicsList)parent) {
        if (physics != this) {
          String nextModelTag = physics.model();
          // Two null model tags count as equal. Siblings with a different model tag are skipped.
          if ((model == null) ? nextModelTag != null : !model.equals(nextModelTag)) {
            continue;
          }
          if (id.equals(physics.identifier()))
          {
            throw new FlException(
              new StringBuilder().append("Identifier_X_is_already_used_in_this_model#").append(id).toString());
          }
        }
      }
    }
  }

  private String applmodeId() {
    return getApplmodeID();
  }

  public ModelEntityTag getStudy() {
    return getAnalysisTag();
  }

  /**
   * Returns null when no geometry is attached.
   */
  String geomTag() {
    GeomSequence g = getGeom();
    return g == null ? null : g.tag();
  }

  PhysicsPropList propList()
  {
    return getProp();
  }

  PhysicsFeatureList featureList() {
    return getFeature();
  }

  PhysicsFeature findFeature(String subtag) {
    // Looks the tag up in the feature list through getEntityByTag, passing a kind label along with
    // it.
    return (PhysicsFeature)getEntityByTag(
      getFeature(), subtag, "physics_interface_feature");
  }

  PhysicsField findField(String tag)
  {
    return (PhysicsField)getEntityByTag(getField(), tag, "field");
  }

  /**
   * Resolves a property tag in four steps: API migration of the tag, lookup in the real property
   * list, on-demand creation in the virtual list, and finally getEntityByTag.
   */
  PhysicsProp findProp(String tag) {
    ApiMigrator migrator = ApiMigrator.getInstance();

    // The current interface id followed by the stored extra ids; current "A" with stored {"B"}
    // gives {"A", "B"}.
    String[] applmodeIDs = ArrayUtil.concat(new String[][] { { getApplmodeID() }, getApplmodeIDs() });

    // The tag is first migrated for the current interface only; if that leaves it unchanged, for all interface ids.
    String newTag = migrator.migrate(IApiMigrator.ModelFeature.PROPERTY, new String[] { getApplmodeID() }, tag);
    // Migration is scoped to the current interface first, and the wider ANY_PROPERTY rule over all
    // ids is tried only when that leaves the tag unchanged.
    if (newTag.equals(tag)) {
      newTag = migrator.migrate(IApiMigrator.ModelFeature.ANY_PROPERTY, applmodeIDs, tag);
    }
    tag = newTag;

    PhysicsPropList pl = getProp();
    int idx = pl.index(tag);
    // index gives the position in the props map, and the entry's value is the property itself.
    if (idx >= 0) {
      return pl.getProps().get(idx).getValue();
    }

    // Properties kept only for API compatibility are created on demand in the virtual list.
    if ((migrator.contains(IApiMigrator.ModelFeature.VIRTUAL_PROPERTY, new String[] { getApplmodeID() }, tag)) || (migrator.contains(IApiMigrator.ModelFeature.ANY_VIRTUAL_PROPERTY, applmodeIDs, tag)))
    {
      // An existing virtual property is reused, so repeated lookups of one tag return the same
      // object.
      if (getVirtualProp().index(tag) >= 0) {
        return getVirtualProp().get(tag);
      }
      // The new property is tagged, linked to this interface, flagged NOREMOVE, NORENAME and
      // NODEACTIVATE, and stored under its plain tag. syncProps, by contrast, uses makeInternalTag
      // for the key.
      PhysicsProp prop = PhysicsFactory.eINSTANCE.createPhysicsProp();
      prop.tag(tag);
      prop.setApplmode(this);

      prop.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
      prop.getEntityFlags().add(ModelEntityFlags.NORENAME.getLiteral());
      prop.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
      getVirtualProp().getProps().put(tag, prop);
      return prop;
    }

    return (PhysicsProp)getEntityByTag(pl, tag, "property");
  }

  /**
   * Each returned row is one license requirement. An inactive interface contributes none.
   */
  LicenseType[][] collectMultiphysicsLicenses(StudyFeature studyFeature, EVAL... ev)
  {
    if (!isActive()) {
      return new LicenseType[0][0];
    }

    // The base requirements are collected before the application object updates multiphysics for
    // this study; properties and top-level features are asked after it.
    List<LicenseType[]> reqs = collectLicenseRequirements(studyFeature);

    getApp().multiphysics(getModel(), studyFeature, this, ev);

    for (PhysicsProp prop : getProp()) {
      LicenseType[][] propReqs = prop.multiphysics(studyFeature, ev);
      for (LicenseType[] propReq : propReqs) {
        reqs.add(propReq);
      }
    }

    // Only top-level features are asked here; any nesting is left to each feature's own
    // multiphysics call.
    for (PhysicsFeature feature : getFeature()) {
      LicenseType[][] featureReqs = feature.multiphysics(studyFeature, ev);
      for (LicenseType[] propReq : featureReqs) {
        reqs.add(propReq);
      }

    }

    return (LicenseType[][])ArrayUtil.toArray(reqs, LicenseType.class);
  }

  /**
   * Builds the base requirements from an analysis id and a space-dimension type, both passed to
   * the application object.
   */
  List<LicenseType[]> collectLicenseRequirements(StudyFeature studyFeature) {
    List reqs = new ArrayList();

    AnalysisID aid = null;
    // An analysis id is used only when a study feature is given, the application object uses auto
    // equation form, and the study activates this interface's tag; otherwise aid stays null.
    // activate runs for any non-null study feature.
    if (studyFeature != null) {
      if (getApp().usingAutoEquationForm()) {
        IAnalysisOperation op = (IAnalysisOperation)studyFeature.getOperation();
        aid = op.getAnalysisID();
      }
      if (!studyFeature.activate(tag()))
        aid = null;

    }

    // Without a geometry the dimension type falls back to ZEROD; otherwise it comes from the
    // geometry's space dimension and its axisymmetric setting.
    SDimType sdimType = SDimType.ZEROD;
    GeomSequence gs = getGeom();
    if (gs != null) {
      sdimType = SDimType.settingsToType(gs.getSDim(), gs.isAxisymmetric());
    }
    for (LicenseType[] lic : getApp().getLicenseRequirements(aid, sdimType)) {
      reqs.add(lic);
    }

    return reqs;
  }

  /**
   * Base requirements with no study, plus each property's requirements from
   * getRequiredLicenses(false).
   */
  List<LicenseType[]> collectPropLicenseRequirements()
  {
    List reqs = collectLicenseRequirements(null);
    for (PhysicsProp prop : getProp()) {
      for (LicenseType[] r : prop.getRequiredLicenses(false)) {
        reqs.add(r);
      }
    }
    return reqs;
  }

  @Override
  protected LicenseType[][] getLicenses(boolean recursive)
  {
    // Only a non-recursive query of an inactive interface returns nothing; a recursive query
    // collects even when inactive.
    if ((!recursive) && (!isActive())) {
      return new LicenseType[0][0];
    }

    List reqs = collectPropLicenseRequirements();

    for (PhysicsField f : field()) {
      IApplField af = f.getField();
      if (af.isVarDim()) {
        // A variable-dimension field needs the extra license when it has more components than the
        // first allowed dimension. With allowed dims {1, 2, 3} and 3 components, 3 > 1, so the
        // license is added.
        if (f.component().length > af.getAllowedDim()[0]) {
          reqs.add(af.getVarDimLicenseRequirements());
        }
      }
    }

    // Feature requirements come from the return value of reInitializeRecursive, called with
    // recursive and false.
    for (PhysicsFeature f : getFeature()) {
      for (LicenseType[] r : ((PhysicsFeatureImpl)f).reInitializeRecursive(recursive, false)) {
        reqs.add(r);
      }
    }
    return (LicenseType[][])ArrayUtil.toArray(reqs, LicenseType.class);
  }

  /**
   * First-time setup: runs initInternal with initData on and the given dimension limits, then the
   * inherited initialize, and finally lets the application object finish through postCreateInit.
   */
  public void initialize(String[][] dlims)
  {
    initInternal(false, true, dlims);
    initialize();
    getApp().postCreateInit(this);
  }

  /**
   * The reinitialization path, with no dimension limits.
   */
  @Override
  public void reInitializeThis(boolean initData)
  {
    initInternal(true, initData, null);
  }

  /**
   * Passes the version the model was saved in and the migrator's current version to the
   * application object for post-load migration of this entity.
   */
  @Override
  protected void preMigrate()
  {
    getApp().postLoadMigrate(this, getModel().getSavedInVersion(), 
      ModelMigrator.getInstance().getVersionInfo().getVersion());
  }

  @Override
  protected void postLoadSelf(boolean initData)
  {
    // Variables are refreshed after load unless the application object has multiphysics events
    // muted; initData is not used.
    if (!getApp().muteMultiphysicsEvents())
      getModel().physics().getVarData().updateVariables(this, false, true, true);
  }

  /**
   * Builds or rebuilds the application object and reconciles this entity with it. The parameter
   * reinitializing shadows the field, which is written through this.reinitializing.
   */
  private void initInternal(boolean reinitializing, boolean initData, String[][] dlims)
  {
    // A nested call while a build is running returns without doing anything.
    if (this.reinitializing) {
      return;
    }
    this.reinitializing = true;
    try
    {
      Model mod = getModel();
      GeomSequence geom = getGeom();
      String geomTag = geom != null ? geom.tag() : null;

      List<IApplMode> oldMeshDesc = new ArrayList();

      // create is true only when no application object exists yet. The init* calls below run only
      // in that case, while the sync steps run every time.
      boolean create = getAppGen() == null;
      if (create) {
        String[] oldIDs = getApplmodeIDs();
        for (int i = 0; i < oldIDs.length; i++) {
          // The application objects of the interfaces named in applmodeIDs are gathered only on
          // first initialization, and they are passed to the application object as oldMeshDesc.
          if (!reinitializing) {
            Physics old = mod.physics(oldIDs[i]);
            oldMeshDesc.add(old.getApp());
          }
        }
        try
        {
          // Any failure while creating the application object, including Errors, surfaces as
          // FatalReInitializeException.
          setApp(ApplModeCreatorManager.create(getApplmodeID()));
        } catch (Throwable t) {
          throw new FatalReInitializeException("Failed_to_initialize_physics_interface", t);
        }
      }
      IApplMode ap = getAppGen();

      // The previous mute state is saved and restored in the finally block, so multiphysics events
      // stay muted during setup even if a step throws.
      boolean oldMute = ap.muteMultiphysicsEvents();
      try {
        ap.muteMultiphysicsEvents(true);

        if (reinitializing)
          ap.reInitialize(mod, geomTag, this, oldMeshDesc);
        else {
          ap.initialize(mod, geomTag, this, oldMeshDesc);
        }
        if (create) {
          ap.initFields();
        }
        // Fields are synced after initFields and before the properties. syncFields may throw
        // FlException when an existing field's component names fail the check.
        syncFields(dlims);

        if (create) {
          ap.initProps();
        }
        syncProps(reinitializing);

        if (create) {
          ap.initFeatures();
        }
        // Only on first initialization is everything selected (unless the interface is ODE-only),
        // default features added and the creator manager's initialize run.
        if (!reinitializing)
        {
          if (!ap.isODEOnly()) {
            selection().all();
          }

        }

        if (!reinitializing) {
          ap.addDefaultFeatures(this);
        }

        if (!reinitializing) {
          ApplModeCreatorManager.initialize(getApplmodeID(), this);
        }

        // Event handlers are installed only when initData is set.
        if (initData) ap.addEventHandlers();
      } finally {
        ap.muteMultiphysicsEvents(oldMute);
      }

      // Children are reinitialized after events are unmuted. The feature entries are copied first,
      // so changes to the feature list during reInitialize do not affect this loop.
      if (reinitializing) {
        for (PhysicsProp prop : prop()) {
          ((PhysicsPropImpl)prop).reInitialize(initData, true);
        }

        List features = new ArrayList(feature().getFeatures());
        for (Iterator itr = features.iterator(); itr.hasNext(); ) {
          Map.Entry feature = (Map.Entry)itr.next();
          ((PhysicsFeatureImpl)feature.getValue()).reInitialize(initData, true);
        }
      }
      ap.updateDefaultsAndValidValues();

      // Variables are updated only if events were not muted before the call and initData is set.
      if ((!oldMute) && (initData))
        getModel().physics().getVarData().updateVariables(this, false, reinitializing, false, reinitializing);
    }
    finally
    {
      // Cleared in finally, so a failed build does not block later builds.
      this.reinitializing = false;
    }
  }

  PhysicsFieldList fieldList() {
    return getField();
  }

  /**
   * Drops the application object, each field's and property's application-side object, and each
   * feature's application feature, and clears reinit flags, so the reInitialize call that follows
   * starts from nothing.
   */
  void resetPhysics() {
    setApp(null);

    for (PhysicsField field : field()) {
      ((PhysicsFieldImpl)field).setFieldGen(null);
      ((PhysicsFieldImpl)field).resetReinitFlag();
    }

    for (PhysicsProp prop : prop()) {
      ((PhysicsPropImpl)prop).setPropGen(null);
      ((PhysicsPropImpl)prop).resetReinitFlag();
    }

    for (PhysicsFeature feature : feature()) {
      ((PhysicsFeatureImpl)feature).resetApplfeature();
    }
    resetReinitFlag();

    reInitialize(false, true);
  }

  /**
   * A connected client manager marks the server copy invalid, and no client manager marks the
   * client copy invalid; a client manager that is not connected sets neither flag.
   */
  void markInvalid() {
    ClientManager cm = ClientServerUtil.getClientManager();
    if ((cm != null) && (cm.isConnected()))
      setInvalidServerData(true);
    else if (cm == null)
      setInvalidClientData(true);
  }

  /**
   * Counterpart of markInvalid: a copy marked invalid on one side is rebuilt when accessed from
   * the other. Each flag is cleared before the rebuild, so a getApp call made during the rebuild
   * finds it already cleared.
   */
  void refreshIfInvalid()
  {
    if (this.reinitializing) {
      return;
    }
    ClientManager cm = ClientServerUtil.getClientManager();
    if ((cm != null) && (cm.isConnected())) {
      if (isInvalidClientData()) {
        setInvalidClientData(false);
        recreateExternalData();
      }
    } else if ((cm == null) && 
      (isInvalidServerData())) {
      setInvalidServerData(false);
      recreateExternalData();
    }
  }

  public IAutoMeshSuggestion[] doGetAutoMeshSuggestions(GeomSequence geom)
  {
    // The geometry is compared by reference, so suggestions come only for the exact geometry
    // instance this interface uses.
    if ((isActive()) && (getGeom() == geom)) {
      return getApp().getAutoMeshSuggestions(this);
    }

    return null;
  }

  /**
   * Reconciles the field map with the application object's field ids: it removes fields whose
   * application field id is missing, checks the component names of kept ones, and creates the
   * missing ones.
   */
  private void syncFields(String[][] dlims)
  {
    IApplMode ap = getApp();
    String[] fields = ap.getFieldIDs();

    // predefined collects the tags of the kept fields, which are then matched against the
    // application field ids.
    EMap phyf = getField().getFields();
    HashSet predefined = new HashSet();

    List toBeRemoved = new ArrayList();
    for (Iterator itr = phyf.iterator(); itr.hasNext(); ) {
      Map.Entry e = (Map.Entry)itr.next();
      if (!StringUtil.contains(fields, ((PhysicsField)e.getValue()).getApplfieldID())) {
        toBeRemoved.add(e);
      }
      else predefined.add(((PhysicsField)e.getValue()).tag());

    }

    // Removal happens after the loop, so the map is not changed while it is being iterated.
    phyf.removeAll(toBeRemoved);

    int fieldIndex = 0;
    for (String f : fields) {
      if (predefined.contains(f)) {
        // field() goes through findField on the same list.
        PhysicsField field = field(f);
        String err = field.getField().checkCompNames(field.component(), f, getApp());
        if (err != null)
          throw new FlException(err);
      }
      else {
        PhysicsField field = PhysicsFactory.eINSTANCE.createPhysicsField();
        field.tag(f);
        phyf.put(((PhysicsFieldListImpl)getField()).makeInternalTag(f), field);
        field.setApplmode(this);
        IApplField appfield = ap.getApplField(f);

        // A field counts as variable-dimension if it says so or allows more than one dimension.
        boolean isVarDim = (appfield.isVarDim()) || (appfield.getAllowedDim().length > 1);
        // dlims rows are used in order, one for each new variable-dimension field, and the index
        // advances only when a row is used. With one row and two such fields, the first gets
        // dlims[0] and the second keeps its defaults.
        if ((isVarDim) && (dlims != null) && (fieldIndex < dlims.length)) {
          ((PhysicsFieldImpl)field).setDefaultComponents(dlims[(fieldIndex++)]);
        }

        field.setField(appfield);

        // Created fields get the NOREMOVE, NORENAME and NODEACTIVATE flags.
        field.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
        field.getEntityFlags().add(ModelEntityFlags.NORENAME.getLiteral());
        field.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
      }
    }
  }

  /**
   * Same reconciliation as syncFields, but for properties, keyed by tag against the application
   * object's property names.
   */
  private void syncProps(boolean reinit) {
    IApplMode ap = getApp();
    String[] props = getApp().getPropNames();

    HashSet valid = new HashSet();
    for (String name : props)
      valid.add(name);

    EMap p = getProp().getProps();
    HashSet existing = new HashSet();

    List toBeRemoved = new ArrayList();
    for (Iterator itr = p.iterator(); itr.hasNext(); ) {
      Map.Entry e = (Map.Entry)itr.next();
      if (!valid.contains(((PhysicsProp)e.getValue()).tag())) {
        toBeRemoved.add(e);
        // Labeled items that refer to a removed property are also removed from the model.
        ModelInternalUtil.removeLabeledItems(getModel(), (ModelEntity)e.getValue());
      }
      else {
        existing.add(((PhysicsProp)e.getValue()).tag());
      }

    }
    // Removal happens after the loop, so the map is not changed while it is being iterated.
    p.removeAll(toBeRemoved);

    for (String pName : props) {
      if (!existing.contains(pName)) {
        PhysicsProp prop = PhysicsFactory.eINSTANCE.createPhysicsProp();
        prop.tag(pName);
        prop.setProp(ap.getProp(pName));
        prop.setApplmode(this);

        prop.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
        prop.getEntityFlags().add(ModelEntityFlags.NORENAME.getLiteral());
        prop.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
        p.put(((PhysicsPropListImpl)getProp()).makeInternalTag(pName), prop);
        // New properties are initialized here only on first setup; during reinitialization
        // initInternal calls reInitialize on every property afterwards, new ones included.
        if (!reinit)
          ((PhysicsPropImpl)prop).initialize();
      }
    }
  }

  /**
   * Returns null for an inactive interface, and it also passes on a null result from the
   * application object unchanged.
   */
  public IAutoSolverSuggestion[] doGetAutoSolverSuggestion(String intent)
  {
    if (!isActive()) {
      return null;
    }

    IAutoSolverSuggestion[] autosolver = getApp().getAutoSolverSuggestions(this, intent);
    if (autosolver != null) {
      for (IAutoSolverSuggestion a : autosolver) {
        // Each suggestion is stamped with this interface's tag.
        a.setAppl(tag());
      }
    }
    return autosolver;
  }

  /**
   * Each handleEvent overload forwards to the application object, and getApp may build that object
   * first.
   */
  @Override
  public void handleEvent(MultiphysicsEvent me) {
    getApp().handleEvent(me);
  }

  @Override
  public void handleEvent(ModelEntityEvent be) {
    getApp().handleEvent(be);
  }

  @Override
  public void handleEvent(ModelEntityListEvent be) {
    getApp().handleEvent(be);
  }

  @Override
  public void handleEvent(ParameterEvent pe) {
    getApp().handleEvent(pe);
  }

  @Override
  public void handleEvent(PropertyEvent pe)
  {
    getApp().handleEvent(pe);
  }

  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    String s = super.toString();
    sb.append(s);
    // The newline separates the inherited text only when there is some.
    if (sb.length() != 0) {
      sb.append("\n");
    }
    sb.append(new StringBuilder().append("Operation: ").append(getApplmodeID()).toString());

    s = "";
    // Feature tags are joined with ", "; tags {"f1", "f2"} give "Child nodes: f1, f2". With no
    // features, the line is left out.
    String[] ftags = feature().tags();
    for (String tag : ftags) {
      if (s.equals(""))
        s = tag;
      else
        s = new StringBuilder().append(s).append(", ").append(tag).toString();
    }
    if (!s.equals("")) {
      sb.append("\n").append(new StringBuilder().append("Child nodes: ").append(s).toString());
    }

    return sb.toString();
  }

  @Override
  protected String doGetDefaultName() {
    // The default name is the application object's description.
    return getApp().getDescr();
  }

  @Override
  public ModelNode deduceScope()
  {
    // Scope comes from the geometry when there is one, else from the stored parent node, else from
    // the base class.
    GeomSequence geom = getGeom();
    if (geom != null) {
      return ((ModelEntityImpl)geom).deduceScope();
    }
    ModelNode parent = getStoredParent();
    if (parent != null) {
      return parent;
    }
    return super.deduceScope();
  }

  @Override
  protected ModelEntity setModelNode2(String scope)
  {
    // Without a geometry, the node found for the scope is stored as parent, and deduceScope
    // returns it later.
    if (getGeom() != null) {
      return super.setModelNode2(scope);
    }
    setStoredParent(getModel().modelNode(scope));
    return this;
  }

  @Override
  protected String getIdentifier2()
  {
    return getIdentifier();
  }

  @Override
  protected String getScope() {
    // For example, base scope "comp1" with identifier "ht" gives "comp1.ht".
    return new StringBuilder().append(super.getScope()).append(".").append(getIdentifier()).toString();
  }

  @Override
  protected void setRawIdentifier(String id)
  {
    // Goes through identifier(String), so syntax and uniqueness checks and the writable routing
    // apply here too.
    identifier(id);
  }

  @Override
  protected String getRawIdentifier() {
    return identifier();
  }

  @Override
  protected String getOwnModel() {
    // The owning model reported is the interface id.
    return getApplmodeID();
  }

  @Override
  public boolean canUndoRemove()
  {
    // Removal of a physics interface is never undoable.
    return false;
  }
}
