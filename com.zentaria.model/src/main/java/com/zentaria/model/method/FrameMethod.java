/*
 * Gives a coordinate frame of a geometry sequence its behaviour: naming and checking its
 * coordinate names, giving it the spatial, material, geometry or mesh role, and writing
 * element-syntax strings for its shape mapping and for the initial values of higher shape orders.
 * Frames holding a role on the main geometry read and write their coordinate names on the parent
 * model node, while other frames keep their own array. Changes to coordinates or roles go through
 * refreshVariables, which resets unit variables and rebuilds the physics variables unless model
 * updates are disabled. Removability, fixed reference frames, whether two frames are split,
 * copying in createReset and multiphysics forwarding are also decided here.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.MovingFrameAbstractContainer;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.applapi.SharedQuantities;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.FrameFeature;
import com.zentaria.model.dbimodel.FrameFeatureType;
import com.zentaria.model.dbimodel.FrameList;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.element.ElMesh;
import com.zentaria.model.element.ElVar;
import com.zentaria.model.element.ElemStringField;
import com.zentaria.model.method.internal.IFrameFeatureInternal;
import com.zentaria.model.method.internal.IFrameInternal;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.method.internal.ISelectionInternal;
import com.zentaria.model.savepoint.interfaces.IFrame;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.DeformedConfigUtil;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Every accessor works through getMe, which casts the wrapped entity to IFrameInternal, so the
 * entity must implement that interface.
 */
public class FrameMethod extends ModelEntityMethod {
  public FrameMethod(PrimitiveModelEntity primitiveModelEntity) {
    super(primitiveModelEntity);
  }

  @Override
  public IFrameInternal getMe() {
    return (IFrameInternal) getEntity();
  }

  private GeomSequence getGeomSequence() {
    return getMe().getGeom();
  }

  @Override
  public IModelNode deduceScope() {
    return getGeomSequence().method().deduceScope();
  }
  
  @Override
  public String scope() {
    // Without a parent model the scope is "root"; otherwise the parent's dotted scope is joined
    // with the scope string of this frame's FrameType.
    IModelNode parent = getParentModel();
    if (parent != null) {
      String geomFrameScope = FrameType.getFrameType(getMe()).getScope();
      return parent.scopeDot() + geomFrameScope;
    } else {
      return "root";
    }
  }
  
  /**
   * On the main geometry a role frame reads its names from the model node. On a deformed geometry
   * only the material, geometry and mesh roles do, so a deformed geometry's spatial frame falls
   * through to its own array. Otherwise a copy of the stored array is returned, or an empty array
   * when none is stored, so callers such as coord(int, String) may change the result freely.
   */
  public String[] coord() {
    boolean isMainGeometry = getGeomSequence().isMainGeometry(false);
    if (isMainGeometry || getGeomSequence().isDeformed() ) {
      ModelNode modelNode = getGeomSequence().getParentModel();
      if (isMainGeometry && getMe().isSpatialFrame()) {
        return modelNode.spatialCoord();
      } else if (getMe().isMaterialFrame()) {
        return modelNode.materialCoord();
      } else if (getMe().isGeometryFrame()) {
        return modelNode.geometryCoord();
      } else if (getMe().isMeshFrame()) {
        return modelNode.meshCoord();
      }
    }
    String[] ga = getMe().getCoord();
    if (ga == null) { 
      return new String[] {}; 
    }
    String[] gio = new String[ga.length];
    System.arraycopy(ga, 0, gio, 0, ga.length);
    return gio;
  }
  
