/*
 * Supplies the pieces of the solid mode to the ApplModeFactory base: the feature set, the property
 * set, the post-processing settings, one displacement field, the study list and the listeners.
 * Each hook builds a fresh object from the ApplMode it is given and keeps no state of its own.
 * createStudies registers the solid-specific studies first and then appends the shared ones from
 * StudyUtil.
 */
package com.zentaria.sme.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.FramedApplField;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.listeners.ApplEvent;
import com.zentaria.applapi.listeners.ApplListener;
import com.zentaria.applapi.listeners.PropertyListener;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.util.SolidAnalysisOperationProvider;
import com.zentaria.physics.util.StudyUtil;
import com.zentaria.sme.util.SolidPostProcessor;
import com.zentaria.solid.listeners.FeatureListListener;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;

public class SolidApplModeFactory extends ApplModeFactory
{
  protected FeatureFactory createFeatureSet(ApplMode appl)
  {
    return new SolidModeFeatureSet();
  }

  protected PropertyMaker createVariableSet(ApplMode appl)
  {
    return new SolidModeVariableSet();
  }

  protected String getModeName()
  {
    return "solid";
  }

  protected IApplField[] getApplFields(ApplMode appl)
  {
    // A single field: displacement, tied to the spatial frame of the model-side mode.
    return (IApplField[]) (Object) new ApplField[] { new FramedApplField(appl.getModelApplMode(), PhysicalQuantityID.DISPLACEMENT, FrameType.spatial) };
  }

  protected PostInfoMaker createModeSettings(ApplMode appl)
  {
    return new SolidPostProcessor();
  }

  protected int getSpatialDimension(ApplMode appl)
  {
    return appl.getNSDims();
  }

  protected IPhysicsStudies createStudies(ApplMode appl)
  {
    PhysicsStudies studies = new PhysicsStudies(appl);
    // The buckling study is always registered; its id, description, short name and icon all come
    // from the Buckling entry.
    studies.addStudy(SolidAnalysisOperationProvider.SolidAnalysisID.Buckling.id(), SolidAnalysisOperationProvider.SolidAnalysisID.Buckling.descr(), SolidAnalysisOperationProvider.SolidAnalysisID.Buckling.shortName(), SolidAnalysisOperationProvider.SolidAnalysisID.Buckling.getIcon());
    // Steps are given in this order, so the stationary step precedes the buckling step within the
    // study.
    studies.addStudySteps(SolidAnalysisOperationProvider.SolidAnalysisID.Buckling.id(), new AnalysisID[] { com.zentaria.model.analysis.ComAnalysisID.Stationary, SolidAnalysisOperationProvider.SolidAnalysisID.Buckling });

    // The cE study is added only when LicenseCheck.hasLicense accepts this set of license types.
    if (LicenseCheck.hasLicense(new LicenseType[] { LicenseType.STRUCTURAL_MECHANICS, LicenseType.ACOUSTICS, LicenseType.MEMS })) {
      studies.addStudy(SolidDB.Res.cE.name(), SolidDB.Res.cE.descr(), SolidDB.Res.cE.shortName(), "study_stationary_eigenfrequency.png");
      studies.addStudySteps(SolidDB.Res.cE.name(), new AnalysisID[] { com.zentaria.model.analysis.ComAnalysisID.Stationary });
      // The eigenfrequency step is built as a StudyStepSpec rather than a plain id so that
      // geometricNonlinearity can be set to true on it.
      IPhysicsStudies.StudyStepSpec spec = new IPhysicsStudies.StudyStepSpec(com.zentaria.model.analysis.ComAnalysisID.Eigenfrequency);
      spec.set("geometricNonlinearity", Boolean.valueOf(true));
      studies.addStudyStep(SolidDB.Res.cE.name(), spec);
    }
    // The cD study has no license check here; like cE, it pairs a stationary step with a follow-up
    // step that carries geometricNonlinearity set to true.
    studies.addStudy(SolidDB.Res.cD.name(), SolidDB.Res.cD.descr(), SolidDB.Res.cD.shortName(), "study_frequency-stationary.png");
    studies.addStudySteps(SolidDB.Res.cD.name(), new AnalysisID[] { com.zentaria.model.analysis.ComAnalysisID.Stationary });
    IPhysicsStudies.StudyStepSpec spec = new IPhysicsStudies.StudyStepSpec(com.zentaria.model.analysis.SpecialAnalysisID.Frequencylinearized);
    spec.set("geometricNonlinearity", Boolean.valueOf(true));
    studies.addStudyStep(SolidDB.Res.cD.name(), spec);
    // Shared standard and extra studies go in after the solid-specific ones.
    StudyUtil.addStandardStudies(studies);
    StudyUtil.addExtraStudies(studies);
    return studies;
  }

  protected ApplListener[] createListeners(ApplMode appl)
  {
    // The first listener is keyed on the ag name, passed as both constructor arguments; the second
    // is a FeatureListListener built with the FeatureListChange tag.
    return new ApplListener[] { new PropertyListener(SolidDB.Res.ag.name(), SolidDB.Res.ag.name())
    {
      protected void propertyChanged(ApplEvent event)
      {
        // On a change, the frame data of the captured appl is refreshed through its frame utility.
        appl.getFrameUtil().update(appl);
      }
    }
    , 
      new FeatureListListener(
      "FeatureListChange") };
  }
}
