package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.dbimodel.physics.ComponentMultiphysicsCouplingList;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.operations.ICommonFeatureID;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.Map;
import java.util.stream.Stream;

/**
 * Root of a model component: gives access to its per-component lists (geometry, mesh, physics,
 * materials and so on) and holds component-wide settings such as shape order, frame coordinate
 * names and the unit converter. The MethodDoc, ParamDoc and TypeDoc annotations carry the public
 * API documentation, so keep them in step with the Javadoc when a signature changes.
 */
@TypeDoc("Model node")
public interface ModelNode extends AbstractModel, IModelNode {
  /**
   * Returns all coordinate systems for this component
   *
   * @return List of coordinate systems
   */
  @MethodDoc(
    doc = "Returns all coordinate systems for this component",
    ret = "List of coordinate systems",
    type = MethodType.ACCESS
  )
  @Override
  ComponentCoordsysList<? extends Coordsys> coordSystem();

  /**
   * Returns all component couplings for this component
   *
   * @return List of component couplings
   */
  @MethodDoc(
    doc = "Returns all component couplings for this component",
    ret = "List of component couplings",
    type = MethodType.ACCESS
  )
  @Override
  ComponentCplList<? extends Cpl> cpl();

  /**
   * Returns all extra dimension features for this component
   *
   * @return List of extra dimension features
   */
  @MethodDoc(
    doc = "Returns all extra dimension features for this component",
    ret = "List of extra dimension features",
    type = MethodType.ACCESS
  )
  @Override
  ComponentExtraDimList<? extends ExtraDimFeature> extraDim();

  /**
   * Returns all functions for this component
   *
   * @return List of functions
   */
  @MethodDoc(
    doc = "Returns all functions for this component",
    ret = "List of functions",
    type = MethodType.ACCESS
  )
  @Override
  ComponentFunctionFeatureList<? extends FunctionFeature> func();

  /**
   * Returns all geometry sequences for this component
   *
   * @return List of geometry sequences
   */
  @MethodDoc(
    doc = "Returns all geometry sequences for this component",
    ret = "List of geometry sequences",
    type = MethodType.ACCESS
  )
  @Override
  ComponentGeomList<? extends GeomSequence> geom();

  /**
   * Returns all mass properties for this component
   *
   * @return List of mass properties
   */
  @MethodDoc(
    doc = "Returns all mass properties for this component",
    ret = "List of mass properties",
    type = MethodType.ACCESS
  )
  @Override
  ComponentProbeFeatureList<? extends ProbeFeature> massProp();

  /**
   * Returns all materials for this component
   *
   * @return List of materials
   */
  @MethodDoc(
    doc = "Returns all materials for this component",
    ret = "List of materials",
    type = MethodType.ACCESS
  )
  @Override
  ComponentMaterialList<? extends Material> material();

  /**
   * Returns all meshing sequences for this component
   *
   * @return List of meshing sequences
   */
  @MethodDoc(
    doc = "Returns all meshing sequences for this component",
    ret = "List of meshing sequences",
    type = MethodType.ACCESS
  )
  @Override
  ComponentMeshList<? extends MeshSequence> mesh();

  /**
   * Returns all multiphysics couplings for this component
   *
   * @return List of multiphysics couplings
   */
  @MethodDoc(
    doc = "Returns all multiphysics couplings for this component",
    ret = "List of multiphysics couplings",
    type = MethodType.ACCESS
  )
  @Override
  ComponentMultiphysicsCouplingList<? extends MultiphysicsCoupling> multiphysics();

  /**
   * Returns all pairs for this component
   *
   * @return List of pairs
   */
  @MethodDoc(
    doc = "Returns all pairs for this component",
    ret = "List of pairs",
    type = MethodType.ACCESS
  )
  @Override
  ComponentPairList<? extends Pair> pair();

  /**
   * Returns all physics interfaces for this component
   *
   * @return List of physics interfaces
   */
  @MethodDoc(
    doc = "Returns all physics interfaces for this component",
    ret = "List of physics interfaces",
    type = MethodType.ACCESS
  )
  @Override
  ComponentPhysicsList<? extends Physics> physics();


