/*
 * Base of model events, holding the event manager, the list, the affected entity and a tag, all
 * fixed at construction because no setters exist.
 */
package com.zentaria.model.internal.events;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PrimitiveModelEntity;

public abstract class ModelEvent {

  private ModelEventManager eventManager;
  private String tag;
  /**
   * May be null, as it is for batch list events.
   */
  private PrimitiveModelEntity object;
  private ModelEntityList<? extends ModelEntity> list;

  public ModelEvent(ModelEventManager eventManager, ModelEntityList<? extends ModelEntity> list,
                    PrimitiveModelEntity object, String tag) {
    this.eventManager = eventManager;
    this.list = list;
    this.object = object;
    this.tag = tag;
  }

	
	public ModelEntityList<? extends ModelEntity> getList()
  {
    return list;
  }
	
  public PrimitiveModelEntity getObject()
  {
    return object;
  }
	
	public ModelEventManager getEventManager(){
		return eventManager;
	}

	public String getTag(){
		return tag;
	}
}
