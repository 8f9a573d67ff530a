/*
 * Carries one list-level change, either for a single entity with optional old and new positions or
 * for a batch of entities given as a list. Unset positions stay 0 and unset objects stay null.
 */
package com.zentaria.model.internal.events;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;

import java.util.List;

public class ModelEntityListEvent extends ModelEvent {

  /**
   * Set only by the batch constructor; null for single-entity events.
   */
  private List<ModelEntity> objects;
  private LIST_EVENT_TYPES eventType;
  int oldPosition;
  int newPosition;

  /**
   * Sets only the kind; both positions read 0.
   */
  public ModelEntityListEvent(ModelEventManager eventManager, ModelEntityList<? extends ModelEntity> list, ModelEntity object, LIST_EVENT_TYPES eventType, String tag) {
    super(eventManager, list, object, tag);
    this.eventType = eventType;
  }

  public ModelEntityListEvent(ModelEventManager eventManager, ModelEntityList<? extends ModelEntity> list, ModelEntity object, LIST_EVENT_TYPES eventType, int oldPosition, String tag) {
    super(eventManager, list, object, tag);
    this.eventType = eventType;
    this.oldPosition = oldPosition;                                                                                              
  }                                                                                                                                    


	/**
	 * Batch form: passes a null entity to ModelEvent, so getObject returns null and the affected
	 * entities come from getObjects.
	 */
	public ModelEntityListEvent(ModelEventManager eventManager, ModelEntityList<? extends ModelEntity> list,
			List<ModelEntity> objects, LIST_EVENT_TYPES eventType, String tag) {
		super(eventManager, list, null, tag);
		this.objects = objects;
		this.eventType = eventType;
	}

  public ModelEntityListEvent(ModelEventManager eventManager, ModelEntityList<? extends ModelEntity> list, ModelEntity object, LIST_EVENT_TYPES eventType, int oldPosition, int newPosition, String tag) {
    super(eventManager, list, object, tag);
    this.eventType = eventType;
    this.oldPosition = oldPosition;
    this.newPosition = newPosition;                                                                                              
  }

  public List<ModelEntity> getObjects()
  {
    return objects;
  }

  public LIST_EVENT_TYPES getEventType(){
    return eventType;
  }

  public int getOldPosition(){
    return oldPosition;
  }

  public int getNewPosition(){
    return newPosition;
  }
}
