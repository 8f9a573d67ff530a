/*
 * Ordered, movable list of couplings whose create overloads also take a geometry name, with an
 * optional dimension.
 */
package com.zentaria.model.physics;

import com.zentaria.model.IListMove;
import com.zentaria.model.ModelEntityList;

public abstract interface MultiphysicsCouplingList extends IListMove, ModelEntityList<MultiphysicsCoupling>
{
  public abstract MultiphysicsCoupling create(String tag, String type, String geom);

  public abstract MultiphysicsCoupling create(String tag, String type, String geom, int dim);
}
