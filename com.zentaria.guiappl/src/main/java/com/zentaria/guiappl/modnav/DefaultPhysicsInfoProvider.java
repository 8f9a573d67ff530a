/*
 * A fallback navigator provider that puts every registered interface into a single "uncategorized"
 * area. Interfaces are sorted by description and numbered 0, 1, 2 and so on in that order, and
 * that number becomes their order value.
 */
package com.zentaria.guiappl.modnav;

import com.zentaria.guimph.modnav.ModelNavigatorPhysicsInfoManager;
import com.zentaria.guimph.modnav.NavigatorPhysicsArea;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.ApplModeID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

public class DefaultPhysicsInfoProvider extends AbstractModelNavigatorInfoProvider
{
  public Collection<NavigatorPhysicsArea> getPhysicsAreas(ModelNavigatorPhysicsInfoManager.PROVIDERS provider)
  {
    Collection physicsAreas = new ArrayList();

    physicsAreas.add(new NavigatorPhysicsArea("uncategorized", "#Uncategorized", null, 
      100000.0D));

    return physicsAreas;
  }

  @Override
  protected Collection<PhysicsInfo> getPhysics()
  {
    Collection physics = new ArrayList();

    // The filter accepts every ID.
    ApplModeID[] ids = ApplModeCreatorManager.getAllIDs(id -> true);

    Arrays.sort(ids, new Comparator<ApplModeID>()
    {
      public int compare(ApplModeID first, ApplModeID second)
      {
        return first.getDescr().compareTo(second.getDescr());
      }
    });
    for (int i = 0; i < ids.length; i++) {
      // The second argument matches the area name "uncategorized". For example, with three IDs the
      // entry sorted first gets order 0 and the last gets order 2.
      physics.add(new PhysicsInfo(ids[i], "uncategorized", i));
    }
    return physics;
  }
}
