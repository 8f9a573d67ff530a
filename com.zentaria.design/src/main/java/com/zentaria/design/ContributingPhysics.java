package com.zentaria.design;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.Equation;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FrameUtil;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.util.ParameterEventHook;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.design.operations.UseConditionOperation;
import com.zentaria.design.util.DesignLinkFactory;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.AbstractLinkFactory;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.OverrideInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.MaterialDB;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.License;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

/** Physics feature defined by a property feature. It contributes variables,
 * domain levels, equations and other properties.
 * 
 * @see PhysicsWrapper for the physics feature that contains a ContributingPhysics feature
 */
public class ContributingPhysics extends ApplFeature {
  private PropFeature feature;

  private FeatureMaker[] linkCache;   // cached feature links
  private VariableMaker[] portCache;    // cached component links
  
  /** 
   * @param contributionFeature property feature representing a contributing physics 
   * @param app appl app instance
   */
  public ContributingPhysics(PropFeature contributionFeature, ApplMode app) {
    // Type, localized description and short name are all read from the property feature, so the
    // definition's identity follows the feature's properties.
    super(contributionFeature.getString(PropertyID.TYPE.getName()),
          PropFeatureUtil.getLocalizedString(contributionFeature, PropertyID.DESCRIPTION.getName()), 
          contributionFeature.getString(PropertyID.SHORT_NAME.getName()), app);
    feature = contributionFeature;
  }

  @Override
  public ISelectionFilter getSelectionFilter(Physics phys, PhysicsFeature phf) {
    // An element dimension below zero or above the application's maximum space dimension falls
    // back to the inherited filter.
    if(phf.getEdim()<0 || phf.getEdim()>phys.getApp().getSDimMax()) {
      return super.getSelectionFilter(phys, phf);
    }
    // Application mode IDs take precedence over the application's own selection support.
    if(phys.getApplmodeIDs().length > 0) {
      return new PhysicsSelectionFilter(phys, phf);
    } else if(phys.getApp().hasSelection()) {
      return new PhysicsSelectionFilter2(phys, phf);
    }
    // Without selections in the application the filter ignores the given selection
    return new PhysicsSelectionFilter2(phys, phf) {
      @Override
      public int[] getSelectedEntities(Selection sel) { // sel is never used
        // Returns every entity of the filter's dimension, numbered 1 to N; for example, a geometry
        // with 5 entities at that dimension gives 1,2,3,4,5.
        return ArrayUtil.range(1, 1, physics.getGeom().getNEntities()[getEntityDim()]);
      } 
    };
  }

  public ApplFeature[] getSubContributions(ApplMode app) {
    List<ApplFeature> contribs = new ArrayList<ApplFeature>();
    DesignLinkFactory builder = new DesignLinkFactory();

    // Only active children that are physics features, device model features or physics feature
    // links become sub-contributions; other operations are skipped.
    for(PropFeature oper : (List<PropFeature>) (List) feature.getFeature().getActiveList()) {
      if(OperationID.matchesAny(
        oper, 
        OperationID.PHYSICS_FEATURE, 
        OperationID.DEVICE_MODEL_FEATURE, 
        OperationID.PHYSICS_FEATURE_LINK
      )) {
        for(ApplFeature c : builder.buildLinks(oper, app)) {
          contribs.add(c);
        }
      }
    }
    return contribs.toArray(new ApplFeature[contribs.size()]);
  }

  /** Default names collected from the feature for the given level */
  protected String[] getVariableNames(IApplMode mode, int level) {
    // Passes null as the second argument, so the names come only from this feature at the given
    // level.
    return FeatureDefaults.collectDefaultNames((ApplMode)mode, 
                                               null, 
                                               feature, 
                                               level);
  }

  /** Domain levels of the feature, resolved for the maximum space dimension.
   */
  public int[] getDomainLevels(ApplMode app, int level) {
    com.zentaria.util.classes.IntList levels = new com.zentaria.util.classes.IntList();
    
    int sdim = app.getSDimMax();
    String[] definedLevels = feature.getStringArray(PropertyID.FEATURE_DOMAIN_LEVEL.getName());
    
    // Each listed level is resolved against the maximum space dimension, so the same level string
    // can map to different dimensions in 2D and 3D models.
    for(String levelString : definedLevels) {
      PropValues.DomainLevel dLevel = PropValues.DomainLevel.fromValue(levelString);
      levels.add(dLevel.toDimension(sdim));
    }
    return levels.toArray();
  }
  
