/*
 * Declares a source of physical quantities, constants, material models, variable data and
 * multiphysics instances for a model. Quantity creation and material-model registration are both
 * filtered by TYPE.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.internal.MaterialModelList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;

import java.util.List;

public abstract interface IPhysicalQuantityProvider
{
  public abstract List<PhysicalQuantity> create(TYPE type);

  public abstract List<PhysicalConstant> createConstants();

  public abstract void addMaterialModels(MaterialModelList materialModels, TYPE type);

  public abstract IVariableData getVariableData(Model model);

  public abstract IMultiphysicsItem createMultiphysicsInstance(ModelEntity entity);

  public abstract String[][] getMMPropertyFor3XProperty(String parameterName);

  /**
   * Three-valued filter passed to create and addMaterialModels.
   */
  public static enum TYPE
  {
    ALL, 

    BUILT_IN, 

    BUILDER;
  }
}
