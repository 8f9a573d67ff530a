/*
 * Shared-quantity container that also exposes an IVariableContainer; the tag becomes the container
 * key.
 */
package com.zentaria.model.applapi;

public abstract class SharedQuantityIVariableContainer extends SharedQuantityContainer {
   public SharedQuantityIVariableContainer(String tag, SharedQuantities qtyType) {
      super(tag, qtyType);
   }

   public abstract IVariableContainer getVariableContainer();
}
