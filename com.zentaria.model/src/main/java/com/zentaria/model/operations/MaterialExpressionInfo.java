/*
 * Expression info for a material entity; its element dimension is the dimension of the entity's
 * selection, as returned by ModelEntityUtil.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.util.ModelEntityUtil;

/**
 * Expression info for a material
 */
public class MaterialExpressionInfo extends EntityExpressionInfo {
   public MaterialExpressionInfo(ModelEntity entity) {
      super(entity);
   }

   public int resolveEdim() {
      return ModelEntityUtil.getSelection(this.getEntity()).getDim();
   }
}