  /**
   * A role frame on the main geometry writes straight to the model node, with neither the count
   * check nor the name check. Every other frame needs exactly three valid names, which are stored
   * through setCoord.
   */
  public void coord(String[] coordArr) {
    boolean coordSet = false;  
    if (getGeomSequence().isMainGeometry(false)) {
      ModelNode modelNode = getModel().modelNode(getGeomSequence().model());
      coordSet = true;
      if (getMe().isSpatialFrame()) {
        modelNode.spatialCoord(coordArr);
      } else if (getMe().isMaterialFrame()) {
        modelNode.materialCoord(coordArr);
      } else if (getMe().isGeometryFrame()) {
        modelNode.geometryCoord(coordArr);
      }  else if (getMe().isMeshFrame()) {
        modelNode.meshCoord(coordArr);
      } else {
        // A main-geometry frame with no role falls through to the frame-local path below.
        coordSet = false;
      }
    } 
    if (!coordSet) {
      if (coordArr == null || coordArr.length != 3) {
        throw new FlException("Wrong_number_of_coordinates");
      }
      FlException error = validateCoordNames(coordArr);
      if (error != null) {
        throw error;
      }
      // The previous names are captured first so that a failing setCoord, for example one thrown
      // while refreshing variables, can be rolled back before the exception is rethrown.
      String[] oldCoords = coord();
      try {
        setCoord(coordArr, false);
      } catch(FlException e) {
        setCoord(oldCoords, false);
        throw e;
      }
    }
  }

  /**
   * d is 1-based: d = 2 replaces the second name. The whole changed copy then goes through
   * coord(String[]), so the same checks and the same storage choice apply.
   */
  public void coord(int d, String string) {
    if (d < 1 || d > 3) {
      throw new FlException("Index_out_of_bounds");
    }
    String[] oldCoords = coord();
    oldCoords[d - 1] = string;
    coord(oldCoords);
  }

  /**
   * Builds default names from the space-dimension type's defaults. Frames other than spatial are
   * upper-cased; mesh frames also get "m" and geometry frames "g" through FlStringUtil.append, and
   * a non-empty geometry suffix is added the same way.
   */
  public String[] getDefaultCoord(FrameType frameType) {
    GeomSequence geomSequence = getModel().geom(getMe().geom());
    SDimType sdimType = SDimType.settingsToType(geomSequence.getSDim(), geomSequence.isAxisymmetric());
    String[] coordArr = sdimType.getDefaultCoordNames();
    if (frameType != FrameType.spatial) {
      coordArr = FlStringUtil.toUpperCase(coordArr);
      if (frameType == FrameType.mesh) {
        coordArr = FlStringUtil.append("m", coordArr);
      } else if (frameType == FrameType.geometry) {
        coordArr = FlStringUtil.append("g", coordArr);
      }
    }
    String geomNameSuffix = geomSequence.method().getDefCoordNameSuffix();
    if (geomNameSuffix.length() != 0) {
      coordArr = FlStringUtil.append(geomNameSuffix, coordArr);
    }
    FlException error = validateCoordNames(coordArr);
    if (error == null) {
      return coordArr;
    }
    // Numbers "1", "2", … are tried in turn. The loop has no bound and ends only when a numbered
    // variant passes validateCoordNames, which checks syntax, not uniqueness.
    int nVal = 1;
    do {
      String[] newCoordArr = FlStringUtil.append(String.valueOf(nVal), coordArr);
      error = validateCoordNames(newCoordArr);
      if (error == null) {
        return newCoordArr;
      }
      nVal++;
    } while (true);
  }
  
  /**
   * Returns the first failure instead of throwing it, so getDefaultCoord can try other candidates.
   * Null means every name is a valid identifier and contains no dot.
   */
  private FlException validateCoordNames(String[] coordArr) {
    for (String coord : coordArr) {
      boolean isIdentifier = FlStringUtil.isVariableName(coord);
      boolean isDot = coord.contains(".");
      if (!isIdentifier || isDot) {
        return new FlException("X_is_not_a_valid_coordinate_name#" + coord);
      }
    }
    return null;
  }
  
  /**
   * Unit variables are reset on every call. The physics variable update for this geometry runs
   * only while updates are enabled.
   */
  private void refreshVariables() {
    getConverter().resetUnitVars();
    if (!getModel().isDisableUpdates()) {
      getModel().physics().getVarData().updateVariables(null, getGeomSequence(), null, false, true, false, true);
    }
  }
  
  /**
   * The rename-coordinates flag is cleared on every call, even when nothing is stored. Names are
   * stored only when forced or when they differ by Arrays.equals, and variables are refreshed only
   * for frames holding one of the four roles.
   */
  public void setCoord(String[] coordArr, boolean force) {
    IFrameInternal frame = getMe();
    frame.setRenameCoordinates(false);
    if (force || !Arrays.equals(frame.getCoord(), coordArr)) {
      frame.setCoord(coordArr);
      if (frame.isSpatialFrame() || frame.isMaterialFrame() ||
          frame.isMeshFrame() || frame.isGeometryFrame()) {
        refreshVariables();
      }
    }
  }
  
