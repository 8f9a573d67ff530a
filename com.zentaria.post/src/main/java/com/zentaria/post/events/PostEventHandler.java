/*
 * Base class for post-processing event handlers, each bound at construction to one PostEvent type.
 * Subclasses pass getEventType().toString() when they register and remove listeners. onAttach does
 * nothing by default, while the three change callbacks throw, so a subclass must override each
 * callback for the events it registers for.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PropertyEvent;

public abstract class PostEventHandler {
  private PostEvent eventType;
  protected PostEventHandler(PostEvent type) {
    eventType = type;
  }

  public PostEvent getEventType() {
    return eventType;
  }

  public void onAttach(PropFeature feature, ModelEventManager manager) {}


  public void onEntityChanged(PropFeature feature, ModelEntityEvent event) {
    throw new RuntimeException("Undefined event caught");
  }

  public void onEntityListChanged(PropFeature feature, ModelEntityListEvent event) {
    throw new RuntimeException("Undefined event caught");
  }

  public void onPropertyChanged(PropFeature feature, PropertyEvent event) {
    throw new RuntimeException("Undefined event caught");
  }
}
