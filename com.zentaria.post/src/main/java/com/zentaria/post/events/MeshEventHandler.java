/*
 * Makes a dataset feature follow the mesh its "mesh" property references. On attach and on every
 * property change, the feature is registered for attribute events with ID 25 on that mesh unless
 * the property is "none". A property change first removes the listener from the previously
 * referenced mesh. Property and mesh changes both end in touch, which flips the touched flag and
 * resets the selection block when there is a selection.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.post.PostOperation;

public class MeshEventHandler extends PostEventHandler {
  private static PostEventHandler instance = null;

  public static PostEventHandler getInstance() {
    if (instance == null) {
      instance = new MeshEventHandler();
    }
    return instance;
  }

  private MeshEventHandler() {
    super(PostEvent.MESH);
  }

  @Override
  public void onAttach(PropFeature feature, ModelEventManager manager) {
    addMeshHandler(feature, manager);
  }

  @Override
  public void onPropertyChanged(PropFeature feature, PropertyEvent event) {
    ModelEventManager manager = event.getEventManager();

    // Removal repeats the event type, ID 25, feature and type string used in addMeshHandler so
    // that it matches the earlier registration.
    Object oldV = event.getOldValue();
    if (oldV instanceof ModelEntity) {
      // stop listening to the previous mesh
      manager.removeEntityEventHandler((ModelEntity) oldV,
          ENTITY_EVENT_TYPES.ATTRIBUTE, 25, feature, getEventType().toString(), false);
    }
    addMeshHandler(feature, manager);

    touch(feature);
  }

  private void addMeshHandler(PropFeature feature, ModelEventManager manager) {
    if (!"none".equals(feature.getString("mesh"))) {
      manager.addEntityEventHandler((ModelEntity) feature.getReference("mesh"),
          ENTITY_EVENT_TYPES.ATTRIBUTE, 25, feature, getEventType().toString(), false);
    }
  }

  @Override
  public void onEntityChanged(PropFeature feature, ModelEntityEvent event) {
    touch(feature);
  }

  private void touch(PropFeature feature) {
    // The cast limits this handler to DatasetFeature instances; flipping the flag makes each call
    // a change that listeners can see.
    DatasetFeature df = (DatasetFeature) feature;
    df.setTouched(!df.isTouched());
    if (feature.hasSelection()) {
      ((PostOperation)(feature.getOperation())).getSelectionBlock().reset(feature);
    }
  }
}
