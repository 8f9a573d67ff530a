/*
 * Carries a property set for one optimization shared quantity and creates the
 * OptimizationSharedQtyContainer that holds it. OptimizationSharedQtyContainer.getProperties
 * returns this set, where OptUtil.getEntityTag looks for "entityTag"; getType returns null and
 * association updates are ignored.
 */
package com.zentaria.model.util;

import com.zentaria.model.applapi.SharedQuantities;
import com.zentaria.model.applapi.SharedQuantityContainer;
import com.zentaria.model.applapi.SharedQuantityContribution;
import com.zentaria.model.dbimodel.AssocUpdate;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.model.simple.SimplePropSet;

public class OptimizationSharedQtyContribution extends SharedQuantityContribution {
   /**
    * Final, so a caller holding the returned set keeps seeing later changes made to it.
    */
   private final SimplePropSet properties = new SimplePropSet();

   public OptimizationSharedQtyContribution(IModelEntity entity) {
      super(entity);
   }

   public SimplePropSet getProperties() {
      return this.properties;
   }

   @Override
   public SharedQuantityContainer createContainer(String name, SharedQuantities quantities) {
      return new OptimizationSharedQtyContainer(name, quantities);
   }

   @Override
   public Object getType() {
      return null;
   }

   @Override
   public void assocUpdate(AssocUpdate update) {
   }
}
