/*
 * Feature list tied to a Physics, with its members in a string-keyed EMap; new features are
 * created from an infoxml key and a master string, optionally with a dimension.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.internal.IListMove;
import com.zentaria.model.internal.ISelectionFilterCache;
import com.zentaria.model.internal.ModelEntityList;

import org.eclipse.emf.common.util.EMap;

public interface PhysicsFeatureList extends IListMove, ISelectionFilterCache, ModelEntityList<PhysicsFeature>
{
  Physics getAppl();
  void setAppl(Physics value);

  EMap<String, PhysicsFeature> getFeatures();

  PhysicsFeature create(String infoxml, String master);

  PhysicsFeature create(String infoxml, String master, int dim);

  void createReset(PhysicsFeatureList source, boolean reset);
}
