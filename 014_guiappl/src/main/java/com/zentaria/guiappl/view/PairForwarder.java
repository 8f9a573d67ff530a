package com.zentaria.guiappl.view;

/**
 * Action that registers and unregisters a handler with the data access object.
 */
public class PairForwarder implements Action {
  @Override
  public void apply(ModelDataAccess h, PhysicsEventHandler e) {
    // Adds the handler in apply and removes it in revert.
    h.addHandler(e);
  }

  @Override
  public void revert(ModelDataAccess h, PhysicsEventHandler e) {
    h.removeHandler(e);
  }
}
