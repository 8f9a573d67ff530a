/*
 * Defines a multiphysics mode whose factory is MagneticFieldsStudyMode. It has no feature or
 * variable makers of its own, a spatial default frame, and stationary and frequency studies as its
 * valid analyses. getAutoSolverSuggestions parses a "study/feature" tag and looks up which
 * operation that feature runs. In 3D it then reuses an existing solver suggestion or creates a
 * multiphysics one, and it applies physics settings before returning.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.acdc.util.AcdcApplModeID;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.MultiphysicsModeFactory;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.maxwell.equations.InductionHeatingEquations;
import com.zentaria.maxwell.util.SolverSuggestions;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.util.license.LicenseType;

/**
 * This couples the conductive-media and induction-currents interfaces, and requires LicenseType.ACDC
 * for every study.
 */
public class InductionHeatingMultiphysics extends MultiphysicsMode {
  protected MultiphysicsModeFactory createModeFactory() {
    return new MagneticFieldsStudyMode();
  }

  protected FeatureMaker[] createFeatureMakers() {
    return new FeatureMaker[0];
  }

  public LicenseType[][] getLicenseRequirements(AnalysisID studyType, SDimType sdim) {
    // A single requirement set with one entry; neither argument is consulted.
    return new LicenseType[][] { { LicenseType.ACDC } };
  }

  protected VariableMaker[] createVariableMakers() {
    return new VariableMaker[0];
  }

  protected String[] getApplModeIDs() {
    // The two coupled interfaces, identified by their ID strings.
    return new String[] { AcdcApplModeID.ConductiveMedia.getID(), AcdcApplModeID.InductionCurrents.getID() };
  }

  public FrameType getDefaultFrameType()
  {
    return FrameType.spatial;
  }

  public AnalysisID[] getValidAnalysisTypes() {
    return new AnalysisID[] { ComAnalysisID.Stationary, ComAnalysisID.Frequency };
  }

  public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics physics, String studyTag) {
    // Starts from an empty suggestion, which is what gets returned unless the 3D branch replaces
    // it.
    AutoSolverSuggestion sugst = new AutoSolverSuggestion();

    // The tag has the form "study/feature"
    String[] tmp = studyTag.split("/");
    // Any tag without exactly two parts yields null instead of a suggestion, e.g. "std1" (one
    // part) or "std1/stat/x" (three parts); "std1/" also splits to one part, because split drops
    // trailing empty strings.
    if (tmp.length != 2)
      return null;

    // Looks up the study named by the first part and its feature named by the second, and reads
    // which analysis that feature runs.
    String opID = physics.getModel().study(tmp[0]).feature(tmp[1]).getOperationID();

    if (getNSDims() == 3) {
      // A suggestion already present on the physics takes precedence over building a new one.
      AutoSolverSuggestion aSug = SolverSuggestions.findExistingSuggestion(physics);
      if (aSug != null)
        sugst = aSug;
      else if ((opID.equals(ComAnalysisID.Frequency.id())) || (opID.equals(ComAnalysisID.Transient.id())) || (opID.equals(ComAnalysisID.Stationary.id())))
      {
        // Only stationary, frequency or transient operations get the multiphysics 3D suggestion;
        // any other operation keeps the empty default.
        sugst = SolverSuggestions.createMultiphysics3DSuggestion();
      }
    }

    // Physics settings are applied to whichever suggestion was chosen, including the empty one
    // used below 3D.
    SolverSuggestions.applyPhysicsSettings(physics, sugst);
    return new AutoSolverSuggestion[] { sugst };
  }

  public EquationSet getEquations(StudyFeature sfeat) {
    // A new equation set on each call, built for the given study feature.
    return new InductionHeatingEquations(this, sfeat);
  }
}
