package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.StudyStep;
import com.zentaria.applapi.StudyStepProvider;
import com.zentaria.applapi.base.FrequencyStep;
import com.zentaria.solid.features.sme.StructuralFeature;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

/**
 * Adds one solid study step, and for frequency studies one step with a default of 100 Hz.
 */
public class BeamFeatureProvider extends StudyStepProvider {
   protected void addStudySteps(ArrayList<StudyStep> steps, ApplMode context) {
      steps.add(new StructuralFeature(context));
   }

   protected void addFrequencySteps(ArrayList<StudyStep> steps, ApplMode context) throws FlException {
      steps.add(new FrequencyStep(context, "100[Hz]"));
   }
}
