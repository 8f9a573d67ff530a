/*
 * Supplies the beam defaults: one structural feature, and a frequency study parameter that starts
 * at 100 Hz.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.features.FrequencyFeature;
import com.zentaria.solid.features.sme.StructuralFeature;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class BeamFeatureProvider extends PropertyMaker {
   protected void addFeatures(ArrayList<ApplProp> steps, ApplMode context) {
      steps.add(new StructuralFeature(context));
   }

   protected void addStudyParams(ArrayList<ApplProp> steps, ApplMode context) throws FlException {
      // The default is an expression string with its unit in brackets, not a bare number.
      steps.add(new FrequencyFeature(context, "100[Hz]"));
   }
}
