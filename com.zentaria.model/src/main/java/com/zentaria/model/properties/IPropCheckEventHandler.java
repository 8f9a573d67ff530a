package com.zentaria.model.properties;

import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.ModelEntity;

/**
 * Interface for event handlers of a PropCheck. To allow the model framework to
 * handle (de-)activation of the handlers just implement this interface and add
 * it to the list of getEventHandlers().
 */
public interface IPropCheckEventHandler<T extends ModelEntity> {
  /**
   * Called with the owning entity and the property name so one handler can serve several
   * properties.
   */
  public void handleEvent(T feature, NodeEvent e, String propertyName);
}
