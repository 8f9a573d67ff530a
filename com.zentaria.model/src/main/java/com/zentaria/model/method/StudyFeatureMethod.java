/*
 * Adds study-step behaviour to a StudyFeature on top of the property-feature methods. It covers
 * the mesh chosen for each geometry, per-physics activation and discretization, license
 * requirements, labels and analysis-case status. Many queries first check contributesPhysics,
 * which requires both the operation's own answer and that ModelReductionUtil.disabledByMORStudy is
 * false; a step blocked that way reports no physics, is inactive and cannot be enabled. Activation
 * and discretization values are stored either as MapProperty entries in the operation's property
 * set or as flat arrays of tag/value pairs on the feature. Event handling, setup after creation
 * and license lists are delegated to the operation cast to IAnalysisOperation.
 */
package com.zentaria.model.method;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.OptimizationSolver;
import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.automodeling.AutoSolverProvider;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelTags;
import com.zentaria.model.dbimodel.MultigridLevel;
import com.zentaria.model.dbimodel.MultigridLevelList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.ReducedModel;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.StudyFeatureList;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.model.properties.PhysicsOrFeatureReferenceProvider;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelReductionUtil;
import com.zentaria.nativeutil.properties.MapProperty;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StudyFeatureMethod extends PropFeatureMethod
{
  public StudyFeatureMethod(PrimitiveModelEntity entity)
  {
    super(entity);
  }

  @Override
  public StudyFeature getMe() {
    return (StudyFeature)getEntity();
  }

  @Override
  protected boolean allowsEmptyLabel() {
    // Only steps whose operation ID is "StudyReference" may keep an empty label; label() then
    // builds a name from the referenced study.
    return "StudyReference".equals(getMe().getOperation().getID());
  }

  @Override
  public void createDuplicate(ModelEntity entity)
  {
    super.createDuplicate(entity);
    StudyFeature feature = getMe();
    // After the base copy, an existing multigrid level list is duplicated into the target's own
    // list, and the target is cast to StudyFeature for this.
    if (feature.getMglevel() != null)
      feature.getMglevel().method().createDuplicate(((StudyFeature)entity).getMglevel());
  }

  /**
   * The mesh tag is found in this order: an explicit pair in "mesh", then, for a derived
   * extra-dimension geometry, the first mesh built on it. Optimization steps without physics get
   * "nomesh", and any other case throws. Example: mesh = {"geom1","mesh1","geom2","mesh2"} with
   * geomTag "geom2" fails at i = 0, matches at i = 2 and returns "mesh2".
   */
  public String doMesh(String geomTag)
  {
    if (getMe().contributesPhysics())
    {
      GeomSequence geomSequence = getModel().geom(geomTag);
      // The "mesh" property holds pairs of geometry tag and mesh tag
      String[] meshPairs = getMe().getStringArray("mesh");
      for (int i = 0; i < meshPairs.length; i += 2)
        if (meshPairs[i].equals(geomTag))
          return meshPairs[(i + 1)];
      // Geometries in derived extra dimensions use the first mesh built on them
      if (geomSequence.isInDerivedExtraDim())
        for (Object item : getModel().mesh()) {
          MeshSequence meshSequence = (MeshSequence)item;
          if (meshSequence.getGeom() == geomSequence) {
            return meshSequence.tag();
          }
        }
    }
    else if (StudyFeatureID.isOptimizationID(getMe().getOperationID())) {
      return "nomesh";
    }
    throw new FlException("Analysis_x_has_no_mesh_defined_for_geometry_y#" + getEntityTag() + "#" + geomTag);
  }

  /**
   * Replaces the mesh tag of an existing geometry entry. The new mesh must be "nomesh" or built on
   * that geometry. Any FlException from the mesh lookup, such as an unknown mesh tag, counts as a
   * mismatch. Steps that don't contribute physics are rejected with the same mismatch error.
   */
  public StudyFeature doMesh(String geomTag, String meshTag)
  {
    boolean meshMatchesGeom = false;
    // This geometry lookup sits outside the try block, so a failure here is not turned into the
    // mismatch error.
    getModel().geom(geomTag);
    try
    {
      if (getMe().contributesPhysics())
      {
        meshMatchesGeom = ("nomesh".equals(meshTag)) || (getModel().mesh(meshTag).getGeom().tag().equals(geomTag));
      }
    }
    catch (FlException e)
    {
      meshMatchesGeom = false;
    }

    if (meshMatchesGeom)
    {
      String[] meshPairs = getMe().getStringArray("mesh");
      int i;
      // The scan looks only at even indices, the geometry half of each pair, and stops at the
      // match or past the end.
      for (i = 0; (i < meshPairs.length) && (!meshPairs[i].equals(geomTag)); i += 2);
      if (i < meshPairs.length)
      {
        meshPairs[(i + 1)] = meshTag;
        // Writing the array back through set stores the change whether or not getStringArray
        // returned a copy.
        getMe().set("mesh", meshPairs);
      }
      else
      {
        throw new FlException("Unsupported_geometry");
      }
    }
    else
      throw new FlException("Mesh_is_not_defined_for_the_given_geometry");

    return getMe();
  }

  public MultigridLevelList doMglevel() {
    return getMe().getMglevel();
  }

  public MultigridLevel doMglevel(String tag) {
    MultigridLevelList levels = doMglevel();
    return (MultigridLevel)levels.findObject(tag, "multigrid_level");
  }

  @Override
  public void active(boolean active)
  {
    // Enabling is always attempted, but disabling needs isDeactivatable. Either refusal throws an
    // FlException that carries the tag.
    if ((getMe().isDeactivatable() == true) || (active == true))
    {
      if ((active == true) && (ModelReductionUtil.disabledByMORStudy(getMe(), true)))
      {
        FlException e = new FlException("Object_cannot_be_enabled");
        e.addParameterPair("Tag", getMe().tag());
        throw e;
      }
      getMe().setActiveFlag(active);
    }
    else{
      FlException e = new FlException("Object_cannot_be_disabled");
      e.addParameterPair("Tag", getMe().tag());
      throw e;
    }
  }

  @Override
  protected void copyActiveState(ModelEntity entity)
  {
    // When this step is active and the target step is blocked by a model-reduction study, the
    // target keeps its own state instead of being switched on by the copy.
    if ((getMe().isActiveFlag()) && (ModelReductionUtil.disabledByMORStudy((StudyFeature)entity, true)))
    {
      return;
    }
    super.copyActiveState(entity);
  }

  /**
   * Reports whether a physics, coupling or reduced-model tag is "on" for this step. A MapProperty
   * "activate" entry in the operation's property set wins. Otherwise the flat pair array to read
   * is chosen by which model list owns the tag. Example: activate = {"spf","on","ht","off"} with
   * tag "ht" returns false. Unknown tags, steps without physics and blocked steps give false.
   */
  public boolean doActivate(String tag)
  {
    if (ModelReductionUtil.disabledByMORStudy(getMe(), true))
    {
      return false;
    }
    if (getMe().contributesPhysics())
    {
      if ((getMe().hasProperty("activate")) && ((getMe().getOperation().getPropSet().getFromAllProperty("activate") instanceof MapProperty))) {
        Map valueMap = ((MapProperty)getMe().getOperation().getPropSet().getFromAllProperty("activate")).getValueMap();
        if (valueMap.containsKey(tag))
          return ((String)valueMap.get(tag)).equals("on");
      }
      // Only one branch of this chain runs, so a physics tag never reaches the coupling or
      // reduced-model arrays.
      if ((hasProperty("activate")) && (getModel().physics().hasTag(tag)))
      {
        String[] activationPairs = getMe().getStringArray("activate");
        for (int i = 0; i < activationPairs.length; i += 2)
          if (activationPairs[i].equals(tag))
            return activationPairs[(i + 1)].equals("on");
      }
      else if ((hasProperty("activateCoupling")) && (getModel().multiphysics().hasTag(tag)))
      {
        String[] activationPairs = getMe().getStringArray("activateCoupling");
        for (int i = 0; i < activationPairs.length; i += 2)
          if (activationPairs[i].equals(tag))
            return activationPairs[(i + 1)].equals("on");
      }
      else if ((hasProperty("activaterom")) && (getModel().reduced().hasTag(tag)))
      {
        String[] activationPairs = getMe().getStringArray("activaterom");
        for (int i = 0; i < activationPairs.length; i += 2)
          if (activationPairs[i].equals(tag))
            return activationPairs[(i + 1)].equals("on");
      }
    }
    return false;
  }

  /**
   * Only MapProperty entries that already exist are changed: first under "activate", then under
   * "activateCoupling". That second lookup is tried only when the feature has an "activate"
   * property. Flat pair arrays and "activaterom" are not touched, and unknown tags are ignored
   * without an error.
   */
  public StudyFeature doActivate(String tag, boolean activate)
  {
    if (getMe().contributesPhysics())
    {
      if (getMe().hasProperty("activate"))
      {
        Property property = getMe().getOperation().getPropSet().getFromAllProperty("activate");
        if ((property instanceof MapProperty) && (((MapProperty)property).getValueMap().containsKey(tag)))
          ((MapProperty)property).setValue(tag, (activate) ? "on" : "off");
        else {
          property = getMe().getOperation().getPropSet().getFromAllProperty("activateCoupling");
          if ((property instanceof MapProperty) && (((MapProperty)property).getValueMap().containsKey(tag)))
            ((MapProperty)property).setValue(tag, (activate) ? "on" : "off");
        }
      }
    }
    return getMe();
  }

  /**
   * Returns the stored discretization for a physics tag, or "physics" when there is no entry or
   * the step has no physics.
   */
  public String doDiscretization(String physicsTag)
  {
    if ((getMe().contributesPhysics()) && (getMe().hasProperty("discretization"))) {
      Map valueMap = ((MapProperty)getMe().getOperation().getPropSet().getFromAllProperty("discretization")).getValueMap();
      if (valueMap.containsKey(physicsTag))
        return (String)valueMap.get(physicsTag);
    }
    return "physics";
  }

  /**
   * A physics tag missing from the map throws. When there is no discretization property, or it is
   * not a MapProperty, nothing is changed.
   */
  public StudyFeature doDiscretization(String physicsTag, String discretization)
  {
    if ((getMe().contributesPhysics()) && (getMe().hasProperty("discretization")))
    {
      Property property = getMe().getOperation().getPropSet().getFromAllProperty("discretization");

      if ((property instanceof MapProperty)) {
        MapProperty mapProperty = (MapProperty)property;
        if (!mapProperty.getValueMap().containsKey(physicsTag)) {
          throw new FlException("Discretization_is_not_defined_for_the_given_physics_interface");
        }
        mapProperty.setValue(physicsTag, discretization);
      }
    }
    return getMe();
  }

  public void addEventHandlers()
  {
    ((IAnalysisOperation)getOperationInstance()).addEventHandlers(new EventManagerWrapper(getModel()), getMe());
  }

  public void disposeEventHandlers()
  {
    // When no operation instance is returned, nothing is disposed.
    IAnalysisOperation operation = (IAnalysisOperation)getMe().getOperationNoCreate();
    if (operation != null)
      operation.disposeEventHandlers();
  }

  public void postCreateInit()
  {
    PrimitiveModelEntity container;
    // The step must be nested somewhere below a Study; the loop climbs container links until it
    // reaches one.
    for (container = getMe().getContainer(); !(container instanceof Study); container = container.getContainer());
    ((IAnalysisOperation)getOperationInstance()).postCreateInit((Study)container, getMe());
  }

  public boolean contributesPhysics()
  {
    // Both conditions must hold: the operation contributes physics and no model-reduction study
    // blocks the step.
    if ((((IAnalysisOperation)getMe().getOperation()).contributesPhysics()) && (!ModelReductionUtil.disabledByMORStudy(getMe(), true)))
    {
      return true;
    }

    return false;
  }

  public AutoSolverProvider doGetSolverSuggestions() {
    Model model = getModel();
    String[] analysisTags = getMe().getmatchtag(ModelTags.Analysis.name());
    // Only the first tag matching the Analysis tag kind is used, so at least one is required.
    return model.method().getSolverSuggestion(analysisTags[0]);
  }

  public StudyFeature doGetNotStudyFeature()
  {
    return (StudyFeature)getMe().getPropertyReference("notstudystep");
  }

  public String doDocMarker() {
    // Example: operation ID "Stationary" gives "study_stationary". Locale.ENGLISH keeps the
    // lowercase result independent of the default locale.
    return "study_" + getMe().getOperationID().toLowerCase(Locale.ENGLISH);
  }

  @Override
  public boolean docMarkerToLowercase()
  {
    return true;
  }

  /**
   * Collects license requirements for one evaluation phase. VARIABLES and FINALIZE include the
   * operation's own multiphysics contribution when it is an IMultiphysicsItem. SHAPE includes only
   * the study's special steps, which also apply to the other two phases. Any other phase returns
   * an empty list.
   */
  public List<LicenseRequirement> doMultiphysics(StudyFeature feature, EVAL eval)
  {
    List<LicenseRequirement> requirements = new ArrayList<>();
    IOperation operation = getOperationInstance();
    boolean flagIsImpMul = false;
    boolean flagIsStudyMul = false;
    switch (eval)
    {
    case VARIABLES:
      if ((operation instanceof IMultiphysicsItem)) {
        flagIsImpMul = true;
      }
      flagIsStudyMul = true;
      break;
    case FINALIZE:
    case SHAPE:
      if ((operation instanceof IMultiphysicsItem)) {
        if (eval == EVAL.FINALIZE)
          flagIsImpMul = true;
      }
      flagIsStudyMul = true;
      break;
    default:
      break;
    }

    // The operation's contribution also requires contributesPhysics, and empty license-type arrays
    // are dropped.
    if ((flagIsImpMul) && (contributesPhysics())) {
      for (LicenseType[] types : ((IMultiphysicsItem)operation).multiphysics(feature, getMe(), eval)) if (types.length > 0) requirements.add(new LicenseRequirement(types, getMe()));
    }

    if (flagIsStudyMul) {
      // The feature's container is taken as a StudyFeatureList, and that list's container as the
      // owning Study.
      for (LicenseRequirement requirement : ((Study)feature.getContainer().getContainer()).contributeSpecialSteps(feature, (StudyFeatureList)feature.getContainer(), eval)) requirements.add(requirement);
    }

    return requirements;
  }

  public void doHandleEvent(EventWrapper wrapper)
  {
    ((IAnalysisOperation)getMe().getOperation()).handleEvent(wrapper);
  }

  @Override
  public String label()
  {
    String entityName = getMe().getEntityName();
    // A reference step with no name and a set "studyref" shows a unique name derived from the
    // referenced study.
    if ((allowsEmptyLabel()) && ("".equals(entityName)) && (getMe().hasPropValue("studyref")))
      return getUniqueReferenceBasedName();

    return entityName;
  }

  /**
   * Returns the referenced entity's label, or the localized "No_study" text when the reference
   * resolves to null. Returns null when the step has a name, has no "studyref" value, or is not a
   * StudyReference step.
   */
  public String doGetReferenceBasedName()
  {
    if (("".equals(getMe().getEntityName())) && (getMe().hasPropValue("studyref")))
    {
      ModelEntity reference = getMe().getPropertyReference("studyref");
      if (("StudyReference".equals(getMe().getOperation().getID())))
      {
        String name = "";
        if (reference != null)
          name = reference.label();
        else {
          name = FlLocale.getString("No_study", true);
        }
        return name;
      }
    }
    return null;
  }

  @Override
  protected String[] getExtraResetProperties(boolean reset)
  {
    // A reset on a physics-contributing step also clears every analysis-case property plus the
    // three activation pair arrays.
    if ((reset) && (getMe().contributesPhysics())) {
      List propNames = (List)Stream.of(StudyStepProperties.AnalysisCaseProps.values()).map(props -> props.propName()).collect(Collectors.toList());
      propNames.addAll(Arrays.asList(new String[] { "activate", "activateCoupling", "activaterom" }));
      return (String[])propNames.toArray(new String[0]);
    }
    return super.getExtraResetProperties(reset);
  }

  @Override
  public boolean isGUIActive()
  {
    // Passes false as the second argument, unlike isActive; otherwise the base isActive decides.
    if (ModelReductionUtil.disabledByMORStudy(getMe(), false))
    {
      return false;
    }
    return super.isActive();
  }

  @Override
  public boolean isActive()
  {
    if (ModelReductionUtil.disabledByMORStudy(getMe(), true))
    {
      return false;
    }
    return super.isActive();
  }

  @Override
  public LicenseRequirement[] getRequiredLicenses(boolean includeInactive)
  {
    StudyFeature feature = getMe();
    // Inactive steps need no licenses unless includeInactive asks for them.
    if ((!includeInactive) && (!feature.isActive()))
    {
      return new LicenseRequirement[0];
    }
    ArrayList requirements = new ArrayList();
    for (LicenseType[] types : ((IAnalysisOperation)getOperationInstance()).getLicenseRequirements(feature))
      if (types.length > 0) {
        requirements.add(new LicenseRequirement(types, feature));
      }
    return (LicenseRequirement[])requirements.toArray(new LicenseRequirement[requirements.size()]);
  }

  public IApplPostInfo getPostInfo() {
    return ((IAnalysisOperation)getOperationInstance()).getPostInfo();
  }

  public boolean isDeactivatable()
  {
    // A step blocked by model reduction cannot be disabled, and neither can an inactive parametric
    // step that follows an active inner-type optimization step.
    if ((ModelReductionUtil.disabledByMORStudy(getMe(), true)) || (hasActiveOptimizationBefore(getMe()))) {
      return false;
    }

    return true;
  }

  /**
   * Applies only to an inactive Parametric step inside a list. The first active optimization
   * sibling with an inner-type "optsolver" decides: true if it comes earlier in the list. Siblings
   * whose solver is not inner type are skipped. Example: tags {"opt1","param1"} with active
   * inner-type opt1 gives siblingIndex 0 < featureIndex 1, so true.
   */
  private boolean hasActiveOptimizationBefore(StudyFeature feature)
  {
    PropFeatureList container = (PropFeatureList)feature.getContainer();
    if ((feature.getOperationID().equals(StudyFeatureID.Parametric.id())) && (!feature.isActive()) && (container != null)) {
      for (Object item : container)
      {
        PropFeature sibling = (PropFeature)item;
        if ((sibling.isActive()) && (StudyFeatureID.isOptimizationID(sibling.getOperationID())))
        {
          if (!OptimizationSolver.valueOf(sibling.getString("optsolver")).isInnerType())
          {
            continue;
          }
          int featureIndex = FlStringUtil.find(container.tags(), feature.getTag())[0];
          int siblingIndex = FlStringUtil.find(container.tags(), sibling.getTag())[0];

          if (siblingIndex < featureIndex) {
            return true;
          }

          return false;
        }
      }
    }

    return false;
  }

  @Override
  public String getReferenceTag(Property property)
  {
    // When the property asks for it, the tag is prefixed with the grandparent container's tag and
    // "/".
    if (property.includeSequenceInTag()) {
      return getMe().getContainer().getContainer().getTag() + "/" + super.getReferenceTag();
    }
    return super.getReferenceTag();
  }

  /**
   * Starts an analysis case on the model only for steps that contribute physics;
   * revertAnalysisCase ends it and reports false when there was nothing to end.
   */
  public void setupAnalysisCase() {
    StudyFeature feature = getMe();
    if (!feature.contributesPhysics())
      return;
    getModel().method().beginAnalysisCase(feature);
  }

  public boolean revertAnalysisCase() {
    if (!getMe().contributesPhysics())
      return false;
    return getModel().method().endAnalysisCase(false);
  }

  /**
   * Checks run in a fixed order. A cleared active flag means DISABLED. Without
   * "useadvanceddisable" set, the result is NONE. After that, type-specific disabled lists are
   * checked. Variables and coordinate systems are matched by identity, and the other types by tag
   * or resolved reference.
   */
  public StudyFeature.AnalysisCaseStatus getAnalysisCaseStatus(ModelEntity entity) {
    StudyFeature feature = getMe();
    if (!entity.isActiveFlag())
      return StudyFeature.AnalysisCaseStatus.DISABLED;
    if ((!feature.hasProperty(StudyStepProperties.AnalysisCaseProps.useadvanceddisable.propName())) || (!feature.getBoolean(StudyStepProperties.AnalysisCaseProps.useadvanceddisable.propName())))
      return StudyFeature.AnalysisCaseStatus.NONE;
    PrimitiveModelEntity physicsEntity;
    if ((entity instanceof Expr))
      for (Object reference : feature.getReferenceArray(StudyStepProperties.AnalysisCaseProps.disabledvariables.propName()))
        if (reference == entity)
          return StudyFeature.AnalysisCaseStatus.DISABLED;
    if ((entity instanceof Coordsys))
      for (Object reference : feature.getReferenceArray(StudyStepProperties.AnalysisCaseProps.disabledcoordinatesystems.propName()))
        if (reference == entity)
          return StudyFeature.AnalysisCaseStatus.DISABLED;
    if ((entity instanceof CommonFeature)) {
      if (FlStringUtil.contains(feature.getStringArray(StudyStepProperties.AnalysisCaseProps.disabledcommon.propName()), entity.tag()))
        return StudyFeature.AnalysisCaseStatus.DISABLED;
    }
    if ((entity instanceof ReducedModel)) {
      if (FlStringUtil.contains(feature.getStringArray(StudyStepProperties.AnalysisCaseProps.disabledreduced.propName()), entity.tag()))
        return StudyFeature.AnalysisCaseStatus.DISABLED;
    }
    if (((entity instanceof Physics)) || ((entity instanceof PhysicsFeature))) {
      physicsEntity = entity;
      // A physics feature is also disabled when its physics interface is
      if ((entity instanceof PhysicsFeature))
        while ((physicsEntity != null) && (!(physicsEntity instanceof Physics)))
          physicsEntity = physicsEntity.getContainer();
      ArrayList resolved = new ArrayList();
      for (String reference : feature.getStringArray(StudyStepProperties.AnalysisCaseProps.disabledphysics.propName())) {
        // Each string is resolved to an entity or null and compared with both the entity and its
        // owning physics.
        ModelEntity disabledEntity = PhysicsOrFeatureReferenceProvider.getEntityOrNull(feature, reference, resolved);
        if ((disabledEntity == entity) || (disabledEntity == physicsEntity))
          return StudyFeature.AnalysisCaseStatus.DISABLED;
      }
    }
    if ((entity instanceof MultiphysicsCoupling)) {
      if (FlStringUtil.contains(feature.getStringArray(StudyStepProperties.AnalysisCaseProps.disabledcoupling.propName()), entity.tag()))
        return StudyFeature.AnalysisCaseStatus.DISABLED;
    }
    // A Physics whose tag appears in "disabledcoupling" is not disabled but loses frame control;
    // this check is reached only after the disabledphysics check has failed.
    if (((entity instanceof Physics)) && 
      (FlStringUtil.contains(feature.getStringArray(StudyStepProperties.AnalysisCaseProps.disabledcoupling.propName()), entity.tag())))
      return StudyFeature.AnalysisCaseStatus.NO_FRAME_CONTROL;

    // Frames are listed with a "frame:" prefix: a Frame tagged "spatial1" matches the entry
    // "frame:spatial1".
    if (((entity instanceof Frame)) && 
      (FlStringUtil.contains(feature.getStringArray(StudyStepProperties.AnalysisCaseProps.disabledcoupling.propName()), "frame:" + entity.tag())))
      return StudyFeature.AnalysisCaseStatus.NO_FRAME_CONTROL;

    return StudyFeature.AnalysisCaseStatus.NONE;
  }

  /**
   * Accepts the value's selection, cast to Selection, only when the property's filter allows GEOM
   * or GEOMDIM; otherwise it throws with this step's tag.
   */
  public Selection checkSelection(PropValue value)
  {
    Property property = value.getProperty();
    AbstractSelection selection = value.getSelection();
    ISelectionFilter.SelectionType[] allowedTypes = ((SelectionProperty)property).getSelectionFilter().getAllowedTypes();

    if ((ArrayUtil.contains(allowedTypes, ISelectionFilter.SelectionType.GEOM)) || (ArrayUtil.contains(allowedTypes, ISelectionFilter.SelectionType.GEOMDIM)))
    {
      return (Selection)selection;
    }

    FlException e = new FlException("Wrong_type_of_selection");
    e.addParameterPair("Property", getMe().getTag());
    throw e;
  }
}
