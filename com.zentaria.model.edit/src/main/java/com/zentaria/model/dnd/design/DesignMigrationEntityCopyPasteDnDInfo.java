/*
 * Narrows design entity handling for migration entities. Copy and Duplicate are never offered, and
 * paste refuses migration entities. A migration entity can only be moved within its current tree
 * parent, which allows reordering but not relocation.
 */
package com.zentaria.model.dnd.design;

import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.design.DesignMigrationEntity;
import com.zentaria.model.internal.ModelEntity;

import org.eclipse.emf.common.notify.AdapterFactory;

public class DesignMigrationEntityCopyPasteDnDInfo extends DesignEntityCopyPasteDnDInfo
{
  public DesignMigrationEntityCopyPasteDnDInfo(AdapterFactory factory) {
    super(factory);
  }

  @Override
  public boolean addCopyMenuItem(Object node) {
    return false;
  }

  @Override
  public boolean addDuplicateMenuItem(Object node) {
    return false;
  }

  @Override
  public boolean canPaste(Object target, ModelEntity entity) {
    return canPasteInstance(target, entity, DesignEntity.class) && !(entity instanceof DesignMigrationEntity);
  }

  @Override
  public boolean canDropAndMove(Object target, ModelEntity entity, Object anchor) {
    // Other design entities move wherever the inherited canPasteInstance check with DesignEntity
    // allows.
    return canPasteInstance(target, entity, DesignEntity.class) && (!(entity instanceof DesignMigrationEntity) || target == this.getTreeParent((Object)entity));
  }
}
