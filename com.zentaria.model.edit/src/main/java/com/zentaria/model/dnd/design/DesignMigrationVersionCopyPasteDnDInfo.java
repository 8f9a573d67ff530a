/*
 * Allows version nodes only to be reordered. A move needs a non-null anchor and a target equal to
 * the entity's current tree parent, and other operations keep the inherited behaviour.
 */
package com.zentaria.model.dnd.design;

import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.internal.ModelEntity;

import org.eclipse.emf.common.notify.AdapterFactory;

public class DesignMigrationVersionCopyPasteDnDInfo extends CopyPasteDragAndDropInfo
{
  public DesignMigrationVersionCopyPasteDnDInfo(AdapterFactory factory) {
    super(factory);
  }

  @Override
  public boolean canDropAndMove(Object target, ModelEntity entity, Object anchor) {
    return anchor == null?false:target == this.getTreeParent((Object)entity);
  }
}
