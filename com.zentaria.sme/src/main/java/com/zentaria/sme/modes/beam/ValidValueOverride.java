/*
 * Extends a coordinate variable so its default can be fixed by a string and its allowed values
 * come from its own DimensionLabels provider. That provider adds an edge option only on physics
 * features of entity dimension 1.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.coords.CoordVariable;
import com.zentaria.model.applapi.IValidValueProvider;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;

import java.util.HashMap;

public class ValidValueOverride extends CoordVariable {
   private String value;

   public ValidValueOverride(int index, FrameType frameType) {
      this(index, frameType, (String)null);
   }

   public ValidValueOverride(int index, FrameType frameType, String value) {
      super(index);
      this.value = value;
   }

   @Override
   public void defineDefaults(FeatureSetup setup, ApplMode context) {
      // The shorter constructor always leaves the value null, so it keeps the base defaults.
      if(this.value == null) {
         super.defineDefaults(setup, context);
      } else {
         setup.setDefault(variable.name(), this.value);
      }

   }

   @Override
   public void defineAllowedValues(FeatureSetup setup, ApplMode context) {
      super.defineAllowedValues(setup, context);
      // This call runs after the base definition and sets DimensionLabels as the only provider for
      // this variable's name.
      setup.setValidValueProviders(variable.name(), new IValidValueProvider[]{new ValidValueOverride.DimensionLabels()});
   }

   protected class DimensionLabels extends CoordVariable.ValidValues {
      protected DimensionLabels() {
         super(ValidValueOverride.this, true);
      }

      // the extra option is only offered on one-dimensional features
      protected HashMap<String, String> getValues(ParameterContainer container) {
         HashMap values = new HashMap();
         // Any container that is not a one-dimensional physics feature gets an empty map. Keys are
         // resource names and values their descriptions.
         if(container instanceof PhysicsFeature && ((PhysicsFeature)container).getEdim() == 1) {
            values.put(SolidDB.Res.EDGE_OPTION.name(), SolidDB.Res.EDGE_OPTION.descr());
         }

         return values;
      }
   }
}
