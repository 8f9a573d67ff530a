package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SingleSourceSideEffect;

/**
 * Side effect that writes one fixed value to one destination property when activated.
 */
public class OneToOneEffect implements SingleSourceSideEffect {

   /**
    * Indicates if the class has been initialized.
    */
   private boolean initialized = false;

   /**
    * Destination property name, the one to get a new value at side effect activation
    */
   private String destProp = null;
   /**
    * Destination value, assigned at side effect activation
    */
   private String destValue = null;
   /**
    * The feature to get the effect action inside it
    */
   private PropFeature feature = null;

   /**
    * Constructor
    * @param feature The feature to get the effect action inside it
    */
   public OneToOneEffect(PropFeature feature) {
      this.feature = feature;
   }

   /** The feature of the older EMF layer, when the effect acts inside one of those. */
   private com.zentaria.model.internal.PropFeature emfFeature = null;

   public OneToOneEffect(com.zentaria.model.internal.PropFeature feature) {
      this.emfFeature = feature;
   }

   /**
    * Initializing the side effect. If initialized already, no re-initialization is permitted
    * @param destProp Destination property name, the one to get a new value at side effect activation
    * @param destValue Destination value, assigned at side effect activation
    */
   public void init(String destProp, String destValue) {

      if (!initialized) {
         this.destProp = destProp;
         this.destValue = destValue;

         initialized = true;
      } else {
         throw new RuntimeException("Property side effect already initialized");
      }
   }

   /**
    * Get the name of the destination property
    * @return The destination property name
    */
   public String getDestProp() {
      if (!initialized) {
         throw new RuntimeException("Property side effect is not initialized");
      } else {
         return destProp;
      }
   }

   /**
    * No initialization check here: used before init, it writes with a null property name and
    * value.
    */
   @Override
   public void activate(Property prop) {
      if (feature != null)
         feature.set(this.destProp, this.destValue);
      else
         emfFeature.set(this.destProp, this.destValue);
   }
}
