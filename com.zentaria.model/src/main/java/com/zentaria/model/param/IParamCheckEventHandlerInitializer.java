/*
 * Sets up a named check on a parameter with an event manager, and reInitialize by default just
 * calls initialize again.
 */
package com.zentaria.model.param;

import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.util.EventManagerWrapper;

public interface IParamCheckEventHandlerInitializer {
  public void initialize(ParameterEntity param, String checkName, EventManagerWrapper evMan);

  public default void reInitialize(ParameterEntity param, String checkName,
      EventManagerWrapper evMan) {
    initialize(param, checkName, evMan);
  }
}
