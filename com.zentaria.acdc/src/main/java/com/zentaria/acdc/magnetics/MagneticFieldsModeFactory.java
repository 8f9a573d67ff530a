/*
 * Supplies the parts of an interface tagged "mf": InductionFeatureSet features, InductionFeatures
 * properties, a single magnetic-vector-potential field, ScalarNameProvider result defaults and the
 * full geometry dimension. It also declares one study, bW, made of a stationary step followed by a
 * linearized frequency step.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.FramedApplField;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

public class MagneticFieldsModeFactory extends ApplModeFactory {
  protected FeatureFactory createFeatureSet(ApplMode modeInterface) {
    return new InductionFeatureSet();
  }

  protected PropertyMaker createVariables(ApplMode modeInterface) {
    return new InductionFeatures();
  }

  protected String getDefaultTag() {
    return "mf";
  }

  protected IApplField[] createFields(ApplMode modeInterface) {
    // Unlike the plain ApplField used by the other factories, this field is tied to
    // FrameType.spatial.
    return new ApplField[] { new FramedApplField(modeInterface.getModelApplMode(), PhysicalQuantityID.MAGNETICVECTORPOTENTIAL, FrameType.spatial) };
  }

  protected PostInfoMaker createResultDefaults(ApplMode modeInterface) {
    return new ScalarNameProvider();
  }

  protected int getDimension(ApplMode mi) {
    return mi.getNSDims();
  }

  protected IPhysicsStudies createStudies(ApplMode i) {
    PhysicsStudies studies = new PhysicsStudies(i);
    // Steps are added under the same bW name, so the study must be registered before them.
    studies.addStudy(MaxwellDB.Res.bW.name(), MaxwellDB.Res.bW.descr(), MaxwellDB.Res.bW.shortName(), "study_frequency-stationary.png");
    studies.addStudyStep(MaxwellDB.Res.bW.name(), new AnalysisID[] { ComAnalysisID.Stationary });

    // Appended after the stationary step, so the study runs stationary first and linearized
    // frequency second.
    studies.addStudyStep(MaxwellDB.Res.bW.name(), new AnalysisID[] { SpecialAnalysisID.Frequencylinearized });
    return studies;
  }
}
