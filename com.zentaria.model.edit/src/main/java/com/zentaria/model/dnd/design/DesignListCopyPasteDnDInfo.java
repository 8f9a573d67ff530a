/*
 * Accepts a design entity into a design list only when the list's allowed operations include the
 * entity's operation ID, and pastes into the target list itself. isAllowedEntity holds that test
 * so subclasses can reuse it.
 */
package com.zentaria.model.dnd.design;

import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.util.methods.ArrayUtil;

import org.eclipse.emf.common.notify.AdapterFactory;

public class DesignListCopyPasteDnDInfo extends CopyPasteDragAndDropInfo
{
  public DesignListCopyPasteDnDInfo(AdapterFactory factory) {
    super(factory);
  }

  @Override
  public boolean canPaste(Object target, ModelEntity entity) {
    return this.isAllowedEntity(target, entity);
  }

  @Override
  public ModelEntityList<?> getListToPasteTo(Object target, ModelEntity entity) {
    return (ModelEntityList)target;
  }

  /**
   * Any entity that is not a DesignEntity is refused before the cast. Otherwise the target must be
   * a PropFeatureList, or the cast throws.
   */
  protected boolean isAllowedEntity(Object target, ModelEntity entity) {
    if(!(entity instanceof DesignEntity)) {
      return false;
    } else {
      PropFeatureList list = (PropFeatureList)target;
      String operationId = ((DesignEntity)entity).getOperationID();
      return ArrayUtil.contains(list.getAllowedOperations(), operationId);
    }
  }
}