  /**
   * Hands this frame the geometry role through the sequence and refreshes variables. It does
   * nothing if the frame already has the role, and the next three setters follow the same pattern.
   */
  public void geometryFrame() {
    if (!getMe().isGeometryFrame()) {
      getGeomSequence().setGeometryFrame(getMe());
      refreshVariables();
    }
  }

  public void materialFrame() {
    if (!getMe().isMaterialFrame()) {
      getGeomSequence().setMaterialFrame(getMe());
      refreshVariables();
    }
  }

  public void meshFrame() {
    if (!getMe().isMeshFrame()) {
      getGeomSequence().setMeshFrame(getMe());
      refreshVariables();
    }
  }

  public void spatialFrame() {
    if (!getMe().isSpatialFrame()) {
      getGeomSequence().setSpatialFrame(getMe());
      refreshVariables();
    }
  }

  /**
   * Cuts the full coordinate list down to the number of names the space-dimension type uses.
   */
  public String[] inPlaneCoord() {
    GeomSequence gio = getGeomSequence();
    SDimType sDimType = SDimType.settingsToType(gio.getSDim(), gio.isAxisymmetric());
    return sDimType.makeNSDimVector(coord());
  }

  /**
   * Yields one mesh element for the frame, followed by any normal-vector strings; an inactive
   * frame yields an empty list.
   */
  @Override
  public List<String> toElementSyntax() {
    if (!isActive()) {
      return Collections.emptyList();
    }
    List<String> elemSyntax = new ArrayList<>(1);
    Vector<String> additionalElNodes = new Vector<>();
    IFrameInternal coordFrame = getMe();
    ElMesh map_go = new ElMesh(identifier());

    String[] spat = inPlaneCoord();

    IModelInternal gio = getModel();
    boolean isPointMesh = getGeomSequence().isParticle() || getGeomSequence().isRay();
    // "equivmeshframe" is on when this frame is not split from the geometry's mesh frame, that is,
    // when it is the mesh frame or is tied to it through fixed reference frames.
    boolean isEquivMeshFrame = !getMe().isSplitFromFrame(getGeomSequence().getMeshFrame());
    map_go.set("equivmeshframe", new ElemStringField(isEquivMeshFrame ? "on" : "off"));
    if (!coordFrame.isMeshFrame())  {  // shape type
      String[] nodeTag = coordFrame.sshape().tags();
      // Shape features are visited in reverse tag order, and each adds its mapping to the same
      // mesh element.
      for(int i = nodeTag.length -1; i >= 0; --i) {
        IFrameFeatureInternal fn = (IFrameFeatureInternal) coordFrame.sshape(nodeTag[i]);
        ISelectionInternal sl = (ISelectionInternal) fn.selection();
        // Mesh-interior inclusion is set on the selection before addElMesh.
        sl.setIncludeMeshInterior(gio.method().hasMeshInterior());
        // The int array returned from the mapping is passed on to the normal-vector syntax of the
        // same feature.
        int[] gfetx = ((FrameFeatureMethod)fn.method()).addElMesh(map_go, spat, "",
            coordFrame.varNameSuffix());
        // Particle and ray geometries get no normal-vector strings.
        if (!isPointMesh) {
          String normalVectorSyntax = ((FrameFeatureMethod)fn.method()).getNormalVectorSyntax(spat, coordFrame, gfetx);
          if(normalVectorSyntax.length() > 0) {
            additionalElNodes.add(normalVectorSyntax);
          }
        }
      }
    } else {
      ModelNode modelNode = coordFrame.getParentModel();
      if (modelNode!= null && modelNode.defineLocalCoord()) {
        map_go.set("definelocalcoord", new ElemStringField("on"));    
      }
      // The mesh frame has no listed shape features, so a temporary feature tagged "tmp" is built
      // from the frame's shape order and geometry.
      IFrameFeatureInternal fn = coordFrame.constructFrameFeature();
      fn.setTag("tmp");
      fn.sorder(coordFrame.sorder());
      fn.selection().geom(coordFrame.geom());
      ISelectionInternal sl = (ISelectionInternal) fn.selection();
      sl.setIncludeMeshInterior(gio.method().hasMeshInterior());
      int[] gfetx = ((FrameFeatureMethod)fn.method()).addElMesh(map_go, spat, coordFrame.getShapeType(),
          coordFrame.varNameSuffix());
      if (!isPointMesh) {
        String normalVectorSyntax = ((FrameFeatureMethod)fn.method()).getNormalVectorSyntax(spat, coordFrame, gfetx);
        if(normalVectorSyntax.length() > 0) {
          additionalElNodes.add(normalVectorSyntax);
        }
      }
    }
 
    final ElementWriter ew = new ElementWriter();
    // The mesh element is written first, then the normal-vector strings in the order their
    // features were visited.
    map_go.toElemSyntax(ew);
    elemSyntax.add(ew.toString());
    elemSyntax.addAll(additionalElNodes);
    return elemSyntax;
  }