  /** Build the human readable equations */
     public EquationSet buildModel(  StudyFeature study,
                                     PhysicsFeature phyFeature, 
                                     ApplMode app) {
    // The physics feature must be set on the model before building, because use conditions are
    // checked against it.
    Appl2Model model =  app.getAppl2Model(phyFeature.getModel(), study, phyFeature.getApplmode());
    model.setPhysicsFeature(phyFeature);
    return buildEquations(feature, model, phyFeature, app);
  }

  /** Recursively build the equations of a section based on the active status of the 
   * equations of this section and all subsections */
  private EquationSet buildEquations(PropFeature section, Appl2Model model, PhysicsFeature phyFeat, ApplMode app) {
    EquationSet  eqSys = new EquationSet();
    // Equation displays are added in list order; a use condition adds its subsection only when the
    // check passes, and any other node type is ignored.
    for(PropFeature node : (List<PropFeature>) (List) section.getFeature().getActiveList()) {
      if(OperationID.matchesAny(node, OperationID.EQUATION_DISPLAY)) {
        String equation = node.getString(PropertyID.EQUATION_STRING.getName());
        eqSys.addEquation(new Equation(equation));
      } else if(OperationID.matchesAny(node, OperationID.USE_CONDITION)) {
        UseConditionOperation cond = (UseConditionOperation) node.getOperation();
        if(cond.checkUseCondition(node, model, app, phyFeat)) {
          eqSys.addSubsystem(buildEquations(node, model, phyFeat, app));
        }
      }
    }
    return eqSys;
  }

  public FeatureMaker[] getLinks(PhysicsFeature physFeature, ApplMode app) {
    // Links are built once and reused for every later call, whatever physics feature or context is
    // passed then, so changes to the feature after the first call are not seen.
    if(linkCache == null) {
      linkCache = AbstractLinkFactory.getFeatureLinks(feature, app);
    }
    return linkCache;
  }
  
  @Override
  public String[] getOverwrittenBy(IApplMode mode, int level) {
    OverrideInfo overrideInfo = mode.getOverrideInfo();
    // Override information from the mode wins; the inherited answer is used only when the mode has
    // none.
    if(overrideInfo!=null) {
      return overrideInfo.overriddenBy(getFeatureKey());
    }
    return super.getOverwrittenBy(mode, level);
  }
  
  @Override
  public String[] getOverwrites(IApplMode mode, int level) {
    OverrideInfo overrideInfo = mode.getOverrideInfo();
    if(overrideInfo!=null) {
      return overrideInfo.overrides(getFeatureKey());
    }
    return super.getOverwrites(mode, level);
  }
  
  /**
   * Key used to look this feature up in the mode's override information.
   */
  public String getFeatureKey() {
    return PropFeatureUtil.getOverrideType(feature);
  }
  
  /** Return contributing physics type */
  public IApplFeature.Type getType() {
    return IApplFeature.Type.CONTRIBUTING;
  }
  
  /** Get domain types */
  @Override
  public DomainType[] getDomainTypes(int level, ApplMode app) {
    String[] props = feature.getStringArray(PropertyID.DOMAIN_TYPE.getName());
    DomainType[] combined = new DomainType[props.length];
    
    // Result keeps the order of the stored domain type strings, one type per string.
    for(int i=0; i<combined.length; i++) {
      combined[i] = DomainType.fromValue(props[i]);
    }
    return combined;
  }

  public VariableMaker[] getPortLinks(PhysicsFeature physFeature, ApplMode app) {
    // Cached after the first call, like the feature links, so later arguments do not change the
    // result.
    if(portCache==null) {
      portCache = AbstractLinkFactory.getComponentLinks(feature, app);
    }
    return portCache;
  }

  /** License types listed by the first active license operation of the feature.
   */
  public LicenseType[] licenseRequirements() {
    List<LicenseType> required = new ArrayList<LicenseType>();

    // Only the first active license operation counts; the loop stops after it even if more follow.
    for(PropFeature oper : (List<PropFeature>) (List) feature.getFeature().getActiveList()) {
      if(OperationID.LICENSE.matches(oper)) {
        for(String type : oper.getStringArray(PropertyID.LICENSES.getName())) {
          // Null or empty entries are skipped; any other string must name a license type or
          // valueOf throws.
          if(type!=null && type.length()>0) {
            required.add(LicenseType.valueOf(type));
          }
        }
        break;
      }
    }
    // return collected license types
    return required.toArray(new LicenseType[0]);
  }
  
