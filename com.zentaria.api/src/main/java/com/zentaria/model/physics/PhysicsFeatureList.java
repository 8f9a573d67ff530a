/*
 * Ordered, movable list of physics features that creates new ones by tag and type, with an
 * optional dimension.
 */
package com.zentaria.model.physics;

import com.zentaria.model.IListMove;
import com.zentaria.model.ModelEntityList;

public abstract interface PhysicsFeatureList extends IListMove, ModelEntityList<PhysicsFeature>
{
  public abstract PhysicsFeature create(String tag, String type);

  public abstract PhysicsFeature create(String tag, String type, int dim);
}
