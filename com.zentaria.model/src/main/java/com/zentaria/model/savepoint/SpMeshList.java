/*
 * Save-point mesh list that loads its "mesh" children in two passes, like the other entity lists.
 * It also creates entries from the meshes of the current database model. create wraps the model's
 * mesh sequence and registers that mesh as a save-point binary.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.savepoint.interfaces.IMeshList;
import com.zentaria.model.savepoint.interfaces.IMeshSequence;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;

public class SpMeshList extends SpModelEntityList<IMeshSequence> implements IMeshList<IMeshSequence> {

  @Override
  public void toXML(CsXMLWriter cs, SavePointSaveCache cache) {
    for (IMeshSequence mesh : this) {
      ((SpMeshSequence) mesh).toXML(cs, cache);
    }
  }

  @Override
  protected void readXML(AttributeMap data) {
    for (AttributeMap map : data.getChildren("mesh")) {
      spCreate(new SpMeshSequence(map));
    }
  }

  @Override
  protected void readXMLExtra(AttributeMap data) {
    for (AttributeMap map : data.getChildren("mesh")) {
      SpMeshSequence mesh = (SpMeshSequence) spGet(map.getAttribute("tag"));
      mesh.readXMLExtra(map);
    }
  }

  @Override
  public void remove(String tag) {
    spRemove(tag);
  }

  @Override
  public IMeshSequence create(String meshTag, String geomTag) {
    // The mesh sequence is taken from the live current model by meshTag; the new entity copies its
    // tag, active flag and geometry.
    Model model = getModel().getCurrentModel();
    MeshSequence meshSeq = model.mesh(meshTag);
    SpMeshSequence spMeshSeq = new SpMeshSequence(meshSeq, (SpModel) getModel());
    // After the entity is added, its mesh goes to the database as a binary keyed by the model tag
    // and mesh tag, so the entity itself holds no mesh.
    spCreate(spMeshSeq);
    ((ModelDb) model).registerSavePointBinary(getModel().getTag(), model.mesh(meshTag).getMesh(), meshTag);
    return spMeshSeq;
  }

}
