/*
 * Describes the model history object as text, stating whether history logging is on.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class HistoryMethod extends ModelEntityMethod {

  //----------------------------------------------------------------------------
  public HistoryMethod( PrimitiveModelEntity me ) {
    super(me);
  }
  
  //----------------------------------------------------------------------------
  @Override
  public String toString() {
    // The leading newline puts the status on its own line, e.g. "Model history object\nHistory
    // logging is enabled".
    String logText = ((History)getMe()).shouldLog() ? "\nHistory logging is enabled" : "\nHistory logging is disabled";        

    return "Model history object" + logText;
  }
  
}
