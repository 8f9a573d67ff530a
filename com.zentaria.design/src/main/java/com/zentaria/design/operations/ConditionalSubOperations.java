package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Usage-condition node whose allowed children are limited to those the enclosing feature's
 * operation also allows.
 */
public class ConditionalSubOperations extends AbstractDesignOperation {

   private PropFeature feature;
   private String[] allowed;

   protected ConditionalSubOperations(String id, OperationID... allowed_) {
      super(id);
      // A set drops duplicate and null ids; the order of the resulting array is not defined.
      Set<String> set = new HashSet<String>();
      if (allowed_ != null) {
         for (OperationID item : allowed_) {
            if (item != null) {
               set.add(item.getId());
            }
         }
      }
      this.allowed = set.toArray(new String[0]);
   }

   /**
    * Overridden to consider the allowed sub operations of the parent operation container.
    */
   public String[] getAllowedSubOperations() {
      // container of container is parent operation container,
      // which can be null for some features (like for example global)
      // container of feature is property, so required container is parent feature
      if (feature != null && feature.getContainer() != null && feature.getContainer().getContainer() != null
            && feature.getContainer().getContainer() instanceof PropFeature) {
         // get intersection with allowed of named operation
         PropFeature prop = (PropFeature) feature.getContainer().getContainer();
         return ArrayUtil.intersection(prop.getOperation().getAllowedSubOperations(), allowed);
      }
      return new String[0];
   }

   @Override
   protected List<? extends BlockBase> createBuildingBlocks(PropFeature feature) {
      // Remembered here because getAllowedSubOperations needs the feature but receives no
      // argument.
      this.feature = feature;
      List<BlockBase> ops = new ArrayList<BlockBase>();
      ops.add(new OperationProperties.UsageCondition(this.getID()));
      return ops;
   }

   @Override
   public String getDocMarker() {
      return "builder_" + OperationID.USE_CONDITION.getId();
   }
}
