/*
 * Factory for a multiphysics mode tagged "mef". It hands out MagneticFieldsFeatures for the
 * coupled features, MultiphysicsModeBase for definitions and ParticleModeResults for result
 * defaults. Its study list matches MagneticFieldsModeFactory's: one study, bW, with a stationary
 * step followed by a linearized frequency step.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.MultiphysicsFeatures;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.MultiphysicsModeFactory;
import com.zentaria.applapi.MultiphysicsVariables;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.applapi.IPhysicsStudies;

public class MagneticFieldsStudyMode extends MultiphysicsModeFactory
{
  protected MultiphysicsFeatures createMultiphysicsFeatures(MultiphysicsMode mode)
  {
    // A new feature assembler on each call; the mode argument is not used.
    return new MagneticFieldsFeatures();
  }

  protected MultiphysicsVariables createMultiphysicsDefinitions(MultiphysicsMode mode) {
    return new MultiphysicsModeBase();
  }
  protected PostInfoMaker createResultDefaults(ApplMode modeInterface) {
    return new ParticleModeResults();
  }
  protected String getDefaultTag() {
    return "mef";
  }

  protected IPhysicsStudies createStudies(ApplMode modeInterface) {
    // Registers the study first, because the steps are added under the same bW name.
    PhysicsStudies studies = new PhysicsStudies(modeInterface);
    studies.addStudy(MaxwellDB.Res.bW.name(), MaxwellDB.Res.bW.descr(), MaxwellDB.Res.bW.shortName(), "study_frequency-stationary.png");
    studies.addStudyStep(MaxwellDB.Res.bW.name(), new AnalysisID[] { ComAnalysisID.Stationary });
    // Appended after the stationary step, giving the study two steps in this order.
    studies.addStudyStep(MaxwellDB.Res.bW.name(), new AnalysisID[] { SpecialAnalysisID.Frequencylinearized });
    return studies;
  }
}
