/*
 * Binds one optimization shared-quantity contribution to a named container and keeps it in step
 * with the contributor that supplied it. bindContribution stores both the contribution and its
 * provider, and registerProvider checks that a later provider matches them. synchronize searches
 * the contributor's contributions again for the one that points at this container. When none is
 * found, both fields are cleared and the container reports itself empty.
 */
package com.zentaria.model.util;

import com.zentaria.model.applapi.IContribution;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.SharedQuantities;
import com.zentaria.model.applapi.SharedQuantityContainer;
import com.zentaria.model.applapi.SharedQuantityContribution;
import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.model.simple.SimplePropSet;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class OptimizationSharedQtyContainer extends SharedQuantityContainer {
   public static final String GENERAL_CONTROL = "general";
   public static final String REDUCED_MODEL_INPUT = "reducedModelInput";
   public static final String RANDOM_VARIABLES = "randomVariables";
   /**
    * At most one contribution is held, and the control variable's properties are read through it.
    */
   private OptimizationSharedQtyContribution contribution;
   /**
    * Kept apart from contribution so synchronize can still search the provider after clear has
    * dropped the contribution.
    */
   private MultiphysicsContributor contributor;

   public OptimizationSharedQtyContainer(String name, SharedQuantities quantities) {
      super(name, quantities);
   }

   @Override
   protected void bindContribution(SharedQuantityContribution newContribution, IVariableData data) {
      // A second binding means two control variables share this container's name, which is
      // reported as an error.
      if (this.contribution != null) {
         throw new FlException("Control_variable_names_must_be_unique");
      } else {
         this.contribution = (OptimizationSharedQtyContribution)newContribution;
         this.contributor = (MultiphysicsContributor)newContribution.getProvider();
      }
   }

   /**
    * Requires a bound contribution; after clear or an empty synchronize the field is null and this
    * call throws NullPointerException.
    */
   public SimplePropSet getProperties() {
      return this.contribution.getProperties();
   }

   @Override
   public List<IModelEntity> getProviders() {
      // Returns a new single-element list on each call.
      ArrayList providers = new ArrayList();
      providers.add(this.contribution.getProvider());
      return providers;
   }

   @Override
   public void clear(Collection<MultiphysicsContributor> removed) {
      if (this.contribution != null) {
         // The provider is added to removed so the caller learns which contributor lost its
         // contribution; the contributor field itself is kept.
         removed.add((MultiphysicsContributor)this.contribution.getProvider());
         this.contribution = null;
      }

   }

   @Override
   public void registerProvider(SharedQuantityContribution newContribution, IVariableData data) {
      // Accepts the provider only if it does not conflict with an already bound contribution or a
      // previously recorded contributor.
      if ((this.contribution == null || newContribution == this.contribution) && (this.contributor == null || this.contributor == newContribution.getProvider())) {
         this.contributor = (MultiphysicsContributor)newContribution.getProvider();
      } else {
         throw new RuntimeException("Internal error");
      }
   }

   @Override
   public SharedQuantityContainer.SynchronizeResult synchronize(IVariableData data) {
      if (this.contributor == null) {
         throw new RuntimeException("Internal error");
      } else {
         OptimizationSharedQtyContribution found = null;
         if (this.contributor.hasContribution()) {
            Iterator iterator = this.contributor.getContribution().iterator();

            while(iterator.hasNext()) {
               IContribution item = (IContribution)iterator.next();
               // Identity comparison picks the contribution created for this exact container
               // instance.
               if (item.getContainer() == this) {
                  found = (OptimizationSharedQtyContribution)item;
                  break;
               }
            }
         }

         if (found != null) {
            this.contribution = found;
            return SharedQuantityContainer.SynchronizeResult.CONTAINER_IS_UNCHANGED;
         } else {
            this.contribution = null;
            this.contributor = null;
            return SharedQuantityContainer.SynchronizeResult.CONTAINER_IS_EMPTY;
         }
      }
   }
}
