/*
 * Holds the save-point materials and reads them in two passes. readXML creates one SpMaterial for
 * each "materials" child. readXMLExtra then finds each material again by tag so that it can
 * resolve its geometry. Writing delegates to each material in turn through the shared save cache.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.savepoint.interfaces.IMaterial;
import com.zentaria.model.savepoint.interfaces.IPhysicsList;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;

public class SpMaterialList extends SpModelEntityList<IMaterial> implements IPhysicsList<IMaterial> {

  public SpMaterialList() {
  }

  @Override
  public void toXML(CsXMLWriter cs, SavePointSaveCache cache) {
    for (IMaterial mat : this) {
      ((SpMaterial) mat).toXML(cs, cache);
    }
  }

  @Override
  protected void readXML(AttributeMap data) {
    for (AttributeMap map : data.getChildren("materials")) {
      spCreate(new SpMaterial(map));
    }
  }

  @Override
  protected void readXMLExtra(AttributeMap data) {
    for (AttributeMap map : data.getChildren("materials")) {
      // The lookup depends on readXML having created an entry with this tag.
      SpMaterial mat = (SpMaterial) spGet(map.getAttribute("tag"));
      mat.readXMLExtra(map);
    }
  }

  @Override
  public IVariableData getVarData() {
    return getModel().physics().getVarData();
  }

}
