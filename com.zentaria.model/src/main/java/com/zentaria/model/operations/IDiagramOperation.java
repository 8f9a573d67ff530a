/*
 * Extends IOperation with setup and listener steps that take a PropFeature, while handleEvent
 * receives only the event and no feature.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.EventWrapper;

public interface IDiagramOperation extends IOperation {
   public void initialize(PropFeature feature);

   public void postCreateInit(PropFeature feature);

   public void addEventListeners(PropFeature feature);

   public void handleEvent(EventWrapper event);
}
