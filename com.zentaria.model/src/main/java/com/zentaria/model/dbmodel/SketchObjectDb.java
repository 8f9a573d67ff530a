/*
 * Sketch-side view of a geometry object that lives under a GeomObject container and forwards tag,
 * label, type, activity, existence and feature lookups to it. Its association IDs, stored on the
 * node under "assocID", are used to query and release entries in the geometry manager reached
 * through the container. The per-edge flag arrays are sized from index 1 of the entity counts.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomManagerNative;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.SketchObject;
import com.zentaria.model.util.DrawTopo;

import java.util.Arrays;

public class SketchObjectDb extends PrimitiveModelEntityDb implements SketchObject {
  protected SketchObjectDb(Node nod) {
    super(nod);
  }
  
  // Nothing to initialize.
  @Override
  public void initialize() {
  }
  
  @Override
  public int[] getAssocID() {
    return (int[])node.dGet("assocID");
  }
  
  @Override
  public void setAssocID(int[] assocID) {
    // The previous association is released before the new IDs are stored, so the manager does not
    // keep the replaced entry.
    getGeomManager().removeAssoc(getAssocID());
    node.dSet("assocID", assocID);
  }

  @Override
  public void toLimbo() {
    GeomManagerNativeDb geomNative = (GeomManagerNativeDb) getGeomManager();
    // The association is released only when there is a native manager and its underlying manager
    // already exists.
    if (geomNative != null && geomNative.getGeomManagerNoCreate() != null) {
      geomNative.removeAssoc(getAssocID());
    }
  }
  
  private GeomManagerNative getGeomManager() {
    return getRepInGeom().geomManagerNative(); 
  }
  
  @Override
  public GeomObject getRepInGeom() {
    // Every container lookup assumes the parent entity is a GeomObject.
    return (GeomObject) getContainer();
  }
  
  @Override
  public DrawObject getRepInSketch() { return this; }
  
  @Override
  public DrawObject getRepIn(DrawTopo whichRep) {
    // GEOM selects the container, and any other value selects this sketch object.
    if (whichRep == DrawTopo.GEOM)
      return getRepInGeom();
    else
      return this;
  }

  @Override
  public GeomObject castToGeomObject() {
    // Always throws, because a sketch object has no geometry-object form.
    throw new RuntimeException("Internal error");
  }
  
  @Override
  public GeomFeature getFeature() { return getRepInGeom().getFeature(); }
  
  @Override
  public String tag() {
    // A detached object returns a fixed placeholder instead of reaching a container it may no
    // longer have.
    if (!isInModel())
      return "__invalid_not_in_model__";
    return getRepInGeom().tag();
  }
  
  @Override
  public String getLabel() { return getRepInGeom().getLabel(); }
  
  @Override
  public boolean isActiveFlag() { return getRepInGeom().isActiveFlag(); }
  
  @Override
  public boolean exists() { return getRepInGeom().exists(); }
  
  @Override
  public String getType() { return getRepInGeom().getType(); }

  @Override
  public int[] getNEntities() {
    return getGeomManager().getNEntities(getAssocID());
  }
    
  @Override
  public int[] getNEntitiesMesh() {
    return getGeomManager().getNEntities(getAssocID());
  }

  @Override
  public int getNFiniteVoids() {
    return 0;
  }

  @Override
  public boolean[] getEntityLinear(int dim) {
    // The length comes from index 1 of the entity counts, and every entry is true. For example,
    // counts {_, 4, ...} give four true values. The dim argument is not used.
    boolean[] linear = new boolean[getNEntities()[1]];
    Arrays.fill(linear, true);
    return linear;
  }  
  
  @Override
  public boolean[] isEdgeCircular() {
    // Same sizing as getEntityLinear, but every entry is false.
    boolean[] circular = new boolean[getNEntities()[1]];
    Arrays.fill(circular, false);
    return circular;
  }
  
  @Override
  public void setAssocAdjInfo() {
    GeomSequence geomSeq = getFeature().getSequence();
    // Adjacency info is pushed only when the feature's sequence has a handler and that handler is
    // initialized.
    if (geomSeq.hasCGHandler() && geomSeq.isCgHandlerInitialized()) {
      geomSeq.getCgHandlerNative().setAssocAdjInfo(getAssocID());
    }
  }
}
