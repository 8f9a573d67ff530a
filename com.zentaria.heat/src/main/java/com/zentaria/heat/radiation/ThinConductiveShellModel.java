/*
 * Defines the thin conductive shell mode. It takes its fields and setup from ThinShellApplMode,
 * offers no feature makers and one standard variable maker, and allows stationary and transient
 * analyses. It is limited to 3D, needs the heat transfer licence whatever the analysis, and builds
 * ShellEquations for each study feature.
 */
package com.zentaria.heat.radiation;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.transport.equations.ShellEquations;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class ThinConductiveShellModel extends ApplMode {
   protected ApplModeFactory getApplModeFactory() {
      return new ThinShellApplMode();
   }

   public FrameType getDefaultFrameType() {
      return FrameType.spatial;
   }

   public FeatureMaker[] getFeatureMakers() throws FlException {
      return new FeatureMaker[0];
   }

   public AnalysisID[] getValidAnalysisTypes() {
      return new AnalysisID[]{ComAnalysisID.Stationary, ComAnalysisID.Transient};
   }

   public VariableMaker[] getVariableMakers() throws FlException {
      return new VariableMaker[]{new StandardVariableMaker()};
   }

   protected LicenseType[] licenseRequirements(AnalysisID id, SDimType type) {
      return new LicenseType[]{LicenseType.HEAT_TRANSFER};
   }

   public String getDescr() {
      return "Thin_conductive_shell";
   }

   public SDimType[] supportedSDim() {
      // Only 3D is listed, so the shell's own dimension, one less in ThinShellApplMode, is 2.
      return new SDimType[]{SDimType.THREED};
   }

   public EquationSet getEquations(StudyFeature feature) {
      // A new ShellEquations is built on each call from this mode, the study feature and three
      // false flags.
      return new ShellEquations(this, feature, false, false, false);
   }
}