  /** Return all field definitions as link objects */
  protected ResourceRegistrar[] getFieldDefinitions() {
    return AbstractLinkFactory.getAllLinks(feature);
  }

  /** Get the space dimensions supported by this pde interface */
  @Override
  public SDimType[] getSpaceDimensions() {
    String inheritContrib = feature.getString(PropertyID.SPACE_DIMENSION_SRC.getName());
    // When set to inherit, the stored custom list is ignored and the inherited dimensions are
    // returned.
    if(inheritContrib.equals(PropValues.InheritCustomValue.Inherit.getValue())) {
      return super.getSpaceDimensions();
    }
    List<SDimType> values = new ArrayList<SDimType>();
    for(String dimId : feature.getStringArray(PropertyID.SPACE_DIMENSION.getName()))  {
      // Each stored string must be an SDimType constant name, otherwise valueOf throws.
      values.add(SDimType.valueOf( dimId ));
    }
    return values.toArray(new SDimType[values.size()]);
  }

  /** Get the analysis types supported by this PDE interface */
  @Override
  public AnalysisID[] getValidAnalysisTypes(IApplMode mode) {
    String inheritContrib = feature.getString(PropertyID.STUDY_TYPE_SRC.getName());
    // Inherit defers to the superclass; otherwise every stored study type must be a valid analysis
    // ID.
    if(inheritContrib.equals(PropValues.InheritCustomValue.Inherit.getValue())) {
      return super.getValidAnalysisTypes(mode);
    }
    
    List<AnalysisID> values = new ArrayList<AnalysisID>();
    for(String type : feature.getStringArray(PropertyID.STUDY_TYPE.getName())) {
      values.add(ComAnalysisID.valueOf(type)); 
    }
    return values.toArray(new AnalysisID[values.size()]);
  }
  
  /** Return true if coordinate system setting should be added to this 
   * interface.
   */
  public boolean includeCoordinateSystemSetting() {
    // Computed once: true when either the input base vector or the base vector property is set to
    // local.
    if(coordSysCache==null) {
      coordSysCache = 
          PropFeatureUtil.hasPropertyValue(
              feature, 
              PropertyID.INPUT_BASE_VECTOR.getName(), 
              PropValues.BaseVectorSystems.Local.getValue()) ||
          PropFeatureUtil.hasPropertyValue(
              feature, 
              PropertyID.BASE_VECTOR.getName(), 
              PropValues.BaseVectorSystems.Local.getValue());
    }
    return coordSysCache;
  }
  
  /** Return the use model inputs property. */
  public boolean useModelInputs() {
    return feature.getBoolean(PropertyID.USE_MODEL_INPUTS.getName());
  }
  
  /** Return the singleton property  of the feature. */
  public boolean isSingletonFeature() {
    return feature.getBoolean(PropertyID.IS_SINGLETON.getName());
  }
  
  /** Get the selectable material flag of the feature 
   */
  public boolean isSelectableMaterial() {
    return PropValues.MaterialTypes.Selectable.getValue().equals(
        feature.getString(PropertyID.MATERIAL_TYPE.getName()));
  }
  
  /**
   * Boxed so that null can mean the value has not been computed yet.
   */
  private Boolean coordSysCache = null;   // cached value for coordinate system requirement

  /** Determine the frame applicable for the physics feature based on the material type 
   * parameter, or the selected frame of the interface.
   */
  public SpaceDim[] getFrames(PhysicsFeature phys) {
    SpaceDim[] frameTypes = null;
    // Solid maps to the material frame and non-solid to the spatial frame; the third value takes
    // all frames for the geometry's dimension, and any other value falls through to the selected
    // frame.
    if(phys.hasParam(MaterialDB.MatRes.materialType.name())) {
      if(phys.getString(MaterialDB.MatRes.materialType.name()).equals(MaterialDB.MatRes.solid.name())) {
        frameTypes = new SpaceDim[] {FrameUtil.frameFor(phys, FrameType.material)}; 
      } else if(phys.getString(MaterialDB.MatRes.materialType.name()).equals(MaterialDB.MatRes.nonSolid.name())) {
        frameTypes = new SpaceDim[] {FrameUtil.frameFor(phys, FrameType.spatial)};
      } else if(phys.getString(MaterialDB.MatRes.materialType.name()).equals(VariableDB.ApiRes.m.name())) {
        ApplMode model = (ApplMode)phys.getApplmode().getApp();
        frameTypes = FrameUtil.framesFor(phys, model.getSDim(getGeometryIndex(model)));
      }
    }

    // Used when the feature has no material type parameter or its value matches none of the cases
    // above.
    if(frameTypes==null) {
      ApplMode app = (ApplMode) phys.getApplmode().getApp();
      frameTypes = new SpaceDim[] {FrameUtil.frameFor(phys, app.getSelectedFrameType())}; 
    }
    
    // apply base vector (based on settings)
    for(int i=0; i<frameTypes.length; i++) {
      frameTypes[i] = 
          PhysicsVariableBuilder.baseVectorFor(
              phys, feature, PropertyID.BASE_VECTOR, frameTypes[i]);
    }
    
    return frameTypes;
  }
  
