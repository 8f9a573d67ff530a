/*
 * Event handler that flips its boolean property on every feature of every solver sequence in the
 * model, and on each feature's direct sub-features.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolverSequence;

import java.util.Arrays;
import java.util.Iterator;

public class SharedQuantitySolverFeatureTriggerHandler extends SharedQuantityPropFeatureTriggerHandler {
   public SharedQuantitySolverFeatureTriggerHandler(String propertyName, ISharedQuantityEvent.SharedQuantityEventType... eventTypes) {
      // The event types are kept as a fixed-size list view over the varargs array.
      this.eventTypes = Arrays.asList(eventTypes);
      this.propertyName = propertyName;
   }

   /**
    * Only one level of sub-features is visited, and the casts expect every item to be a
    * PropFeature.
    */
   protected void applyToModel(Model model) {
      Iterator sequenceIterator = model.sol().iterator();

      while(sequenceIterator.hasNext()) {
         SolverSequence sequence = (SolverSequence)sequenceIterator.next();
         Iterator featureIterator = sequence.feature().iterator();

         while(featureIterator.hasNext()) {
            PropFeature feature = (PropFeature)featureIterator.next();
            this.toggleProperty(feature);
            Iterator subFeatureIterator = feature.getFeature().iterator();

            while(subFeatureIterator.hasNext()) {
               PropFeature subFeature = (PropFeature)subFeatureIterator.next();
               this.toggleProperty(subFeature);
            }
         }
      }

   }
}