  /**
   * Returns all probes for this component
   *
   * @return List of probes
   */
  @MethodDoc(
    doc = "Returns all probes for this component",
    ret = "List of probes",
    type = MethodType.ACCESS
  )
  @Override
  ComponentProbeFeatureList<? extends ProbeFeature> probe();

  /**
   * Returns all named selections for this component
   *
   * @return List of named selections
   */
  @MethodDoc(
    doc = "Returns all named selections for this component",
    ret = "List of named selections",
    type = MethodType.ACCESS
  )
  @Override
  ComponentSelectionList<? extends SelectionFeature> selection();

  /**
   * Returns all variable collections for this component
   *
   * @return List of variable collections
   */
  @MethodDoc(
    doc = "Returns all variable collections for this component",
    ret = "List of variable collections",
    type = MethodType.ACCESS
  )
  @Override
  ComponentExprList<? extends Expr> variable();

  /**
   * Returns all views for this component
   *
   * @return List of views
   */
  @MethodDoc(
      doc = "Returns all views for this component",
      ret = "List of views",
      type = MethodType.ACCESS
  )
  @Override
  ComponentViewList<? extends View> view();
  
  /**
   * Get the type identifier of this component
   * @return   Type identifier
   */
  @MethodDoc(
      doc = "Get the type identifier of this component",
      ret = "Type identifier",
      type = MethodType.READ
  )
  default String getType() {
    // The type identifier is derived from the node kind, so it changes only through getModelType
    // and has no setter of its own.
    return getModelType().getType();
  }
  
  
  /**
   * 
   * @return {@link MODEL_NODE_TYPES} 
   */
  MODEL_NODE_TYPES getModelType();

  /**
   * Returns a single geometry sequence, as opposed to the geom() list. Callers should not assume
   * it is non-null for every node kind.
   */
  GeomSequence getGeom();

  /**
   * Returns the tags of all geometry sequences of this component.
   */
  @Override
  String[] getAllGeom();

  /**
   * Recreates this node's state from another node of the same kind. The flag tells whether a reset
   * step is part of the operation.
   */
  void createReset(ModelNode js, boolean hasReset);

  /**
   * The base unit system of this component, kept as a name string. It is paired with
   * setBaseSystem.
   */
  String getBaseSystem();

  /**
   * Sets the base unit system by name. Unit conversion is held separately in the stored converter.
   */
  void setBaseSystem(String value);

  /**
   * Returns the geometry shape order used for the model node and its
   * descendants
   * 
   * @return Geometry shape order
   */
  @MethodDoc(
    doc = "Returns the geometry shape order used for the model node and its descendants",
    ret = "Geometry shape order",
    type = MethodType.READ
  )
  String sorder();

  /**
   * Sets the geometry shape order used for the model node and its descendants
   * 
   * @return Model node
   */
  @MethodDoc(
    doc = "Sets the geometry shape order used for the model node and its descendants",
    ret = "Model node",
    type = MethodType.WRITE
  )
  ModelNode sorder(
    @ParamDoc(
      name = "sorder",
      doc = "Geometry shape order"
    )
    String sorder
  );

  /**
   * Sets the geometry shape order used for the model node and its descendants
   */
  void setSorder(SORDERS_TYPES value);

  /**
   * Typed form of the shape order. sorder() and sorder(String) expose it as a string for the
   * public API.
   */
  SORDERS_TYPES getSorderType();

  /**
   * Returns true if curved interior mesh is activated on the model node
   * 
   * @return Curved interior mesh setting
   */
  @MethodDoc(
    doc = "Returns true if curved interior mesh is activated on the model node",
    ret = "Curved interior mesh setting",
    type = MethodType.READ
  )
  boolean curvedInterior();

  /**
   * Sets the curved interior mesh setting on the model node. If true, the
   * interior domain mesh elements can be curved, to avoid inverted elements.
   * 
   * @return Model node
   */
  @MethodDoc(
    doc = "Sets the curved interior mesh setting on the model node. If true, the interior domain mesh elements can be curved, to avoid inverted elements.",
    ret = "Model node",
    type = MethodType.WRITE
  )
  ModelNode curvedInterior(
    @ParamDoc(
      name = "curvedInterior",
      doc = "Curved interior mesh setting"
    )
    boolean curvedInterior
  );

