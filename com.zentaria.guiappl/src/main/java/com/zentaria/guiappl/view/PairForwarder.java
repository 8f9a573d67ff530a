package com.zentaria.guiappl.view;

/**
 * Action that registers and unregisters a handler with the data access object.
 */
public class PairForwarder implements Action {
  @Override
  public void addTo(ModelDataAccess h, PhysicsEventHandler e) {
    // Adds the handler in addTo and removes it in removeFrom.
    h.addEntityListener(e);
  }

  @Override
  public void removeFrom(ModelDataAccess h, PhysicsEventHandler e) {
    h.removeEntityListener(e);
  }
}
