/*
 * Event handler that flips its boolean property on every feature of every study in the model,
 * without visiting sub-features.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Study;

import java.util.Arrays;
import java.util.Iterator;

public class SharedQuantityStudyStepTriggerHandler extends SharedQuantityPropFeatureTriggerHandler {
   public SharedQuantityStudyStepTriggerHandler(String propertyName, ISharedQuantityEvent.SharedQuantityEventType... eventTypes) {
      this.eventTypes = Arrays.asList(eventTypes);
      this.propertyName = propertyName;
   }

   /**
    * Each call toggles the property, so two matching events in a row restore the original values.
    */
   protected void applyToModel(Model model) {
      Iterator studyIterator = model.study().iterator();

      while(studyIterator.hasNext()) {
         Study study = (Study)studyIterator.next();
         Iterator featureIterator = study.feature().iterator();

         while(featureIterator.hasNext()) {
            PropFeature feature = (PropFeature)featureIterator.next();
            this.toggleProperty(feature);
         }
      }

   }
}