  /**
   * Local coordinates are the per-element barycentric variables xi1, xi2 and xi3.
   */
  @MethodDoc(
    doc = "Returns true if local coordinate variables (xi1, xi2, xi3) will be defined.",
    ret = "True if local coordinates variables exist.",
    type = MethodType.READ
  )
  boolean defineLocalCoord();

  /**
   * Fluent setter that returns this node so calls can be chained. The flag decides whether
   * xi1..xi3 are defined in each mesh element.
   */
  @MethodDoc(
    doc  = "Set a flag that determines whether local coordinate variables (xi1, xi2, xi3, also known as barycentric coordinates) will be defined in each mesh element.",
    ret  = "Model node",
    type = MethodType.WRITE
  )
  ModelNode defineLocalCoord(
    @ParamDoc(
      name = "define",
      doc  = "Flag"
    )
    boolean define
  );


  /**
   * Returns the converter set through setConverter rather than building a new one.
   */
  IUnitConverter getStoredConverter();

  /**
   * Replaces the unit converter used by this component.
   */
  void setConverter(final IUnitConverter converter);

  /**
   * Internal setter behind the deprecated identifier(String). The public replacement is
   * tag(String).
   */
  void setIdentifier(String val);

  /**
   * Internal getter behind the deprecated identifier(). The public replacement is tag().
   */
  String getIdentifier();

  /**
   * Creates a copy of this component in the target model and returns the copy. This node stays in
   * its own model.
   */
  ModelNode copyToModel(Model targetModel);

  /**
   * Spatial order as an integer, separate from the string shape order returned by sorder().
   */
  int getSpatialOrder();

  /**
   * Marks the node as changed.
   */
  void touch();

  /**
   * The non-fluent pair for this is isDefineAllFrames and setDefineAllFrames.
   */
  @MethodDoc(
    doc  = "Returns true if all frames are always defined",
    ret  = "True if all frames are always defined",
    type = MethodType.READ
  )
  boolean defineAllFrames();

  /**
   * Set whether all frames should always be defined
   *
   * @param  value Flag
   * @return Model node
   */
  @MethodDoc(
    doc  = "Set whether all frames should always be defined",
    ret  = "Model node",
    type = MethodType.WRITE
  )
  ModelNode defineAllFrames(
    @ParamDoc(
      name = "define",
      doc  = "Flag"
    )
    boolean value
  );

  /**
   * Returns names of spatial frame coordinates
   *
   * @return Names of spatial frame coordinates
   */
  @MethodDoc(
    doc  = "Returns names of spatial frame coordinates",
    ret  = "Names of spatial frame coordinates",
    type = MethodType.READ
  )
  String[] spatialCoord();

  /**
   * Sets names of spatial frame coordinates
   *
   * @param  value Spatial frame coordinate names
   * @return Model node
   */
  @MethodDoc(
    doc  = "Sets names of spatial frame coordinates",
    ret  = "Model node",
    type = MethodType.WRITE
  )
  ModelNode spatialCoord(
    @ParamDoc(
      name = "coord",
      doc  = "Spatial frame coordinate names"
    )
    String[] value
  );

  /**
   * Returns names of material frame coordinates
   *
   * @return Names of material frame coordinates
   */
  @MethodDoc(
    doc  = "Returns names of material frame coordinates",
    ret  = "Names of material frame coordinates",
    type = MethodType.READ
  )
  String[] materialCoord();

  /**
   * Sets names of material frame coordinates
   *
   * @param  value Material frame coordinate names
   * @return Model node
   */
  @MethodDoc(
    doc  = "Sets names of material frame coordinates",
    ret  = "Model node",
    type = MethodType.WRITE
  )
  ModelNode materialCoord(
    @ParamDoc(
      name = "coord",
      doc  = "Material frame coordinate names"
    )
    String[] value
  );

  /**
   * Returns names of geometry frame coordinates
   *
   * @return Names of geometry frame coordinates
   */
  @MethodDoc(
    doc  = "Returns names of geometry frame coordinates",
    ret  = "Names of geometry frame coordinates",
    type = MethodType.READ
  )
  String[] geometryCoord();

