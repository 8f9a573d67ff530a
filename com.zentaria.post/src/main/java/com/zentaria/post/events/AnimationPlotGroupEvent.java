/*
 * Keeps a result feature in step with the plot group named by its "plotgroup" property, so that
 * changes to that group mark the feature as edited. onAttach and onPropertyChanged both go through
 * addPlotGroupHandler, which subscribes the feature to attribute events of the referenced group.
 * On a property change the subscription on the previous group is dropped first. Entity events from
 * the group then reach onEntityChanged, which calls touchFeature unless the feature is animating.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PropertyEvent;

public class AnimationPlotGroupEvent extends PostEventHandler
{
  private static PostEventHandler instance = null;

  private AnimationPlotGroupEvent()
  {
    super(PostEvent.ANIMATION_PLOTGROUP);
  }

  public static PostEventHandler getInstance() {
    if (instance == null) {
      instance = new AnimationPlotGroupEvent();
    }
    return instance;
  }

  @Override
  public void onAttach(PropFeature feature, ModelEventManager manager) {
    addPlotGroupHandler(feature, manager);
  }

  @Override
  public void onPropertyChanged(PropFeature feature, PropertyEvent event)
  {
    ModelEventManager manager = event.getEventManager();
    Object oldVal = event.getOldValue();

    // Only an old value that was an entity can carry a subscription, so any other old value is
    // skipped.
    if ((oldVal instanceof ModelEntity))
    {
      manager.removeEntityEventHandler((ModelEntity)oldVal, 
        ENTITY_EVENT_TYPES.ATTRIBUTE, 
        28, feature, 
        getEventType().toString(), false);
    }
    addPlotGroupHandler(feature, manager);
    touchFeature((ResultBaseFeature)feature);
  }

  @Override
  public void onEntityChanged(PropFeature feature, ModelEntityEvent event)
  {
    // Touches the feature when "animating" is absent or false; while it is true, changes to the
    // group are ignored.
    if ((!(feature.hasPropValue("animating"))) || (!(feature.getBoolean("animating"))))
      touchFeature((ResultBaseFeature)feature);
  }

  private void addPlotGroupHandler(PropFeature feature, ModelEventManager manager)
  {
    if (!("none".equals(feature.getString("plotgroup"))))
      manager.addEntityEventHandler((ModelEntity)feature.getReference("plotgroup"), 
        ENTITY_EVENT_TYPES.ATTRIBUTE, 
        28, 
        feature, 
        getEventType().toString(), 
        false);
  }

  private void touchFeature(ResultBaseFeature feature)
  {
    // Flips the flag rather than setting it, so every call changes its value: false becomes true,
    // and the next call makes it false again.
    feature.setTouched(!(feature.isTouched()));
    if (!(feature.isEdited()))
      feature.setStatus(FEATURE_STATUS.EDITED);
  }
}