  public List<String> toInitElementSyntax() {
    IFrameInternal frame = getMe();
    // Nothing is written for an inactive frame, a geometry without a mesh index, or particle and
    // ray geometries.
    if (!isActive() || getGeomSequence().getXmeshIndex() < 0 || getGeomSequence().isParticle()
        || getGeomSequence().isRay()) {
      return new ArrayList<>(0);
    }

    // On the main geometry, when the model node does not define all frames, the geometry and mesh
    // frames are skipped as soon as any deformed configuration has a mesh index.
    if (!((Model)getModel()).modelNode(getGeomSequence().model()).defineAllFrames() &&
        getGeomSequence().isMainGeometry(false) && 
        (frame.isGeometryFrame() || frame.isMeshFrame())) {
        // No init for the geometry and mesh frame when a deformed configuration has its own mesh.
        for (GeomSequence geomSequence : DeformedConfigUtil.getDeformedConfigs(getGeomSequence())) {
          if (geomSequence.getXmeshIndex() >=0) {
            return Collections.emptyList();
          }
        }
    }
    List<String> elemSyntaxList = new ArrayList<>();
    // A non-mesh frame uses the highest shape order among its FIXED features, and the mesh frame
    // uses its own order. Orders below 2 produce an empty list.
    int maxOrder = 0;
    if (!frame.isMeshFrame()) {
      for(final FrameFeature fn : frame.sshape()) {
        if(((IFrameFeatureInternal)fn).getType() == FrameFeatureType.FIXED) {
          maxOrder = Math.max(maxOrder, fn.sorder());
        }
      }
    } else {
      maxOrder = frame.sorder();
    }
    if(maxOrder < 2) {
      return elemSyntaxList;
    }

    ElVar elVar = new ElVar();
    GeomSequence gio_xm = getGeomSequence();
    String[] slTr_go = gio_xm.getMeshFrame().inPlaneCoord();
    String[] spatTr = inPlaneCoord();
    List<String> names = new ArrayList<>();
    List<String> expr = new ArrayList<>();
    // For example, with this frame's in-plane names [a, b], mesh-frame names [p, q] and maxOrder
    // 3, the names are a$2, b$2, a$3, b$3 and the expressions are pg, qg, pg, qg.
    for(int i = 2; i <= maxOrder; ++i) {
      for(int j = 0; j < spatTr.length; ++j) {
        names.add(spatTr[j] + "$" + i);
        expr.add(slTr_go[j] + "g");
      }
    }
    String[] namesArr = names.toArray(new String[names.size()]);
    String[] exprArr = expr.toArray(new String[expr.size()]);
    DomainInfo dom = new DomainInfo();
    dom.geom = gio_xm.getXmeshIndex();
    // The same variable set is added once for each entity dimension from 0 to sdim, on the domains
    // ArrayUtil.range builds from that dimension's entity count, all on the geometry's mesh index.
    for(int edim = 0; edim <= gio_xm.getSDim(); ++edim) {
      dom.edim = edim;
      dom.domains = ArrayUtil.range(1, 1, gio_xm.getNEntities()[edim]);
      elVar.addVar(namesArr, exprArr, dom);
    }
    final ElementWriter ew = new ElementWriter();
    elVar.toElemSyntax(ew);
    elemSyntaxList.add(ew.toString());
    return elemSyntaxList;
  }

