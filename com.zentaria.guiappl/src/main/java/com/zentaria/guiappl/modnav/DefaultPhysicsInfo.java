/*
 * An entry with an empty description and order 0 that is always listed in the navigator.
 */
package com.zentaria.guiappl.modnav;

import com.zentaria.model.applapi.ApplModeID;

public class DefaultPhysicsInfo extends PhysicsInfo
{
  public DefaultPhysicsInfo(ApplModeID applModeID)
  {
    super(applModeID, "", 0.0D);
  }

  @Override
  public final boolean isAlwaysListed()
  {
    return true;
  }
}
