/*
 * A typed feature inside a physics node that can nest further features, created by tag and type
 * and reached through feature. importData and discardData act on its data. Its selection override
 * has XDLocalSelection as the return type.
 */
package com.zentaria.model.physics;

import com.zentaria.model.Diagram;
import com.zentaria.model.IPlotAndImageExport;
import com.zentaria.model.ParameterEntity;
import com.zentaria.model.StudyContainer;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.util.classes.Undocumented;

public abstract interface PhysicsFeature extends IPlotAndImageExport, ParameterEntity, StudyContainer, EquationViewParent
{
  public abstract String getType();

  public abstract void importData();

  public abstract void discardData();

  public abstract PhysicsFeature create(String tag, String type);

  public abstract PhysicsFeature create(String tag, String type, int dim);

  @Undocumented
  public abstract Diagram diagram();

  public abstract PhysicsFeatureList feature();

  public abstract PhysicsFeature feature(String tag);

  @Override
  public abstract XDLocalSelection selection();
}
