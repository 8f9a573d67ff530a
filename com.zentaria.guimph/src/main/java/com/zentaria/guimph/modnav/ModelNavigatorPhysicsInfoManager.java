package com.zentaria.guimph.modnav;

import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.util.methods.PluginUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The physics interfaces the model navigator offers: those of the parts' info providers, registered
 * at {@link ApplModeCreatorManager#INFO_PROVIDER_EXTENSION}.
 */
public class ModelNavigatorPhysicsInfoManager
{
  /** Which navigator asks: the model wizard's, or the one that adds physics to a model. */
  public enum PROVIDERS
  {
    MODEL_WIZARD, ADD_PHYSICS
  }

  private static ModelNavigatorInfoProvider[] providers;

  private static synchronized ModelNavigatorInfoProvider[] getProviders()
  {
    if (providers == null)
      providers = PluginUtil.getExtensions(ApplModeCreatorManager.INFO_PROVIDER_EXTENSION, ModelNavigatorInfoProvider.class);
    return providers;
  }

  public static Collection<NavigatorPhysicsArea> getPhysicsAreas(PROVIDERS provider)
  {
    List<NavigatorPhysicsArea> areas = new ArrayList<NavigatorPhysicsArea>();
    for (ModelNavigatorInfoProvider p : getProviders())
      areas.addAll(p.getPhysicsAreas(provider));
    return areas;
  }

  public static Collection<NavigatorPhysicsInfo> getPhysics(int nsdim, boolean hasAxialSymmetry)
  {
    List<NavigatorPhysicsInfo> physics = new ArrayList<NavigatorPhysicsInfo>();
    for (ModelNavigatorInfoProvider p : getProviders())
      physics.addAll(p.getPhysics(nsdim, hasAxialSymmetry));
    return physics;
  }
}
