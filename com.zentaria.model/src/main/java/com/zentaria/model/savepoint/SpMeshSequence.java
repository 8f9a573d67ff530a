/*
 * Save-point mesh sequence that records a geometry reference and a binary path for XML, while the
 * mesh data lives either in the database model or in this object. When the current model is a
 * ModelDb, setMesh registers the mesh there as a save-point binary; otherwise it keeps the mesh
 * locally. getMesh reads in the reverse order, checking the local copy first. On load, readXML
 * reads attributes and readXMLExtra later resolves the geometry through the owning model. After
 * cloning, the geometry is pointed at the clone's entity with the same tag.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.ISpMeshSequence;
import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.ArrayList;
import java.util.List;

public class SpMeshSequence extends SpModelEntity implements ISpMeshSequence {

  /**
   * Set only by setMesh, and only when the current model is not a ModelDb.
   */
  private Mesh mesh;
  private String binaryPath;
  /**
   * Cleared whenever a new mesh is set or an EMF model is loaded.
   */
  private String recoveryPath;
  private IGeomSequence geom;

  public SpMeshSequence(MeshSequence meshSeq, SpModel parent) {
    super(meshSeq.tag(), meshSeq.isActive());

    IGeomSequence gSeq = meshSeq.getGeom();
    if (gSeq != null) {
      // Uses the parent save-point model's geometry with the same tag, not the database model's
      // object.
      geom = parent.geom(gSeq.tag());
    }
  }

  public SpMeshSequence(AttributeMap data) {
    readXML(data);
  }

  @Override
  public void toXML(CsXMLWriter writer, SavePointSaveCache cache) {
    List<String> attribs = new ArrayList<String>();
    addXMLAttributes(attribs);
    writer.writeElement("mesh", attribs.toArray(new String[attribs.size()]));
  }

  @Override
  public void addXMLAttributes(List<String> attribs) {
    super.addXMLAttributes(attribs);
    if (binaryPath != null) {
      addAttribute(attribs, "binarypath", binaryPath);
    }
    if (geom != null) {
      addAttribute(attribs, "geom", geom.tag());
    }
  }

  @Override
  protected void readXML(AttributeMap data) {
    super.readXML(data);
    binaryPath = data.getAttribute("binarypath");
  }

  @Override
  protected void readXMLExtra(AttributeMap data) {
    String str = data.getAttribute("geom");
    if (str != null) {
      geom = getModel().geom(str);
    }
  }

  @Override
  protected void migrateEntities(int targetVersion, Model sourceModel) {
    // Nothing to do when migrating a MeshSequence
  }

  @Override
  public void setUpCrossRefsAfterCloning(SpModel clonedModel) {
    // Without this, the clone would still point at the original model's geometry.
    if (geom != null) {
      geom = clonedModel.geom(geom.tag());
    }
  }

  public void spSetBinaryPath(String path) {
    binaryPath = path;
  }

  @Override
  public String spGetBinaryPath() {
    return binaryPath;
  }

  public void spSetRecoveryPath(String path) {
    recoveryPath = path;
  }

  public String spGetRecoveryPath() {
    return recoveryPath;
  }

  @Override
  public IGeomSequence getGeom() {
    return geom;
  }

  @Override
  public Mesh getMesh() {
    // A locally held mesh wins; otherwise ask the database model for the stored one.
    if (mesh != null) {
      return mesh;
    }

    Model model = getModel().getCurrentModel();
    String modelTag = getModel().tag();
    if (model instanceof com.zentaria.model.dbmodel.ModelDb) {
      return ((com.zentaria.model.dbmodel.ModelDb) model).getSavePointMesh(modelTag, tag());
    }
    return null;
  }

  public NativePrim getNativePrim(BinaryResourceProvider binResProvider) {
    Model model = getModel().getCurrentModel();
    String modelTag = getModel().tag();
    // Fetches the MESH binary keyed by the model tag and this entity's tag.
    return ((ModelDb) model).getNativePrim(binResProvider, BinaryType.MESH, modelTag, tag());
  }

  public void clearMeshWhenLoadingEmfModel() {
    mesh = null;
    recoveryPath = null;
  }

  @Override
  public void setMesh(Mesh mesh, long startloop) {
    Model model = getModel().getCurrentModel();
    if (model instanceof com.zentaria.model.dbmodel.ModelDb) {
      ((com.zentaria.model.dbmodel.ModelDb) model).registerSavePointBinary(getModel().getTag(), mesh, tag());
    } else {
      this.mesh = mesh;
    }

    // Setting a new mesh discards any earlier recovery path.
    recoveryPath = null;
  }
}
