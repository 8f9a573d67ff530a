/*
 * A read-only symbol whose updates are put off while the desktop reconnects while busy, by
 * registering one post-reconnect action that calls updateWidget again.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.propwidgets.PropSymbol;
import com.zentaria.propwidgets.IPropertyWrapper;

/*
 * A PropSymbol that postpones its widget updates while the desktop is 
 * reconnecting while busy and runs them after the reconnect. 
 */
public class ReconnectDeferredPropSymbol extends PropSymbol {

  private MphDesktopWindow desktop;
  private boolean updating = false;
  private Runnable reconnectAction;
  
  public ReconnectDeferredPropSymbol(String name, Encoding encoding, MphDesktopWindow desktop) {      
    super(name, encoding, Type.Normal, -1);
    editable = false; 
    
    this.desktop = desktop;
  }

  @Override
  public void updateWidget(){
    
    // The updating flag drops an update that arrives while another one is already running.
    if(!updating){

      if(desktop.isReconnectingWhileBusy()){
        // Only one action is registered per symbol; a non-null reconnectAction means one is
        // already registered, and onPropertyUnbound removes it and clears the field.
        if(reconnectAction == null){
          reconnectAction = () -> updateWidget();
          desktop.registerPostReconnectWhileBusyAction(reconnectAction);
        }
      } else {
        try {
          updating = true; 

          super.updateWidget();
          updateStyle(widget);

        } finally {
          updating = false;
        }
      }
    }
  }
  
  @Override
  public void onPropertyUnbound(IPropertyWrapper listener){   
    super.onPropertyUnbound(listener);

    if(reconnectAction != null){
      desktop.unRegisterPostReconnectWhileBusyAction(reconnectAction);        
    }
    reconnectAction = null; 
  }

}
