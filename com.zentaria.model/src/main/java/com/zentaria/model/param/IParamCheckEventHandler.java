/*
 * Callback given the parameter, the node event and the name of the check it concerns.
 */
package com.zentaria.model.param;

import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.ParameterEntity;

public interface IParamCheckEventHandler {
  public void handleEvent(ParameterEntity param, NodeEvent ev, String checkName);
}