  public boolean isRemovable() {
    // Auto-generated frames are removable
    if (isAutoGenerated()) {
      return true;
    }
    // Frames of a geometry that no longer exists are removable
    String geomSequenceTag = getMe().geom();
    boolean isExists = FlStringUtil.contains(getModel().geom().tags(), geomSequenceTag);
    if (!isExists) {
      return true;
    }
    // Removable only if another frame belongs to the same geometry
    FrameList<Frame> frames = (FrameList<Frame>) (FrameList) getMe().getContainer();
    // The count includes this frame, so a value above 1 means another frame shares the geometry
    // tag.
    int numberOfFrames = 0;
    for (Frame frame : frames) {
      if (frame.geom().equals(geomSequenceTag)) {
        numberOfFrames++;
      }
    }
    if (numberOfFrames > 1) {
      return true;
    }
    return false;
  }

  public String getDvolName() {
    // Particle and ray geometries use the constant "1". Otherwise the name is "dvol" plus the
    // suffix: "dvol" for the material frame and "dvol_mesh" for the mesh frame.
    if (!getGeomSequence().isParticle() && !getGeomSequence().isRay()) {
      return "dvol" + varNameSuffix();
    }
    return "1";
  }
  
  public String varNameSuffix() {
    // The material frame has no suffix; every other frame uses "_" plus identifier(), which is its
    // role name or else its tag.
    if (getMe().isMaterialFrame()) {
      return "";
    }
    return "_" + identifier();
  }
  
  /**
   * Yields the reference frame of a FIXED_REF feature only when the frame has exactly one shape
   * feature. It yields null if this is a spatial frame with active physics, if that reference
   * frame has active physics, or if no FIXED_REF feature exists.
   */
  public Frame getFixedRefFrame() {
    if (getMe().sshape().size() !=  1) { // only a frame with a single shape feature has a fixed ref frame
      return null;
    }
    
    // A spatial frame with active physics has no fixed ref frame
    if (getMe().isSpatialFrame()) {
      for (Physics p : getMe().getPhysics()) {
        if (p.isActive()) return null;
      }
    }
    
    Frame refFrame = null;
    for (FrameFeature child : getMe().sshape()) {
      IFrameFeatureInternal frameFeature = (IFrameFeatureInternal)child;
      if (frameFeature.getType() == FrameFeatureType.FIXED_REF) {
        refFrame = frameFeature.getRefFrame();
      }
    }
    if (refFrame!=null) {
      for (Physics p : refFrame.getPhysics() ) {
        if (p.isActive()) return null;
      }
    }
    return refFrame;
  }
  
  /**
   * Returns true if this frame is not tied to the given frame through fixed reference frames.
   */

  public boolean isSplitFromFrame(IFrame fr) {
    // Whichever frame has the higher or equal FrameType ordinal is replaced by its fixed reference
    // frame and the test repeats. The recursion ends at a matching tag (false), at different
    // geometries (true), or at a frame with no fixed reference (true).
    IFrameInternal f = (IFrameInternal)fr;
    if(getEntityTag().equals(fr.tag())) return false; // same frame tag
    if(!getMe().geom().equals(fr.geom())) return true; // frames defined for different geometries
    FrameType frameType = FrameType.getFrameType(getMe());
    FrameType otherFrameType = FrameType.getFrameType(f);
    if(frameType.ordinal() < otherFrameType.ordinal()) { 
      IFrameInternal  frameRef = f.getFixedRefFrame();
      if(frameRef != null) {
        return isSplitFromFrame(frameRef);
      }
      
    } else {
      IFrameInternal  otherFrameRef = getMe().getFixedRefFrame();
      if(otherFrameRef != null) {
        return fr.isSplitFromFrame(otherFrameRef);
      }
    }
    return true;
  }
 
  @Override
  public void batchKeySeed(StringBuilder sb) {
    GeomSequence pGio = getGeomSequence();
    // Frames of a deformed geometry add nothing to the batch key seed.
    if(pGio != null && pGio.isDeformed()) return; // no seed for frames of a deformed geometry
    super.batchKeySeed(sb);
  }

