/*
 * A typed physics node tied to a geometry, which geom returns. It owns three child collections:
 * features, fields and properties. Each is reached as a whole list or by tag. Features are created
 * by tag and type, with an optional dimension. It also has a diagram, a group-by-space-dimension
 * flag with getter and setter, and deprecated identifier accessors.
 */
package com.zentaria.model.physics;

import com.zentaria.model.Diagram;
import com.zentaria.model.IPlotAndImageExport;
import com.zentaria.model.SelectionEntity;
import com.zentaria.model.StudyContainer;
import com.zentaria.util.classes.Undocumented;

public abstract interface Physics extends IPlotAndImageExport, SelectionEntity, StudyContainer, EquationViewParent
{
  public abstract String geom();

  public abstract String getType();

  public abstract PhysicsFeature create(String tag, String type);

  public abstract PhysicsFeature create(String tag, String type, int dim);

  /**
   * This accessor carries the Undocumented marker annotation, just as PhysicsFeature.diagram does.
   */
  @Undocumented
  public abstract Diagram diagram();

  public abstract PhysicsFeatureList feature();

  public abstract PhysicsFeature feature(String tag);

  public abstract PhysicsFieldList field();

  public abstract PhysicsField field(String tag);

  public abstract PhysicsPropList prop();

  public abstract PhysicsProp prop(String tag);

  /**
   * Read and written with setGroupBySpaceDimension below; the two form a plain getter and setter
   * pair.
   */
  public abstract boolean groupBySpaceDimension();

  public abstract void setGroupBySpaceDimension(boolean group);

  @Deprecated
  public abstract String identifier();

  @Deprecated
  public abstract Physics identifier(String identifier);
}
