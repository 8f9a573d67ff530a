/*
 * A typed coupling node that creates nested couplings by tag and type, with an optional dimension,
 * and reaches them through feature. It takes parameters, study handling, plot export and feature
 * information from the interfaces it extends.
 */
package com.zentaria.model.physics;

import com.zentaria.model.IPlotAndImageExport;
import com.zentaria.model.ParameterEntity;
import com.zentaria.model.StudyContainer;

public abstract interface MultiphysicsCoupling extends IPlotAndImageExport, ParameterEntity, StudyContainer, EquationViewParent
{
  public abstract String getType();

  public abstract MultiphysicsCoupling create(String tag, String type);

  public abstract MultiphysicsCoupling create(String tag, String type, int dim);

  public abstract MultiphysicsCouplingList feature();

  public abstract MultiphysicsCoupling feature(String tag);

  /**
   * Deprecated identifier getter, paired below with a deprecated setter that returns the coupling.
   */
  @Deprecated
  public abstract String identifier();

  @Deprecated
  public abstract MultiphysicsCoupling identifier(String identifier);
}
