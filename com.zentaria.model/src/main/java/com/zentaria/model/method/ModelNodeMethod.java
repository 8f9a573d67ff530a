/*
 * Provides the behaviour behind a model component node: its scope path, a lazily cached unit
 * converter, lookup of its main geometry, and validation of identifier, unit system and shape
 * order. It gathers license requirements from every feature whose parent is this node and builds
 * the settings property set, whose handlers read and write back through doCoord and baseSystem.
 * Coordinate names for the spatial, material, geometry and mesh frames are kept in the node
 * together with a per-type "default" flag; doCoord, postLoadInitialize and updateDefaultCoordNames
 * fill them, and validateCoordNames keeps them unique. defineAllFrames and updateFrames split
 * shared frames into separate ones or merge them back, and refreshVariables then rebuilds the
 * variables. Copying, duplication and comparison go through the step-resumable copySettings,
 * collectObjectsToCopy and compareAttributes2.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.coord.CoordinateUtil;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.CopiedPrimitiveObject;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.FrameFeature;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SORDERS_TYPES;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsField;
import com.zentaria.model.dbmodel.FrameDb;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.operations.ICoordsysOperation;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.model.util.PhysicsCompareUtil;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropArgs;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyGetSetHandler;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.PropertySideEffect;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.xml.sax.helpers.AttributesImpl;

public class ModelNodeMethod
  extends ModelEntityMethod
{
  /**
   * Maps attribute names to label keys; the LinkedHashMap keeps insertion order. It serves both as
   * property labels in createEntityPropSet and as the map appended to matchedAttrs in
   * compareAttributes2.
   */
  private static final Map<String, String> propNames = new LinkedHashMap<>();

  static {
    propNames.put("baseSystem", "Unit_system");
    propNames.put("spatialCoord", "Spatial_frame_coordinates");
    propNames.put("materialCoord", "Material_frame_coordinates");
    propNames.put("geometryCoord", "Geometry_frame_coordinates");
    propNames.put("meshCoord", "Mesh_frame_coordinates");
    propNames.put("sorder", "Geometry_shape_order");
    propNames.put("curvedInterior", "Avoid_inverted_elements_by_curving_interior_domain_elements");
  }

  public ModelNodeMethod(PrimitiveModelEntity primModelEntity)
  {
    super(primModelEntity);
  }

  @Override
  public ModelNode getMe()
  {
    return (ModelNode)getEntity();
  }

  /**
   * Builds a dotted scope by recursing through stored parents; a node with no parent and
   * identifier "comp1" yields "root.comp1".
   */
  @Override
  public String scope()
  {
    IModelNode parent = getMe().getStoredParent();
    if (parent == null) {
      return "root." + getMe().getIdentifier();
    }
    return parent.scope() + "." + getMe().getIdentifier();
  }

  @Override
  public IModelNode deduceScope()
  {
    return getMe();
  }

  /**
   * Creates the converter on first use and stores it on the node, so later calls return the same
   * instance; other methods only reset its caches.
   */
  @Override
  public IUnitConverter getConverter()
  {
    IUnitConverter converter = getMe().getStoredConverter();
    if (converter == null) {
      converter = new UnitConverter(getModel(), getEntityTag());
      getMe().setConverter(converter);
    }
    return converter;
  }

  /**
   * Returns the first of this node's geometries that reports isMainGeometry(true), or null when
   * none does; many callers below branch on that null.
   */
  public GeomSequence getGeom()
  {
    Optional<? extends GeomSequence> geomOpt = getGeomStream().filter((geom) -> {
      return geom.isMainGeometry(true);
    }).findFirst();
    if (geomOpt.isPresent()) {
      return (GeomSequence)geomOpt.get();
    }
    return null;
  }

  /**
   * A clipboard copy takes its geometries from its paste info instead of the model; either way,
   * only geometries whose stored parent is this exact node object are kept.
   */
  private Stream<? extends GeomSequence> getGeomStream() {
    ModelNode me = getMe();
    Stream<? extends GeomSequence> stream; if (me.isClipboardCopy()) {
      stream = me.getPasteInfo().entityStream(GeomSequence.class);
    } else {
      stream = getModel().geom().stream();
    }
    return stream.filter((geom) -> {
      return geom.getStoredParent() == me; });
  }

  /**
   * Tags come out in stream order; a node without geometries gives an empty array.
   */
  public String[] getAllGeom()
  {
    return getGeomStream().map((geom) -> {
      return geom.getTag();
    }).toArray((size) -> {
      return new String[size];
    });
  }

  /**
   * The literal is parsed before anything is stored, so an unknown value throws and leaves the
   * current shape order unchanged.
   */
  public void sorder(String sorderStr)
  {
    SORDERS_TYPES t = SORDERS_TYPES.get(sorderStr);
    if (t == null) {
      throw new FlException("Invalid_geometry_shape_order");
    }
    getMe().setSorder(t);
  }

  /**
   * A null tag is passed here by BaseSystemHandler for the "useglobal" choice.
   */
  public void baseSystem(String baseSystemStr)
  {
    getMe().setBaseSystem(baseSystemStr);
    updateBaseSystem();
  }

  /**
   * Clears the converter's cached factors and unit variables, then tells each of this node's
   * geometries that the unit system changed.
   */
  public void updateBaseSystem() {
    getConverter().resetConversionFactors();
    getConverter().resetUnitVars();
    String[] allGeom = getAllGeom();
    int len = allGeom.length; for (int localIndex = 0; localIndex < len; localIndex++) { String geomTag = allGeom[localIndex];
      getModel().geom(geomTag).method().notifyUnitSystemChanged();
    }
  }

  /**
   * The name is validated first, then checked against reserved first scopes, before the node is
   * touched.
   */
  public void identifier(String identifier) {
    if (!FlStringUtil.checkValidTag(identifier)) {
      throw new FlException("X_is_not_a_valid_identifier#" + identifier);
    }
    if (MultiphysicsUtil.isReservedFirstScope(identifier)) {
      throw new FlException("The_identifier_X_is_reserved#" + identifier);
    }
    // The change is measured before the setter runs, because comparing afterwards would always
    // find the values equal; a node that is not in a model counts as unchanged.
    boolean changed = (isInModel()) && (!identifier.equals(getMe().getIdentifier()));
    getMe().setIdentifier(identifier);
    if (changed) {
      // Every converter in the model is reset, not only this node's, so that no cached unit
      // variables or factors survive from the old identifier.
      Model model = getModel();
      model.getConverter().resetUnitVars();
      model.getConverter().resetConversionFactors();
      for (ModelNode node : model.modelNode()) {
        node.getConverter().resetUnitVars();
        node.getConverter().resetConversionFactors();
      }
    }
  }

  /**
   * Picks the default label key from the node's type.
   */
  public String getDefaultName() {
    switch (getMe().getModelType()) {
    case STANDARD:
      return "Component[model]";
    case EXTRA_DIMENSION:
      return "Extra_dimension";
    case MESH_PART:
      return "Mesh_component";
    }
    assert (false);
    return null;
  }

  /**
   * Collects license requirements from functions, physics, geometries, coordinate systems,
   * multiphysics couplings and common features whose parent model is this node, compared by object
   * identity.
   */
  @Override
  public LicenseRequirement[] getRequiredLicenses(boolean onlyInSettingsGui)
  {
    List<LicenseRequirement> reqList = new ArrayList<>();
    ModelNode n = getMe();
    IModelInternal mdl = getModel();

    for (PropFeature func : mdl.func()) {
      if (n == func.getParentModel()) {
        for (LicenseRequirement req : func.getRequiredLicenses(onlyInSettingsGui)) {
          reqList.add(req);
        }
      }
    }

    for (Physics physics : mdl.physics()) {
      if (n == physics.getParentModel()) {
        for (LicenseRequirement req : physics.getRequiredLicenses(onlyInSettingsGui)) {
          reqList.add(req);
        }
      }
    }

    for (GeomSequence seq : mdl.geom()) {
      if (n == seq.getParentModel()) {
        for (LicenseRequirement req : seq.getRequiredLicenses(onlyInSettingsGui)) {
          reqList.add(req);
        }
      }
    }

    for (PropFeature func : mdl.coordSystem()) {
      if (n == func.getParentModel()) {
        // Each row of the returned matrix becomes one requirement tied to the coordinate system,
        // and empty rows are skipped; {{A},{}} gives a single requirement.
        LicenseType[][] requires = ((ICoordsysOperation)func.getOperation()).getLicenseRequirements(onlyInSettingsGui);
        int localIndex; int len; for (len = requires.length, localIndex = 0; localIndex < len; localIndex++) { LicenseType[] l = requires[localIndex];
          if (l.length > 0) {
            reqList.add(new LicenseRequirement(l, func));
          }
        }
      }
    }
    for (MultiphysicsCoupling multiphysics : mdl.multiphysics()) {
      if (n == multiphysics.getParentModel()) {
        for (LicenseRequirement req : multiphysics.getRequiredLicenses(onlyInSettingsGui))
          reqList.add(req);
      }
    }
    for (CommonFeature common : mdl.common()) {
      if (n == common.getParentModel()) {
        for (LicenseRequirement req : common.getRequiredLicenses(onlyInSettingsGui)) {
          reqList.add(req);
        }
      }
    }
    return (LicenseRequirement[])reqList.toArray(new LicenseRequirement[reqList.size()]);
  }

  /**
   * Builds the component settings: the unit system choice always, and the frame, coordinate,
   * shape-order and curved-interior settings only when a main geometry exists.
   */
  @Override
  public ModelEntityPropSet createEntityPropSet()
  {
    ModelEntityPropSet pset = new ModelEntityPropSet(getMe(), "settings", "General[component_settings]", true);
    // "useglobal" goes in first so it heads the list, followed by built-in systems and then the
    // model's own; a model system with an existing tag replaces that entry's label but keeps its
    // position, since put on a LinkedHashMap keeps the original order.
    Map<String, String> mapValueToLabel = new LinkedHashMap<>();
    mapValueToLabel.put("useglobal", "Same_as_global_system");
    for (UnitSystem us : UnitUtil.unitSystem()) {
      String name = us.label() == null ? us.tag() : us.label();
      // Every built-in label except the one for the "none" tag gets a "#" prefix.
      if (!"none".equals(us.tag())) {
        name = "#" + name;
      }
      mapValueToLabel.put(us.tag(), name);
    }
    for (UnitSystem us : getModel().unitSystem()) {
      mapValueToLabel.put(us.tag(), "#" + (us.label() == null ? us.tag() : us.label()));
    }
    ChoiceOptions choices = new ChoiceOptions(mapValueToLabel.keySet().toArray(new String[mapValueToLabel.size()]), mapValueToLabel.values().toArray(new String[mapValueToLabel.size()]));

    Property baseSystem = new StringProp("basesystem", propNames.get("baseSystem"), "useglobal", choices);
    baseSystem.annotate().showAsComboBox();
    pset.registerEntityProp(baseSystem, "baseSystem", new BaseSystemHandler(getMe(), baseSystem));

    if (getGeom() != null) {
      // The define-all-frames button is offered only for standard components.
      if (getMe().getModelType() == MODEL_NODE_TYPES.STANDARD) {
        Property pDefineAllFrames = new BooleanProp("defineAllFrames", "Always_define_all_frames", getMe().isDefineAllFrames());
        final ModelNode n = getMe();
        // Pressing the button calls defineAllFrames(true) on the node, which splits shared frames;
        // the side effect reports UndoType.NONE.
        pDefineAllFrames.addSideEffect(new PropertySideEffect(){
          @Override
          public void activate(Property prop) {}

          public UndoType getUndoType(PropArgs pa) {
            return UndoType.NONE;
          }

          public String getActionName(PropArgs pa) {
            return "Permanently_define_all_frames";
          }

          public void action(PropArgs pa)
          {
            n.defineAllFrames(true);
          }
        });
        pDefineAllFrames.annotate().setWidgetType(IAnnotation.WidgetType.BUTTON);
        pDefineAllFrames.annotate().setGroupLabel("Frames");
        PropertySet frameCard = new PropertySet("frames", "hidden_frame_settings_card");
        frameCard.registerProp(pDefineAllFrames);
        // The card is only shown while not all frames are defined
        frameCard.annotate().setVisibilityCondition(new PropAnnotationInfo.VisibilityCondition(){
          @Override
          public boolean isVisible(PropertySet ps) {
            return !ModelNodeMethod.this.getMe().defineAllFrames();
          }
        });

        pset.registerEntityProp(frameCard, "defineAllFrames", "defineAllFrames", "defineAllFrames");
      }

      // Each of the four coordinate tables has a handler that reads through doCoord, so building
      // the table can fill in default names; the column headers are taken from the first three
      // names of that row.
      FrameCoordHandler spatialCoordHandler = new FrameCoordHandler(getMe(), FrameType.spatial);
      String[][] spatialCoord = spatialCoordHandler.getStringMatrix();
      String tabLabel = propNames.get("spatialCoord");
      Property spatialCoordProp = new StringMatrixProp("coords", tabLabel, spatialCoord);
      PropAnnotationInfo.TableInfo spatialCoordAnnotation = CoordinateUtil.getCoordNamesTableInfo(new String[] { spatialCoord[0][0], spatialCoord[0][1], spatialCoord[0][2] });
      spatialCoordAnnotation.setTitle(tabLabel);
      spatialCoordProp.annotate().setTableInfo(spatialCoordAnnotation).setGroupLabel(tabLabel);
      spatialCoordProp.annotate().getHeaderInfo().setText("");
      pset.registerEntityProp(spatialCoordProp, (String)null, (PropertyGetSetHandler)spatialCoordHandler);

      FrameCoordHandler materialCoordHandler = new FrameCoordHandler(getMe(), FrameType.material);
      String[][] materialCoord = materialCoordHandler.getStringMatrix();
      String materialTabLabel = propNames.get("materialCoord");
      Property materialCoordProp = new StringMatrixProp("coords_mat", materialTabLabel, materialCoord);
      PropAnnotationInfo.TableInfo materialCoordAnnotation = CoordinateUtil.getCoordNamesTableInfo(new String[] { materialCoord[0][0], materialCoord[0][1], materialCoord[0][2] });
      materialCoordAnnotation.setTitle(materialTabLabel);
      materialCoordProp.annotate().setTableInfo(materialCoordAnnotation).setGroupLabel(materialTabLabel);
      materialCoordProp.annotate().getHeaderInfo().setText("");
      pset.registerEntityProp(materialCoordProp, (String)null, (PropertyGetSetHandler)materialCoordHandler);

      FrameCoordHandler geomCoordHandler = new FrameCoordHandler(getMe(), FrameType.geometry);
      String[][] geomCoord = geomCoordHandler.getStringMatrix();
      String geomTabLabel = propNames.get("geometryCoord");
      Property geomCoordProp = new StringMatrixProp("coords_geom", geomTabLabel, geomCoord);
      PropAnnotationInfo.TableInfo geomCoordAnnotation = CoordinateUtil.getCoordNamesTableInfo(new String[] { geomCoord[0][0], geomCoord[0][1], geomCoord[0][2] });
      geomCoordAnnotation.setTitle(geomTabLabel);
      geomCoordProp.annotate().setTableInfo(geomCoordAnnotation).setGroupLabel(geomTabLabel);
      geomCoordProp.annotate().getHeaderInfo().setText("");
      pset.registerEntityProp(geomCoordProp, (String)null, (PropertyGetSetHandler)geomCoordHandler);

      FrameCoordHandler meshCoordHandler = new FrameCoordHandler(getMe(), FrameType.mesh);
      String[][] meshCoord = meshCoordHandler.getStringMatrix();
      String meshTabLabel = propNames.get("meshCoord");
      Property meshCoordProp = new StringMatrixProp("coords_mesh", meshTabLabel, meshCoord);
      PropAnnotationInfo.TableInfo meshCoordAnnotation = CoordinateUtil.getCoordNamesTableInfo(new String[] { meshCoord[0][0], meshCoord[0][1], meshCoord[0][2] });
      meshCoordAnnotation.setTitle(meshTabLabel);
      meshCoordProp.annotate().setTableInfo(meshCoordAnnotation).setGroupLabel(meshTabLabel);
      meshCoordProp.annotate().getHeaderInfo().setText("");
      pset.registerEntityProp(meshCoordProp, (String)null, (PropertyGetSetHandler)meshCoordHandler);

      // The choice map is reused for the shape orders after clearing it, pairing each literal with
      // its display name.
      mapValueToLabel.clear();
      for (SORDERS_TYPES type : SORDERS_TYPES.VALUES) {
        mapValueToLabel.put(type.getLiteral(), type.getDisplayName());
      }
      ChoiceOptions sorderChoices = new ChoiceOptions(mapValueToLabel.keySet().toArray(new String[mapValueToLabel.size()]), mapValueToLabel.values().toArray(new String[mapValueToLabel.size()]));

      Property sorder = new StringProp("sorderprop", propNames.get("sorder"), getMe().sorder(), sorderChoices);
      sorder.annotate().showAsComboBox();
      pset.registerEntityProp(sorder, "sorder", "sorder");

      // Curved interior defaults to true and is hidden when the geometry's space dimension is
      // below 2.
      Property curvedInterior = new BooleanProp("curvedinterior", propNames.get("curvedInterior"), true);
      if (getGeom().getSDim() < 2) {
        curvedInterior.annotate().hide();
      }
      pset.registerEntityProp(curvedInterior, "curvedInterior", "curvedInterior");
    }

    return pset;
  }

  /**
   * For a reset only the common part runs; otherwise the identifier and model() are copied when
   * they differ, followed by every settings step from step 0.
   */
  public void createReset(ModelNode node, boolean isReset) {
    ModelNode me = getMe();

    createResetCommon(node, isReset);
    if (!isReset) {
      if (!me.getIdentifier().equals(node.getIdentifier())) {
        node.identifier(me.getIdentifier());
      }
      if (!model().equals(node.model())) {
        node.model(model());
      }

      int[] transactionTable = { 0 };
      copySettings(node, me, transactionTable);
    }
  }

  // Copies the settings step by step; state[0] holds the next step so that a failed step can be resumed after it
  private void copySettings(final ModelNode _target, final ModelNode _source, int[] state)
  {
    // The cases fall through on purpose, so starting at step k runs steps k through 9. Each step
    // advances state[0] before doing its work, so an exception leaves state[0] pointing at the
    // following step.
    switch (state[0]) {
    case 0:
      state[0] += 1;
      if (!FlStringUtil.equals(_source.baseSystem().tag(), _target.baseSystem().tag())) {
        _target.baseSystem(_source.baseSystem().tag());
      }

    case 1:
      state[0] += 1;
      if (!FlStringUtil.equals(_source.sorder(), _target.sorder())) {
        _target.sorder(_source.sorder());
      }

    case 2:
      state[0] += 1;
      if (_source.defineLocalCoord() != _target.defineLocalCoord()) {
        _target.defineLocalCoord(_source.defineLocalCoord());
      }

    case 3:
      state[0] += 1;
      if (_source.defineAllFrames() != _target.defineAllFrames()) {
        _target.setDefineAllFrames(_source.defineAllFrames());
      }

    case 4:
      state[0] += 1;
      // Coordinate names are copied only when the source has explicit ones; default names on the
      // target are left for it to regenerate.
      if (!_source.isDefaultSpatialCoord()) {
        _target.spatialCoord(_source.spatialCoord());
      }

    case 5:
      state[0] += 1;
      if (!_source.isDefaultMaterialCoord()) {
        _target.materialCoord(_source.materialCoord());
      }

    case 6:
      state[0] += 1;
      if (!_source.isDefaultGeometryCoord()) {
        _target.geometryCoord(_source.geometryCoord());
      }

    case 7:
      state[0] += 1;
      if (!_source.isDefaultMeshCoord()) {
        _target.meshCoord(_source.meshCoord());
      }

    case 8:
      state[0] += 1;
      if (_source.groupByType() != _target.groupByType()) {
        _target.setGroupByType(_source.groupByType());
      }

    case 9:
      state[0] += 1;
      // Curved interior is not copied for global or mesh-part nodes.
      if ((_source.getModelType() != MODEL_NODE_TYPES.GLOBAL) && (_source.getModelType() != MODEL_NODE_TYPES.MESH_PART) &&
        (_source.curvedInterior() != _target.curvedInterior())) {
        _target.curvedInterior(_source.curvedInterior());
      }
    }

    // Integer.MAX_VALUE marks completion; createDuplicate's loop stops once state[0] is not below
    // 11.
    state[0] = Integer.MAX_VALUE;
  }

  public ModelNode copyToModel(Model target)
  {
    return null;
  }

  public void disposeThis()
  {
  }

  /**
   * Appends a create call with the node tag; javaCode "model.component()" and tag "comp1" give
   * model.component().create("comp1");
   */
  @Override
  protected String postProcessJavaCode(String javaCode, String reference)
  {
    return javaCode + ".create(\"" + getMe().tag() + "\");";
  }

  @Override
  public void changeTag(String objectId, String newPath)
  {
    // The identifier is set to the new path before the base class updates the tag.
    getMe().setIdentifier(newPath);
    super.changeTag(objectId, newPath);
  }

  /**
   * Only true is accepted, and false throws even when frames were never fully defined. Frames are
   * rebuilt only when the flag actually changes, so repeated true calls do nothing.
   */
  public void defineAllFrames(boolean defineAllFramesNew) {
    if (!defineAllFramesNew) {
      throw new FlException("Once_all_frames_are_defined_they_cannot_be_removed_instead_set_attribute_when_creating_the_component");
    }
    if (defineAllFramesNew != getMe().isDefineAllFrames()) {
      getMe().setDefineAllFrames(defineAllFramesNew);
      updateFrames();
    }
  }

  public void updateFrames() {
    if (getMe().isDefineAllFrames()) {
      createAllFrames();
    } else
      removeExtraFrames();
  }

  /**
   * Reads the coordinate names stored on the geometry's frame of the given type, but only when
   * that frame's role matches the type and holds exactly three names. It returns null for
   * non-standard, non-extra-dimension nodes, when there is no geometry or frame, or when the frame
   * renames its coordinates.
   */
  private String[] getFrameCoordsFromFrame(FrameType type)
  {
    String[] coordNames = null;
    GeomSequence geom = getGeom();
    if ((geom == null) || ((getMe().getModelType() != MODEL_NODE_TYPES.STANDARD) && (getMe().getModelType() != MODEL_NODE_TYPES.EXTRA_DIMENSION))) {
      return null;
    }
    Frame frame = geom.getFrame(type.name());

    if ((frame == null) || (((FrameDb)frame).isRenameCoordinates())) {
      return null;
    }
    if (frame.isSpatialFrame())
    {
      if (type == FrameType.spatial) {
        coordNames = ((FrameDb)frame).getCoord();
      }
    } else if (frame.isMaterialFrame())
    {
      if (type == FrameType.material) {
        coordNames = ((FrameDb)frame).getCoord();
      }
    } else if (frame.isGeometryFrame())
    {
      if (type == FrameType.geometry) {
        coordNames = ((FrameDb)frame).getCoord();
      }
    } else if ((frame.isMeshFrame()) &&
      (type == FrameType.mesh)) {
      coordNames = ((FrameDb)frame).getCoord();
    }

    if ((coordNames == null) || (coordNames.length != 3)) {
      return null;
    }

    return coordNames;
  }

  /**
   * If the requested type has no names and is still default, every type is filled in two passes
   * over FrameType in reverse order. The first pass adopts valid names stored on frames that
   * differ from the generated defaults and marks them non-default; the second pass gives the
   * remaining default types generated names. Reverse order matters because each validation rejects
   * names already taken by other types.
   */
  public String[] doCoord(FrameType type) {
    String[] coordNames = getCoord2(type);
    if (((coordNames == null) || (coordNames.length == 0)) && (isDefaultCoord(type))) {
      List<FrameType> l = new ArrayList<>(Arrays.asList(FrameType.values()));
      Collections.reverse(l);
      for (FrameType t : l) {
        String[] names = getCoord2(t);
        if (((names == null) || (names.length == 0)) && (isDefaultCoord(t))) {
          String[] names2 = getFrameCoordsFromFrame(t);
          if ((names2 != null) && (validateCoordNames(names2, false, true, t)) &&
            (!FlStringUtil.equals(names2, getDefaultCoordNames(t, true)))) {
            setCoord(t, names2);
            setDefaultCoord(t, false);
          }
        }
      }
      for (FrameType t : l) {
        String[] names = getCoord2(t);
        if (((names == null) || (names.length == 0)) && (isDefaultCoord(t))) {
          names = getDefaultCoordNames(t, true);
          if ((names != null) && (validateCoordNames(names, false, true, t))) {
            setCoord(t, names);
          }
        }
      }
      coordNames = getCoord2(type);
    }

    if (coordNames == null) {
      return new String[0];
    }
    // A copy is returned, so FrameCoordHandler.setIndex can edit one entry without changing the
    // node's array; null becomes an empty array.
    String[] ret = new String[coordNames.length];
    System.arraycopy(coordNames, 0, ret, 0, coordNames.length);
    return ret;
  }

  /**
   * Does nothing when the names are unchanged; otherwise it validates and throws on any failure,
   * stores the names, marks them non-default and rebuilds variables.
   */
  public void doCoord(FrameType type, String[] names) {
    if (!FlStringUtil.equals(names, getCoord2(type))) {
      validateCoordNames(names, true, false, type);
      setCoord(type, names);
      setDefaultCoord(type, false);
      refreshVariables();
    }
  }

  /**
   * Returns the node's stored array for the type, which may be null when nothing has been set.
   */
  private String[] getCoord2(FrameType type) {
    String[] names = null;

    switch (type) {
    case mesh:
      names = getMe().getMeshCoord();
      break;
    case geometry:
      names = getMe().getGeometryCoord();
      break;
    case material:
      names = getMe().getMaterialCoord();
      break;
    case spatial:
      names = getMe().getSpatialCoord();
      break;
    default:
      names = null;
    }

    return names;
  }

  private void setCoord(FrameType type, String[] names)
  {
    switch (type) {
    case mesh:
      getMe().setMeshCoord(names);
      break;
    case geometry:
      getMe().setGeometryCoord(names);
      break;
    case material:
      getMe().setMaterialCoord(names);
      break;
    case spatial:
      getMe().setSpatialCoord(names);
    }
  }

  private boolean isDefaultCoord(FrameType type)
  {
    boolean isDefault = false;

    switch (type) {
    case mesh:
      isDefault = getMe().isDefaultMeshCoord();
      break;
    case geometry:
      isDefault = getMe().isDefaultGeometryCoord();
      break;
    case material:
      isDefault = getMe().isDefaultMaterialCoord();
      break;
    case spatial:
      isDefault = getMe().isDefaultSpatialCoord();
    }

    return isDefault;
  }

  private void setDefaultCoord(FrameType type, boolean isDefault)
  {
    switch (type) {
    case mesh:
      getMe().setDefaultMeshCoord(isDefault);
      break;
    case geometry:
      getMe().setDefaultGeometryCoord(isDefault);
      break;
    case material:
      getMe().setDefaultMaterialCoord(isDefault);
      break;
    case spatial:
      getMe().setDefaultSpatialCoord(isDefault);
    }
  }

  /**
   * A valid set has exactly three names, each a variable name without a dot, none equal to a
   * dependent-variable component after expansion to the geometry's dimension, and none used by
   * another frame type. With silent set the first three checks return false, otherwise they throw;
   * throwException alone governs the duplicate check. doCoord's getter passes false and true, so
   * nothing throws there.
   */
  private boolean validateCoordNames(String[] names, boolean throwException, boolean silent, FrameType frameType)
  {
    if ((names == null) || (names.length != 3)) {
      if (silent) {
        return false;
      }
      throw new FlException("Wrong_number_of_coordinates");
    }
    for (String name : names)
    {
      if ((!FlStringUtil.isVariableName(name)) || (name.contains("."))) {
        if (silent)
          return false;
        throw new FlException("X_is_not_a_valid_coordinate_name#" + name);
      }
    }
    GeomSequence geom = getGeom();
    String[] coordsFull = names;
    if (geom != null) {
      // Without a geometry the three names are checked unexpanded.
      coordsFull = SDimType.settingsToType(geom.getSDim(), geom.isAxisymmetric()).makeNSDimVector(names);
    }

    for (String coord : coordsFull) {
      if (!isNotDependentVariable(coord)) {
        String msg = "The_coordinate_name_must_not_be_equal_to_a_dependent_variable";
        if (silent)
          return false;
        throw new FlException(msg);
      }
    }

    // Types whose names are null are skipped, so clearing a type's names frees them for the
    // others.
    List<String> coords = new ArrayList<>();
    for (FrameType t : FrameType.values()) {
      if (t != frameType) {
        String[] names2 = getCoord2(t);
        if (names2 != null) {
          for (String name2 : names2) {
            coords.add(name2);
          }
        }
      }
    }
    for (String coord : coords) {
      if (FlStringUtil.contains(names, coord)) {
        if (throwException) {
          throw new FlException("Duplicate_variable_name_X#" + coord);
        }
        return false;
      }
    }

    return true;
  }

  /**
   * Returns false when the name exactly equals a field component of any physics whose parent is
   * this node.
   */
  private boolean isNotDependentVariable(String var) {
    ModelNode n = getMe();
    for (Physics physics : getModel().physics()) {
      if (physics.getParentModel() == n) {
        for (PhysicsField pf : physics.field()) {
          for (String s : pf.getComponents()) {
            if (s.equals(var)) {
              return false;
            }
          }
        }
      }
    }

    return true;
  }

  /**
   * Only types still flagged as default get regenerated names; explicit names are kept.
   */
  public void updateDefaultCoordNames(boolean refreshVars, boolean importingFromOldFile) {
    for (FrameType type : FrameType.values()) {
      if (isDefaultCoord(type)) {
        setCoord(type, getDefaultCoordNames(type, importingFromOldFile));
      }
    }
    if (refreshVars) {
      refreshVariables();
    }
  }

  private boolean isAxisymmetricGeom() {
    if ((getGeom() != null) && (getGeom().isAxisymmetric())) {
      return true;
    }
    return false;
  }

  /**
   * Non-axisymmetric names are x,y,z for spatial, X,Y,Z for material, Xg,Yg,Zg for geometry and
   * Xm,Ym,Zm for mesh; axisymmetric names start from r,phi,z, so material gets R,PHI,Z.
   * Locale.ENGLISH keeps the upper-casing independent of the default locale.
   */
  private String[] getDefaultCoordNames(FrameType type, boolean importingFromOldFile) {
    String[] defaultNames = isAxisymmetricGeom() ? new String[] { "r", "phi", "z" } : new String[] { "x", "y", "z" };

    if (type != FrameType.spatial) {
      String suffix = "";
      if (type == FrameType.geometry) {
        suffix = "g";
      } else if (type == FrameType.mesh) {
        suffix = "m";
      }
      for (int i = 0; i < defaultNames.length; i++) {
        String s = defaultNames[i].toUpperCase(Locale.ENGLISH);
        defaultNames[i] = (s + suffix);
      }
    }

    if (getMe().getModelType() == MODEL_NODE_TYPES.EXTRA_DIMENSION) {
      // The tag "xdim1" gives "1" and a tag "ed" gives "_ed", and this is joined with every name
      // through FlStringUtil.append.
      String prefix = getEntityTag().startsWith("xdim") ? getEntityTag().substring(4) : "_" + getEntityTag();

      defaultNames = FlStringUtil.append(prefix, defaultNames);
    }

    // With importingFromOldFile false, an invalid name or a clash with a dependent variable throws
    // here, while a duplicate only falls through to the numbered variants.
    if (validateCoordNames(defaultNames, false, importingFromOldFile, type)) {
      return defaultNames;
    }
    // Try numbered variants of the default names until one is valid
    for (int i = 1;; i++) {
      String[] numberedNames = FlStringUtil.append(String.valueOf(i), defaultNames);
      if (validateCoordNames(numberedNames, false, importingFromOldFile, type)) {
        return numberedNames;
      }
    }
  }

  private void createAllFrames() {
    GeomSequence geom = getGeom();
    if (geom == null) {
      return;
    }
    Model localModel = getModel();

    Frame materialFrame = geom.getMaterialFrame();
    ModelEntity derivedFrom = geom.getDerivedFrom();
    boolean autogen = geom.hasFlag(ModelEntity.Flags.AUTOGENERATED);
    String tag; if (materialFrame.tag().equals(geom.getSpatialFrame().tag()))
    {
      tag = localModel.frame().uniquetag(FrameType.spatial.name());
      Frame mtlFrame = localModel.frame().create(tag, geom.tag());
      if (derivedFrom != null) {
        mtlFrame.setDerivedFrom(derivedFrom);
      }
      if (autogen) {
        mtlFrame.addFlag(ModelEntity.Flags.AUTOGENERATED);
      }
      mtlFrame.spatialFrame();
      String stag = mtlFrame.sshape().uniquetag("fixed");
      FrameFeature frameFeature = mtlFrame.sshape().create(stag, "fixed_ref");
      frameFeature.refframe(materialFrame.tag());
      frameFeature.selection().geom(geom.tag());
    }
    if (materialFrame.tag().equals(geom.getGeometryFrame().tag())) {
      tag = localModel.frame().uniquetag(FrameType.geometry.name());
      Frame geomFrame = localModel.frame().create(tag, geom.tag());
      if (derivedFrom != null) {
        geomFrame.setDerivedFrom(derivedFrom);
      }
      if (autogen) {
        geomFrame.addFlag(ModelEntity.Flags.AUTOGENERATED);
      }
      geomFrame.geometryFrame();
      geomFrame.meshFrame();
      String stag2 = materialFrame.sshape().uniquetag("fixed");
      FrameFeature frameFeature2 = materialFrame.sshape().create(stag2, "fixed_ref");
      frameFeature2.refframe(geomFrame.tag());
      frameFeature2.selection().geom(geom.tag());
    }
    if (geom.getGeometryFrame().tag().equals(geom.getMeshFrame().tag())) {
      tag = localModel.frame().uniquetag(FrameType.mesh.name());
      Frame meshFrame = localModel.frame().create(tag, geom.tag());
      if (derivedFrom != null) {
        meshFrame.setDerivedFrom(derivedFrom);
      }
      if (autogen) {
        meshFrame.addFlag(ModelEntity.Flags.AUTOGENERATED);
      }
      meshFrame.meshFrame();

      Frame geomFrame = geom.getGeometryFrame();
      String stag3 = geomFrame.sshape().uniquetag("fixed");
      FrameFeature frameFeature3 = geomFrame.sshape().create(stag3, "fixed_ref");
      frameFeature3.refframe(meshFrame.tag());
      frameFeature3.selection().geom(geom.tag());
    }

    // Every frame except the material one is then marked non-removable.
    for (FrameType ftype : FrameType.values()) {
      if (ftype != FrameType.material) {
        geom.getFrame(ftype.name()).setRemovableFrame(false);
      }
    }
    refreshVariables();
  }

  /**
   * Merges split frames back into the material frame, in the order spatial, mesh into geometry,
   * then geometry. A frame that still has physics is only marked removable and stays.
   */
  private void removeExtraFrames() {
    GeomSequence geom = getGeom();
    if (geom == null) {
      return;
    }
    Model model = getModel();

    Frame mtrframe = geom.getMaterialFrame();
    if (!mtrframe.tag().equals(geom.getSpatialFrame().tag())) {
      Frame spatialFrame = geom.getSpatialFrame();
      spatialFrame.setRemovableFrame(true);
      if (spatialFrame.getPhysics().isEmpty()) {
        // The finally block removes the extra frame even if reassigning its role throws.
        try {
          mtrframe.spatialFrame();
        } finally {
          model.frame().remove(spatialFrame.tag());
        }
      }
    }
    if (!geom.getGeometryFrame().tag().equals(geom.getMeshFrame().tag())) {
      Frame meshframe = geom.getMeshFrame();
      Frame geomframe = geom.getGeometryFrame();
      meshframe.setRemovableFrame(true);
      if (meshframe.getPhysics().isEmpty()) {
        try {
          geomframe.meshFrame();
        } finally {
          model.frame().remove(meshframe.tag());
          geomframe.sshape().clear();
        }
      }
    }
    if (!mtrframe.tag().equals(geom.getGeometryFrame().tag())) {
      Frame geomframe = geom.getGeometryFrame();
      geomframe.setRemovableFrame(true);
      if (geomframe.getPhysics().isEmpty()) {
        try {
          mtrframe.geometryFrame();
          mtrframe.meshFrame();
        } finally {
          model.frame().remove(geomframe.tag());
          mtrframe.sshape().clear();
        }
      }
    }
    refreshVariables();
  }

  /**
   * Unit variables are always reset. The variable rebuild is skipped while updates are disabled or
   * without a geometry, and it runs for the geometry first, then for each physics on that geometry
   * tag after that physics updates its defaults.
   */
  private void refreshVariables() {
    getConverter().resetUnitVars();
    if ((getModel().isDisableUpdates()) || (getGeom() == null))
      return;
    List<Physics> physicsToFix = new ArrayList<>();
    String geomTag = getGeom().tag();
    for (Physics physics : getModel().physics()) {
      if ((physics.geom() != null) && (physics.geom().equals(geomTag))) {
        physicsToFix.add(physics);
      }
    }
    IVariableData vd = getModel().physics().getVarData();
    vd.updateVariables(null, getGeom(), null, false, true, false, true);
    for (Physics physics : physicsToFix) {
      physics.getApp().updateDefaultsAndValidValues();
      vd.updateVariables(null, physics, null, false, true, false, true);
    }
  }

  /**
   * Runs only for standard or extra-dimension nodes with a geometry, and only when every existing
   * frame has stored coordinate names. It then clears the default-flagged types, takes non-default
   * names from each frame by role, and regenerates the rest with silent validation.
   */
  public void postLoadInitialize() {
    GeomSequence geom = getGeom();
    if ((geom == null) || ((getMe().getModelType() != MODEL_NODE_TYPES.STANDARD) && (getMe().getModelType() != MODEL_NODE_TYPES.EXTRA_DIMENSION))) {
      return;
    }

    for (FrameType ftype : FrameType.values()) {
      Frame frame = geom.getFrame(ftype.name());
      if ((frame != null) && (((FrameMethod)frame.method()).getStoredCoordNames() == null)) {
        return;
      }
    }

    // Clearing the default names first keeps stale defaults from counting as duplicates when the
    // frame names are validated.
    for (FrameType ftype : FrameType.values()) {
      if (isDefaultCoord(ftype)) {
        setCoord(ftype, null);
      }
    }

    for (FrameType ftype : FrameType.values()) {
      Frame frame = geom.getFrame(ftype.name());
      if (frame == null) {
        continue;
      }
      String[] coords = ((FrameMethod)frame.method()).getStoredCoordNames();
      if ((coords == null) || (coords.length != 3)) {
        continue;
      }
      FrameType coordType = null;
      if (frame.isSpatialFrame()) {
        coordType = FrameType.spatial;
      } else if (frame.isMaterialFrame()) {
        coordType = FrameType.material;
      } else if (frame.isGeometryFrame()) {
        coordType = FrameType.geometry;
      } else if (frame.isMeshFrame()) {
        coordType = FrameType.mesh;
      }
      if ((coordType == null) || (FlStringUtil.equals(coords, getDefaultCoordNames(coordType, true)))) {
        continue;
      }
      setCoord(coordType, coords);
      setDefaultCoord(coordType, false);
    }
    updateDefaultCoordNames(false, true);
  }

  /**
   * Step -1 copies the identifier only when this node's identifier differs from its tag and from
   * the copy's, then falls through into copySettings. Only FlException is caught and swallowed;
   * since state[0] was advanced before the failing step, the loop resumes with the step after it.
   */
  @Override
  public void createDuplicate(ModelEntity entity)
  {
    super.createDuplicate(entity);
    ModelNode node = (ModelNode)entity;
    ModelNode me = getMe();
    int[] state = { -1 };
    // A failing step is skipped and copying goes on with the next one
    while (state[0] < 11) {
      try {
        switch (state[0]) {
        case -1:
          state[0] += 1;
          if ((!me.tag().equals(me.getIdentifier())) && (!me.getIdentifier().equals(node.getIdentifier())))
          {
            node.identifier(me.getIdentifier()); }
        default:
          copySettings((ModelNode)entity, me, state);
        }
      }
      catch (FlException e) {}
    }
  }

  /**
   * Each component list holds streams of entities, and every entity in them is collected as well.
   */
  @Override
  public void collectObjectsToCopy(Collection<PrimitiveModelEntity> entities, CopyPasteInfo cpi)
  {
    super.collectObjectsToCopy(entities, cpi);

    Iterator iterator = ModelEntityUtil.getCopiedComponentLists(getMe(),
      false).iterator(); while (iterator.hasNext()) { Stream<ModelEntity> s = (Stream<ModelEntity>)iterator.next();
      s.forEach((me) -> {
        collectEntityObjects(entities, cpi, me);
      });
    }
  }

  /**
   * Derived entities are rejected. An entity already collected is skipped, which also stops
   * recursion cycles. Otherwise it is registered by path, its own dependencies are collected, it
   * inherits this node's paste-before index when that index is 0 or more, and the global
   * parameters it uses are added.
   */
  private void collectEntityObjects(Collection<PrimitiveModelEntity> entities, CopyPasteInfo cpi, ModelEntity me) {
    if (me.getDerivedFrom() != null) {
      throw new IllegalArgumentException("Cannot include derived entities in a copy operation");
    }
    if (!entities.contains(me)) {
      CopiedPrimitiveObject copied = cpi.addReference(ModelEntityUtil.getEntityPath(me));
      cpi.addCopiedObject(entities, me, copied, true);
      me.collectObjectsToCopy(entities, cpi);

      CopiedPrimitiveObject copiedMe = cpi.getReferencedObject(ModelEntityUtil.getEntityPath(getMe()));
      if ((copiedMe != null) && (copiedMe.getPasteBeforeIndex() >= 0)) {
        copied.setPasteBeforeIndex(copiedMe.getPasteBeforeIndex());
      }
      ModelEntityUtil.collectGlobalParameters(me, entities, cpi);
    }
  }

  /**
   * When the other entity has a different interface, only the base result is returned. Otherwise
   * each listed attribute is compared and the results are OR-ed, so one differing attribute makes
   * the result true; the labels in propNames are then added to matchedAttrs.
   */
  @Override
  protected boolean compareAttributes2(ModelEntity entityToCompare, AttributesImpl matchedAttrs, AttributesImpl redoAttrs, AttributesImpl undoAttrs)
  {
    boolean absoluteChange = super.compareAttributes2(entityToCompare, matchedAttrs, redoAttrs, undoAttrs);

    ModelNode modelNode = getMe();
    if (hasDifferentInterface(entityToCompare)) {
      return absoluteChange;
    }
    ModelNode modelNodeToMerge = (ModelNode)entityToCompare;

    absoluteChange |= compareStringAttribute("baseSystem", modelNode.baseSystem().tag(), modelNodeToMerge.baseSystem().tag(), matchedAttrs, redoAttrs, undoAttrs);
    absoluteChange |= compareStringArrayAttribute("spatialCoord", modelNode.spatialCoord(), modelNodeToMerge.spatialCoord(), matchedAttrs, redoAttrs, undoAttrs);
    absoluteChange |= compareStringArrayAttribute("materialCoord", modelNode.materialCoord(), modelNodeToMerge.materialCoord(), matchedAttrs, redoAttrs, undoAttrs);
    absoluteChange |= compareStringArrayAttribute("geometryCoord", modelNode.geometryCoord(), modelNodeToMerge.geometryCoord(), matchedAttrs, redoAttrs, undoAttrs);
    absoluteChange |= compareStringArrayAttribute("meshCoord", modelNode.meshCoord(), modelNodeToMerge.meshCoord(), matchedAttrs, redoAttrs, undoAttrs);
    absoluteChange |= compareStringAttribute("sorder", modelNode.sorder(), modelNodeToMerge.sorder(), matchedAttrs, redoAttrs, undoAttrs);
    absoluteChange |= compareBooleanAttribute("curvedInterior", modelNode.curvedInterior(), modelNodeToMerge.curvedInterior(), matchedAttrs, redoAttrs, undoAttrs);
    PhysicsCompareUtil.addOrAppendStringMap(matchedAttrs, propNames);
    return absoluteChange;
  }

  /**
   * Exposes one frame type's coordinate names as a single-row table; reads and writes go through
   * the node so that validation and variable refresh happen.
   */
  static class FrameCoordHandler extends AbstractModelEntityGetSetHandler {
    private final ModelNode node;
    private final FrameType frameType;

    public FrameCoordHandler(ModelNode node, FrameType frameType) {
      super(node);
      this.node = node;
      this.frameType = frameType;
    }

    @Override
    public String[][] getStringMatrix()
    {
      return new String[][] { ((ModelNodeMethod)this.node.method()).doCoord(this.frameType) };
    }

    @Override
    public void setIndex(String value, int rowIndex, int index)
    {
      // doCoord returns a copy, so only the edited entry differs, and the whole array is written
      // back through the node setter; rowIndex is not used since there is only one row.
      String[] coords = ((ModelNodeMethod)this.node.method()).doCoord(this.frameType);
      coords[index] = value;
      switch (this.frameType) {
      case mesh:  this.node.meshCoord(coords); break;
      case geometry:  this.node.geometryCoord(coords); break;
      case material:  this.node.materialCoord(coords); break;
      case spatial:  this.node.spatialCoord(coords);
      }
    }
  }

  /**
   * Translates between the "useglobal" choice and a null base system on the node.
   */
  static class BaseSystemHandler extends AbstractModelEntityGetSetHandler {
    Property property;
    ModelNode node;

    public BaseSystemHandler(ModelNode node, Property property) {
      super(node);
      this.property = property;
      this.node = node;
    }

    @Override
    public void set(String value)
    {
      if (value.equals("useglobal")) {
        this.node.baseSystem(null);
      }
      else
        this.node.baseSystem(value);
    }

    @Override
    public String getString()
    {
      String unitSysTag = this.node.getBaseSystem();
      if (unitSysTag == null) {
        unitSysTag = "useglobal";
      }
      // Reading also pushes the current value into the property, so the displayed choice follows
      // the node.
      this.property.set(unitSysTag);
      return unitSysTag;
    }
  }
}
