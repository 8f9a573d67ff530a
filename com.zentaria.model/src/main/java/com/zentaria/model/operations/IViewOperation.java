/*
 * Declares what a view operation supplies: initialization from a ViewFeature, a short name, event
 * registration and handling, post-creation setup on a PropFeature, and the names of properties
 * kept in a local property set. The later methods repeat these steps with internal-layer types.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;

public abstract interface IViewOperation extends IOperation
{
  public abstract void initialize(ViewFeature feature);

  public abstract String getShortName();

  public abstract void addEventHandlers(EventManagerWrapper eventManager, PropFeature feature);

  public abstract void handleEvent(EventWrapper event);

  public abstract void postCreateInit(PropFeature feature);

  public abstract String[] propertiesInLocalPropSet();

  /*
   * The same steps in the forms that the features of the EMF layer (internal.impl) call.
   */
  public abstract void initialize(com.zentaria.model.internal.ViewFeature feature);

  public abstract void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.PropFeature feature);

  public abstract void postCreateInit(com.zentaria.model.internal.PropFeature feature);

  /**
   * The single EventWrapper handler corresponds here to two overloads, one for PropertyEvent and
   * one for ModelEntityEvent.
   */
  public abstract void handleEvent(com.zentaria.model.internal.events.PropertyEvent event);

  public abstract void handleEvent(com.zentaria.model.internal.events.ModelEntityEvent event);
}
