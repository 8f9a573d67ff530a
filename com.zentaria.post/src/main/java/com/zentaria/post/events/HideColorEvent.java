/*
 * Drives a plot group's "showcolor" property from the color plots it contains. onAttach and list
 * additions call addColorHandler, which sets "showcolor" from a color plot's active state. It also
 * subscribes to that plot's ACTIVE changes under the HIDECOLORDISABLE event. onEntityListChanged
 * handles removals and clears of the child list, and the nested HideColorDisableEvent reacts to
 * later active toggles.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.operations.operationID.PostOperationID;

import java.util.Iterator;

public class HideColorEvent extends PostEventHandler
{
  private static PostEventHandler instance = null;

  private HideColorEvent() {
    super(PostEvent.HIDECOLOR); }

  public static PostEventHandler getInstance() {
    if (instance == null) {
      instance = new HideColorEvent();
    }
    return instance;
  }

  @Override
  public void onAttach(PropFeature feature, ModelEventManager manager) {
    // Each child plot is visited; with several color plots, the last one visited decides
    // "showcolor".
    for (Iterator it = feature.getFeature().iterator(); it.hasNext(); ) {
      PropFeature f = (PropFeature)it.next();
      addColorHandler(feature, (ResultFeature)f, manager);
    }
  }

  private void addColorHandler(PropFeature plotGroup, ResultFeature plot, ModelEventManager manager)
  {
    // Non-color plots are neither subscribed nor allowed to change "showcolor".
    if (PostOperationID.COLOR.toString().equals(plot.getOperationID())) {
      if (plot.isActive())
        plotGroup.set("showcolor", "off");
      else {
        plotGroup.set("showcolor", "on");
      }
      // Registered under HIDECOLORDISABLE, so active changes go to the nested handler rather than
      // this one.
      manager.addEntityEventHandler(plot, ENTITY_EVENT_TYPES.ACTIVE, plotGroup, PostEvent.HIDECOLORDISABLE
        .toString(), false);
    }
  }

  @Override
  public void onEntityListChanged(PropFeature plotGroup, ModelEntityListEvent event) {
    LIST_EVENT_TYPES type = event.getEventType();
    if (LIST_EVENT_TYPES.ADD.equals(type)) {
      addColorHandler(plotGroup, (ResultFeature)event.getObject(), plotGroup
        .getModel().getModelEventManager());
    }

    if (LIST_EVENT_TYPES.REMOVE.equals(type)) {
      PropFeature plot = (PropFeature)event.getObject();
      // Removing a color plot turns "showcolor" on unless another active color plot remains.
      if (PostOperationID.COLOR.toString().equals(plot.getOperationID())) {
        boolean activeColor = false;
        for (Iterator it = plotGroup.getFeature().iterator(); it.hasNext(); ) {
          ResultFeature f = (ResultFeature)it.next();
          // Comparing by identity keeps the removed plot out of the count even if it still appears
          // in the list.
          if (f != plot && PostOperationID.COLOR.toString().equals(f.getOperationID()) && f.isActive())
            activeColor = true;
        }
        if (!activeColor)
          plotGroup.set("showcolor", "on");
      }
    }
    // An emptied list has no color plot, so color is shown.
    if (LIST_EVENT_TYPES.CLEAR.equals(type))
      plotGroup.set("showcolor", "on");
  }

  public static class HideColorDisableEvent extends PostEventHandler
  {
    private static PostEventHandler instance = null;

    private HideColorDisableEvent() {
      super(PostEvent.HIDECOLORDISABLE); }

    public static PostEventHandler getInstance() {
      if (instance == null) {
        instance = new HideColorDisableEvent();
      }
      return instance;
    }

    @Override
    public void onEntityChanged(PropFeature plot, ModelEntityEvent event) {
      Boolean newVal = (Boolean)event.getNewValue();
      // Mirrors the rule in addColorHandler: activating the color plot turns "showcolor" off, and
      // deactivating it turns it on.
      if (newVal.booleanValue())
        plot.set("showcolor", "off");
      else
        plot.set("showcolor", "on");
    }
  }
}