  /**
   * A role frame is identified by its FrameType name and any other frame by its entity tag, so a
   * role change also changes varNameSuffix and the dvol name.
   */
  public String identifier() {
    IFrameInternal frame = getMe();

    if (frame.isMaterialFrame()) {
      return FrameType.material.name();
    } else if (frame.isSpatialFrame()) {
      return FrameType.spatial.name();
    } else if (frame.isGeometryFrame()) {
      return FrameType.geometry.name();
    } else if (frame.isMeshFrame()) {
      return FrameType.mesh.name();
    }
    return getEntityTag();    
  }

  /**
   * Copies this frame's state into newSource. When all is false, the roles, the coordinates and
   * the mesh shape order are carried over; when all is true, only the geometry tag is brought in
   * line. Shape features are reset last in both cases.
   */
  public void createReset(Frame newSource, boolean all) {
    IFrameInternal frame = getMe();
    createResetCommon(newSource, all);
    if (!all) {
      if (frame.isGeometryFrame() && !newSource.isGeometryFrame()) {
        newSource.geometryFrame();
      } 
      if (frame.isMeshFrame() && !newSource.isMeshFrame()) {
        newSource.meshFrame();
      }
      if(frame.isMaterialFrame() && !newSource.isMaterialFrame()) {
        newSource.materialFrame();
      }
      if(frame.isSpatialFrame() && !newSource.isSpatialFrame()) {
        newSource.spatialFrame();
      }
      
      ((IFrameInternal) newSource).setRenameCoordinates(true);
      // The rename flag set on the line above is what getStoredCoordNames reads. The names are
      // only pushed when they differ, which avoids a needless variable refresh.
      String[] coords = coord();
      if (!Arrays.equals(coords, newSource.coord())) {
        newSource.coord(coords);
      }
      if (frame.isMeshFrame() && frame.sorder() != newSource.sorder()) {
        ((IFrameInternal) newSource).internalSetSorder(frame.sorder());
      }
    } else if(!frame.geom().equals(newSource.geom())) {
      newSource.geom(frame.geom());
    }
    frame.sshape().createReset(newSource.sshape(), all);
  }
  
  @Override
  public void changeTag(String oldTag, String suggestedTag) {
    // Tags are refused while the selection cache is enabled, and the exception leaves the tag
    // unchanged.
    if (getModel().selectionCacheEnabled())
      throw new IllegalStateException("Frame tags must not change during an internal update");
    super.changeTag(oldTag, suggestedTag);
  }
  
  // Returns the stored coordinate names while an old save point model is being
  // reinitialized and the coordinates have not been renamed; otherwise null.
  public String[] getStoredCoordNames() {
    IFrameInternal me = this.getMe();
    return (((ModelDb)this.getModel()).isReInitializingOldEmfCompleteSavePointModel() &&
        !me.isRenameCoordinates()) ? me.getCoord() : null;
  }
  
  public LicenseRequirement[] multiphysics(StudyFeature studyFeature, EVAL eval) {
    // FINALIZE records the study feature's entity path, or "default" when there is none. SHAPE and
    // VARIABLES are forwarded to the moving-frame container found for this frame's tag, if one
    // exists. Other phases do nothing, and the result is always an empty array.
    if (eval == EVAL.FINALIZE) {
      final String studyFeatureType = studyFeature ==
          null ? "default" : ModelEntityUtil.getEntityPath(studyFeature);
      getMe().featureInfo("info").setStudyType(studyFeatureType);
    } else if (eval == EVAL.SHAPE || eval == EVAL.VARIABLES) {
      IVariableData varData = getModel().physics().getVarData();
      String frameTag = this.getMe().getTag();
      MovingFrameAbstractContainer movingFrameContainer = (MovingFrameAbstractContainer)
          varData.findSharedQuantityContainer(SharedQuantities.MovingFrame, frameTag, getModel());
      if (movingFrameContainer != null) {
        movingFrameContainer.doMultiphysics(this.getMe(), studyFeature, eval);
      }
    }
    return new LicenseRequirement[0];
  }
  
  @Override
  public boolean isAutoGenerated() {
    if (super.isAutoGenerated() || getMe().getGeom().isAutoGenerated()) {
      return true;
    }
    return false;
  }
}
