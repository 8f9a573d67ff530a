/*
 * One provider's contribution to a shared quantity, bound to a MultiphysicsContributor provider
 * and to the container that holds it.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.savepoint.interfaces.IModelEntity;

public abstract class SharedQuantityContribution<T> implements IContribution<T> {
   private SharedQuantityContainer container;
   private IModelEntity provider;

   /**
    * Any provider that is not a MultiphysicsContributor is rejected at construction.
    */
   public SharedQuantityContribution(IModelEntity provider) {
      if (!(provider instanceof MultiphysicsContributor)) {
         throw new RuntimeException(
                 "Only MultiphysicsContributors can be specified as providers for SharedQuantityContributions.");
      } else {
         this.provider = provider;
      }
   }

   public abstract SharedQuantityContainer createContainer(String key, SharedQuantities quantity);

   public final IModelEntity getProvider() {
      return this.provider;
   }

   /**
    * The container can be set exactly once and never to null; a second call or a null argument
    * throws.
    */
   public final void setContainer(SharedQuantityContainer container) {
      if (this.container == null && container != null) {
         this.container = container;
      } else {
         throw new RuntimeException("Internal error");
      }
   }

   /**
    * Reading the container before setContainer has been called throws, so setContainer must come
    * first.
    */
   public final SharedQuantityContainer getContainer() {
      if (this.container == null) {
         throw new RuntimeException("Internal error");
      } else {
         return this.container;
      }
   }
}