  /** Apply input target basis to frame. */
  @Override
  public SpaceDim applyInputBaseVector(PhysicsFeature phys, SpaceDim frame) {
    
    return PhysicsVariableBuilder.baseVectorFor(
        phys, feature, PropertyID.INPUT_BASE_VECTOR, frame);
    
  }
    
  // ----------------------------------------------------------------------------------
  // The methods below add functionality to the event hooks
  
  /** Allow definition of hooks that are triggered at events.*/
  @Override
  protected void setupEventHooks(ModelEventManager manager, 
                   ApplMode app, 
                   PhysicsFeature phyfeat) {
    // Inherited hooks are registered before the per-input hooks are added.
    super.setupEventHooks(manager, app, phyfeat);
    
    // Add an event hook for each free scalar user input with unique defaults.
    for(PropFeature input : (List<PropFeature>) (List) feature.getFeature().getActiveList()) {
      // A hook is added only for single-level, scalar, free-valued inputs that have unique
      // defaults turned on.
      if(OperationID.USER_INPUT.matches(input)
          // limit to scalar input
         && input.getString(PropertyID.PARAMETER_LEVELS.getName())
             .equals(PropValues.ParameterLevel.SINGLE.getValue())
         && input.getString(PropertyID.SIZE.getName())
             .equals(PropValues.VariableSize.SCALAR.getValue())
         && input.getString(PropertyID.SCALAR_TYPE.getName())
             .equals(PropValues.ScalarValueType.Free.getValue())
         && input.getBoolean(PropertyID.UNIQUE_DEFAULTS.getName())) {
        String val = input.getString(PropertyID.DEFAULT_SCALAR_VALUE.getName());
        // Defaults 0 and 1 are passed as empty
        if(val.equals("0") || val.equals("1")) val = "";
        // add event hook
        phyfeat.getEventHooks().add(
            new ParameterEventHook(
                input.getString(PropertyID.NAME.getName()), 
                phyfeat, 
                val));
      }
    }
  }

  /** Handles a model entity event */
  @Override
  protected void onEntityEvent(ModelEntityEvent event, 
                              PhysicsFeature phyfeat, 
                              ApplMode app) {
    super.onEntityEvent(event, phyfeat, app);
  }

  
  /** Handles a model entity list event */
  @Override
  protected void onEntityListEvent(ModelEntityListEvent event, 
                              PhysicsFeature phyfeat, 
                              ApplMode app) {
    super.onEntityListEvent(event, phyfeat, app);
  }
  // end of event hooks ----------------------------------------------------
  
  @Override
  public boolean useCustomizedGui(IApplMode m) {
    return false;
  }

  
  private Boolean fieldTagsCache;         // cache for field tags query
  
  /** Own field tags when the feature has a dependent variable definition. */
  @Override
  public String[] getFieldTags() {
    if(fieldTagsCache==null) {
      // Computed once; only direct children are checked, whether they are active or not.
      fieldTagsCache = false;
      // find a dependent variable definition
      for(Object entry : feature.getFeature()) {
        PropFeature child = (PropFeature) entry;
        if(OperationID.DEPENDENT_VARIABLE_DEFINITION.matches(child)) {
          fieldTagsCache = true;
          break;
        }
      }
    }
    if(fieldTagsCache) {
      return fieldTags;
    }
    return super.getFieldTags();
  }
  
  /** Clears the list; no required licenses are added. */
  public boolean collectRequiredLicenses(PhysicsFeature phfeat, List<License> list) {
    // Always empties the caller's list and reports true.
    list.clear();
    return true;
  }
  
  /** Clears the list; no optional licenses are added. */
  public boolean collectOptionalLicenses(PhysicsFeature phfeat, List<License> list) {
    list.clear();
    return true;
  }
 
  /** Created disabled when the feature is hidden in the GUI */
  public boolean createDisabled() {
    // True when the hide-in-GUI property is on.
    return PropertyID.HIDE_IN_GUI.isOn(feature);
  }
}
