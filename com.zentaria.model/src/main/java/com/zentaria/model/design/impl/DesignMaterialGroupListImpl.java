/*
 * Configures the design's material group list for the inherited list behavior, with DESIGNMATERIAL
 * as its operation type, and marks each feature it creates so that the feature cannot be
 * deactivated.
 */
package com.zentaria.model.design.impl;

import com.zentaria.model.design.DesignMaterialGroupList;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class DesignMaterialGroupListImpl extends DesignEntityListImpl implements DesignMaterialGroupList
{
  protected DesignMaterialGroupListImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return DesignPackage.Literals.DESIGN_MATERIAL_GROUP_LIST;
  }

  @Override
  protected OperationType getOperationType()
  {
    return OperationType.DESIGNMATERIAL;
  }

  @Override
  protected String doGetDefaultName()
  {
    return "Material_groups";
  }

  @Override
  protected PropFeature createFeature(String tag1, String tag2)
  {
    // The parent builds the feature first, and the flag is added to its entity flags afterwards,
    // so every material group made through createFeature carries NODEACTIVATE.
    PropFeature pf = super.createFeature(tag1, tag2);
    pf.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
    return pf;
  }

  @Override
  protected String getOwnModel()
  {
    return "builder_materialgroups";
  }
}
