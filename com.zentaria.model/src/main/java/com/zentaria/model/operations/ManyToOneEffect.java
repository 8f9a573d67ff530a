package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.MultiSourceSideEffect;
import com.zentaria.nativeutil.properties.PropertyActivationListener;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashMap;
import java.util.List;

/**
 * A Property side effect that assigns the destination property a value chosen by which of the
 * registered properties was activated.
 */
public class ManyToOneEffect implements MultiSourceSideEffect {
   /**
    * Destination property name, the one to get a new value at side effect activation
    */
   private String destProp = null;
   /**
    * The feature to get the effect action inside it
    */
   protected PropFeature feature = null;

   /**
    * Maps each source property to the value its activation writes; a null value means the source
    * is registered but ignored.
    */
   private final HashMap<String, String> valueMap = new HashMap<String, String>();

   /**
    * Temporarily disabling the activation action.
    */
   private boolean muted = false;

   /**
    * Constructor
    * @param feature The feature to get the effect action inside it
    * @param destProp Destination property name, the one to get a new value at side effect activation
    */
   public ManyToOneEffect(PropFeature feature, String destProp) {
      this.feature = feature;
      this.destProp = destProp;
   }

   /** The feature of the older EMF layer, when the effect acts inside one of those. */
   protected com.zentaria.model.internal.PropFeature emfFeature = null;

   /** Where the EMF feature is a view of a db layer feature (EmfView), the effect acts inside that one. */
   public ManyToOneEffect(com.zentaria.model.internal.PropFeature feature, String destProp) {
      this.emfFeature = feature;
      this.feature = EmfView.entity(feature, PropFeature.class);
      this.destProp = destProp;
   }

   /**
    * Register a property whose activation assigns the given value to the destination property.
    * Registering the same property again removes its value.
    *
    * @param valuePropName Property name
    * @param destValue Value assigned to the destination property
    */
   @Override
   public void map(String valuePropName, String destValue) {
      // A repeated registration sets null instead of replacing the value, so that source stops
      // having any effect.
      if (this.contains(valuePropName)) {
         this.valueMap.put(valuePropName, null);
      } else {
         this.valueMap.put(valuePropName, destValue);
      }
   }

   public boolean contains(String propName) {
      return this.valueMap.containsKey(propName);
   }

   @Override
   public void activate(Property prop) {
      if (!muted) {
         String destValue = this.valueMap.get(prop.getName());
         // The value is written only if the destination property's check allows it; otherwise
         // activation does nothing.
         IOperation op = feature != null ? feature.getOperation() : emfFeature.getOperation();
         if (destValue != null && FlStringUtil.contains(op.getPropSet().getFromAllProperty(this.destProp).getCheck().getAllowedValues(), destValue)) {
            if (feature != null)
               feature.set(this.destProp, destValue);
            else
               emfFeature.set(this.destProp, destValue);
         }
      }
   }

   /**
    * Temporarily disable the property side effect action
    */
   public void mute() {
      this.muted = true;
   }

   /**
    * Enable the property side effect action
    */
   public void unmute() {
      this.muted = false;
   }

   /**
    * Temporarily disable all 'Many To One' property side effect actions attached to the property.
    * @param prop The property whose side effects are changed
    * @param mute true = mute, false = unmute
    */
   public static void mute(Property prop, boolean mute) {
      if (prop.getSideEffects() != null) {
         for (PropertyActivationListener i : (List<PropertyActivationListener>) (List) prop.getSideEffects()) {
            if (i instanceof ManyToOneEffect) {
               ((ManyToOneEffect)i).muted = mute;
            }
         }
      }
   }
}
