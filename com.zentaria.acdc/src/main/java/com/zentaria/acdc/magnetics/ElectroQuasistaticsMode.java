/*
 * Variant of MagneticFieldsApplMode that swaps in ElectroQuasistaticsModeFactory and demands no
 * license for any analysis or dimension. It adds eigenfrequency to the stationary, transient and
 * frequency analyses. It always returns CoupledEquations built with false and the flag pair {true,
 * false}, ignoring the study feature.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.EquationSet;
import com.zentaria.maxwell.equations.coupled.CoupledEquations;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.util.license.LicenseType;

public class ElectroQuasistaticsMode extends MagneticFieldsApplMode {
   public ElectroQuasistaticsMode() {
   }

   @Override
   protected ApplModeFactory getApplModeFactory() {
      return new ElectroQuasistaticsModeFactory();
   }

   @Override
   protected LicenseType[] licenseRequirements(AnalysisID aid, SDimType dim) {
      // Empty for every aid and dim, a null aid included, so none of the four analyses is
      // license-gated here.
      return new LicenseType[0];
   }

   @Override
   public AnalysisID[] getValidAnalysisTypes() {
      return new AnalysisID[]{ComAnalysisID.Stationary, ComAnalysisID.Transient, ComAnalysisID.Frequency, ComAnalysisID.Eigenfrequency};
   }

   @Override
   public EquationSet getEquations(StudyFeature studyFeature) {
      return new CoupledEquations(this, false, new boolean[]{true, false});
   }
}
