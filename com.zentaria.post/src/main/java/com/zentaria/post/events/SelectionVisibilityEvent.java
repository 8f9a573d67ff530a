/*
 * When the watched boolean turns false, selects all geometry entities of the feature's selection,
 * provided it has a geometry.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;

public class SelectionVisibilityEvent extends PostEventHandler
{
  private static PostEventHandler instance = null;

  private SelectionVisibilityEvent() {
    super(PostEvent.SHOW_SELECTION);
  }

  public static PostEventHandler getInstance() {
    if (instance == null) {
      instance = new SelectionVisibilityEvent();
    }
    return instance;
  }

  @Override
  public void onEntityChanged(PropFeature feature, ModelEntityEvent event) {
    Boolean r = (Boolean)event.getNewValue();
    if (!(r.booleanValue()))
    {
      // A selection with no geometry attached is left unchanged.
      if (feature.selection().geom() != null) {
        feature.selection().allGeom();
      }
    }
  }
}
