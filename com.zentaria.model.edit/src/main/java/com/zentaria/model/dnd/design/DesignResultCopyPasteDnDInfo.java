/*
 * Lets design entities be moved freely within their current tree parent. Moving elsewhere falls
 * back to canPaste, so it follows the inherited DesignEntity paste check.
 */
package com.zentaria.model.dnd.design;

import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.ModelEntity;

import org.eclipse.emf.common.notify.AdapterFactory;

public class DesignResultCopyPasteDnDInfo extends DesignEntityCopyPasteDnDInfo
{
  public DesignResultCopyPasteDnDInfo(AdapterFactory factory) {
    super(factory);
  }

  @Override
  public boolean canDropAndMove(Object target, ModelEntity entity, Object anchor) {
    return !(entity instanceof DesignEntity)?false:(target == this.getTreeParent((Object)entity)?true:this.canPaste(target, entity));
  }
}
