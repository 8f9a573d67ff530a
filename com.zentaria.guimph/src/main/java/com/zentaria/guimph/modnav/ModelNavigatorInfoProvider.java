package com.zentaria.guimph.modnav;

import java.util.Collection;

/**
 * A part's list of its physics interfaces for the model navigator (the model wizard's physics page),
 * registered at "com.zentaria.guimph.modelnavigatorphysicsinfoprovider".
 */
public interface ModelNavigatorInfoProvider
{
  /** The physics areas (the tree's top nodes) that the part's interfaces are listed under. */
  public Collection<NavigatorPhysicsArea> getPhysicsAreas(ModelNavigatorPhysicsInfoManager.PROVIDERS provider);

  /** The part's interfaces that support the space dimension (with axial symmetry or not). */
  public Collection<NavigatorPhysicsInfo> getPhysics(int nsdim, boolean hasAxialSymmetry);

  /** The list is read again (the licenses or the interfaces changed). */
  public void update();
}
