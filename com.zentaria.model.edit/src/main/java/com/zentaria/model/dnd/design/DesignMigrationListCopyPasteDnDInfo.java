/*
 * Applies the design list's allowed-operation test and then keeps migration entities in place.
 * Pasting or copy-dropping a migration entity is refused, and moving one succeeds only when the
 * target is the list it already sits under. Other allowed entities pass all three checks.
 */
package com.zentaria.model.dnd.design;

import com.zentaria.model.design.DesignMigrationEntity;
import com.zentaria.model.internal.ModelEntity;

import org.eclipse.emf.common.notify.AdapterFactory;

public class DesignMigrationListCopyPasteDnDInfo extends DesignListCopyPasteDnDInfo
{
  public DesignMigrationListCopyPasteDnDInfo(AdapterFactory factory) {
    super(factory);
  }

  @Override
  public boolean canPaste(Object target, ModelEntity entity) {
    return this.isAllowedEntity(target, entity) && !(entity instanceof DesignMigrationEntity);
  }

  @Override
  public boolean canDropAndMove(Object target, ModelEntity entity, Object anchor) {
    return !this.isAllowedEntity(target, entity)?false:(entity instanceof DesignMigrationEntity?target == this.getTreeParent((Object)entity):true);
  }

  @Override
  public boolean canDropAndCopy(Object target, ModelEntity entity, Object anchor) {
    return this.isAllowedEntity(target, entity) && !(entity instanceof DesignMigrationEntity);
  }
}
