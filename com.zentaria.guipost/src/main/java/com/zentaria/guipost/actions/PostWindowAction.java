/*
 * Builds an execute action from the WINDOW entry of PostExecuteAction.Type. It takes that entry's
 * tag, key accelerator and tooltip, and creates an icon only when one is named.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.ExecuteAction;
import com.zentaria.widgets.CsIcon;

public class PostWindowAction extends ExecuteAction {
  
  public PostWindowAction() {
    super(PostExecuteAction.Type.WINDOW.tag,
          PostExecuteAction.Type.WINDOW.icon == null ? null :
            new CsIcon(PostExecuteAction.Type.WINDOW.icon),
          PostExecuteAction.Type.WINDOW.keyAccel, PostExecuteAction.Type.WINDOW.toolTip);
  }

  public boolean isSuppressed() {
    return false;
  }
}
