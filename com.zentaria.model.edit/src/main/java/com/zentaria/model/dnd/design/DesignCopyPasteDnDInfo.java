/*
 * Lets design entities be dropped only if their operation ID is PhysicsInterface or
 * MultiphysicsInterface. Move and copy share one test, since canDropAndMove delegates to
 * canDropAndCopy.
 */
package com.zentaria.model.dnd.design;

import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.design.provider.DesignSubNodeItemProvider;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.internal.ModelEntity;

import org.eclipse.emf.common.notify.AdapterFactory;

public class DesignCopyPasteDnDInfo extends CopyPasteDragAndDropInfo
{
  public DesignCopyPasteDnDInfo(AdapterFactory factory) {
    super(factory);
  }

  @Override
  public boolean canDropAndMove(Object target, ModelEntity entity, Object anchor) {
    return this.canDropAndCopy(target, entity, anchor);
  }

  @Override
  public boolean canDropAndCopy(Object target, ModelEntity entity, Object anchor) {
    if(!(entity instanceof DesignEntity)) {
      return false;
    } else {
      String operationId = ((DesignEntity)entity).getOperationID();
      // Constant-first equals means a null operation ID is refused rather than throwing. The drop
      // also needs an anchor that is a DesignSubNodeItemProvider or a DesignEntity, so a null
      // anchor fails.
      if(!"PhysicsInterface".equals(operationId) && !"MultiphysicsInterface".equals(operationId)) {
        return false;
      } else {
        return anchor instanceof DesignSubNodeItemProvider || anchor instanceof DesignEntity;
      }
    }
  }
}
