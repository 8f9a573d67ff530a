/*
 * Base for event handlers that have no owning entity: getOwner is fixed to null, and each
 * NodeEvent is wrapped in an EventWrapper before it reaches the subclass's handleEvent.
 */
package com.zentaria.model.util;

import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public abstract class NonEntityModelEventHandler implements IEventHandler
{
  @Override
  public final PrimitiveModelEntity getOwner()
  {
    return null;
  }

  @Override
  public final void handleEvent(NodeEvent event)
  {
    handleEvent(new EventWrapper(event));
  }

  protected abstract void handleEvent(EventWrapper eventWrapper);

}