  /**
   * Sets names of geometry frame coordinates
   *
   * @param  value Geometry frame coordinate names
   * @return Model node
   */
  @MethodDoc(
    doc  = "Sets names of geometry frame coordinates",
    ret  = "Model node",
    type = MethodType.WRITE
  )
  ModelNode geometryCoord(
    @ParamDoc(
      name = "coord",
      doc  = "Geometry frame coordinate names"
    )
    String[] value
  );


  /**
   * Returns names of mesh frame coordinates
   *
   * @return Names of mesh frame coordinates
   */
  @MethodDoc(
    doc  = "Returns names of mesh frame coordinates",
    ret  = "Names of mesh frame coordinates",
    type = MethodType.READ
  )
  String[] meshCoord();

  /**
   * Sets names of mesh frame coordinates
   *
   * @param  value Mesh frame coordinate names
   * @return Model node
   */
  @MethodDoc(
    doc  = "Sets names of mesh frame coordinates",
    ret  = "Model node",
    type = MethodType.WRITE
  )
  ModelNode meshCoord(
    @ParamDoc(
      name = "coord",
      doc  = "Mesh frame coordinate names"
    )
    String[] value
  );

  /**
   * Plain setter counterpart of defineAllFrames(boolean). It returns nothing and so cannot be
   * chained.
   */
  void setDefineAllFrames(boolean b);

  boolean isDefineAllFrames();

  /**
   * Each of these setters stores the coordinate names of one frame. The isDefault flags below
   * track separately whether those names are the defaults.
   */
  void setSpatialCoord(String[] defaultCoordNames);

  void setMaterialCoord(String[] defaultCoordNames);

  void setGeometryCoord(String[] defaultCoordNames);

  void setMeshCoord(String[] defaultCoordNames);

  /**
   * Plain getters behind spatialCoord(), materialCoord(), geometryCoord() and meshCoord().
   */
  String[] getSpatialCoord();

  String[] getMaterialCoord();

  String[] getGeometryCoord();

  String[] getMeshCoord();

  /**
   * Each flag records whether the matching frame uses its default coordinate names. Clear it when
   * custom names are set so the two stay consistent.
   */
  void setDefaultSpatialCoord(boolean b);

  void setDefaultMaterialCoord(boolean b);

  void setDefaultGeometryCoord(boolean b);

  void setDefaultMeshCoord(boolean b);

  /**
   * The spelling "Prefered" is part of the method name. Renaming it would break implementers.
   */
  void setPreferedModel(String val);

  boolean isDefaultSpatialCoord();

  boolean isDefaultMaterialCoord();

  boolean isDefaultGeometryCoord();

  boolean isDefaultMeshCoord();

  /**
   * Looks up one child list by its sub-list id. The ids are those streamed by subEntityListStream.
   */
  ModelEntityList<? extends ModelEntity> getSubEntityList(final ICommonFeatureID.ISubListID type);

  /**
   * Streams every child list paired with its id, which lets generic code visit all sub-lists
   * without naming each one.
   */
  Stream<Map.Entry<ICommonFeatureID.ISubListID, ModelEntityList<? extends ModelEntity>>> subEntityListStream();

  @Override
  String getPreferredComponent();

  /**
   * Rebuilds the frames after the frame flags or coordinate names have changed.
   */
  void updateFrames();


  /**
   * Returns the node's identifier.
   * @deprecated Use {@link #tag()} instead
   * @return String with the identifier of this node.
   */
  @MethodDoc(
    doc  = "Returns the node's identifier. @deprecated Use {@link #tag()} instead",
    type = MethodType.READ
  )
  @Deprecated
  String identifier();

  /**
   * Sets the node's identifier.
   * @deprecated Use {@link #tag(String)} instead
   * @param  value String representing the identification.
   * @return Model node
   */
  @MethodDoc(
    doc  = "Sets the node's identifier. @deprecated Use {@link #tag(String)} instead",
    ret  = "Model node",
    type = MethodType.WRITE
  )
  @Deprecated
  ModelNode identifier(String value);

}
