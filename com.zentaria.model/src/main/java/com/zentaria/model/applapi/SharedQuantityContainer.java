/*
 * Base for a container that collects the contributions to one shared quantity under a key.
 * addContribution checks that the provider is a MultiphysicsContributor, lets the subclass bind
 * the contribution and only then appends it to the provider's own contribution list. If binding
 * throws, the provider's list is therefore left unchanged. Subclasses supply registration,
 * listing, clearing and synchronisation, and synchronize reports whether the container became
 * empty, changed or stayed the same.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.savepoint.interfaces.IModelEntity;

import java.util.Collection;
import java.util.List;

public abstract class SharedQuantityContainer implements IContributionContainer {
   private final String key;
   private final SharedQuantities quantity;

   public SharedQuantityContainer(String key, SharedQuantities quantity) {
      this.key = key;
      this.quantity = quantity;
   }

   public final String getKey() {
      return this.key;
   }

   public final SharedQuantities getQuantity() {
      return this.quantity;
   }

   public final void addContribution(SharedQuantityContribution contribution, IVariableData variablesContainer) {
      if (!(contribution.getProvider() instanceof MultiphysicsContributor)) {
         throw new IllegalArgumentException("Provider not converted to a MultiphysicsContributor: '" + contribution.getProvider().getClass().getCanonicalName() + "'");
      } else {
         this.bindContribution(contribution, variablesContainer);
         ((MultiphysicsContributor)contribution.getProvider()).getContribution().add(contribution);
      }
   }

   protected abstract void bindContribution(SharedQuantityContribution contribution, IVariableData variablesContainer);

   public abstract void registerProvider(SharedQuantityContribution contribution, IVariableData variablesContainer);

   public abstract List<IModelEntity> getProviders();

   public abstract void clear(Collection<MultiphysicsContributor> features);

   public abstract SynchronizeResult synchronize(IVariableData variablesContainer);

   /**
    * Does nothing by default; subclasses may override it to react to invalidated features.
    */
   public void sanityCheck(Collection<MultiphysicsContributor> invalidatedFeatures) {
   }

   public static enum SynchronizeResult {
      CONTAINER_IS_EMPTY,
      CONTAINER_IS_CHANGED,
      CONTAINER_IS_UNCHANGED;
   }
}
