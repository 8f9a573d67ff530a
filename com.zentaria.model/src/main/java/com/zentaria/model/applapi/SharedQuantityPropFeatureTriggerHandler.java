/*
 * Base for event handlers that walk a model and flip a named boolean property on features whenever
 * an event of a listed type arrives.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;

import java.util.Collection;

public abstract class SharedQuantityPropFeatureTriggerHandler implements ISharedQuantityEventHandler {
   protected Collection<ISharedQuantityEvent.SharedQuantityEventType> eventTypes;
   protected String propertyName;

   protected abstract void applyToModel(Model model);

   /**
    * Always returns false, whether or not the event type matched.
    */
   public boolean handleEvent(ISharedQuantityEvent event, Model model) {
      if (this.eventTypes.contains(event.getType())) {
         this.applyToModel(model);
      }

      return false;
   }

   /**
    * Features without the property are skipped; on the others true becomes false and false becomes
    * true.
    */
   protected void toggleProperty(PropFeature feature) {
      if (feature.hasProperty(this.propertyName)) {
         feature.set(this.propertyName, !feature.getBoolean(this.propertyName));
      }

   }

   public ModelEntity getOwner() {
      return null;
   }
}
