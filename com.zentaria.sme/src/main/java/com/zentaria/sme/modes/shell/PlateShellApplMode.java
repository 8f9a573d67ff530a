/*
 * Builds the plate or shell physics mode: the constructor flag selects the mode name and whether
 * one-time flag handling runs. The framework asks it for makers, fields, plotter and studies. The
 * studies are buckling, prestressed eigenfrequency and prestressed frequency, followed by the
 * standard and extra sets. For a shell that is not at a save point and whose ONE_TIME_FLAG
 * property reads "1", registerEventHandlers adds a multiphysics handler. onMultiphysicsEvent then
 * turns the flag to "0" on the PREMULTIPHYSICS event, so neither method acts again for that model.
 */
package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.MultiphysicsEvent;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.util.SolidAnalysisOperationProvider;
import com.zentaria.physics.util.StudyUtil;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.ShellUtil;
import com.zentaria.solid.util.SolidDB;

public class PlateShellApplMode
  extends ApplModeFactory
{
  /**
   * True for plate. It gives the name "plate" and makes both event methods stop right after their
   * super calls.
   */
  private boolean plate;
  
  public PlateShellApplMode(boolean plate)
  {
    this.plate = plate;
  }
  
  protected FeatureFactory createVariableMaker(ApplMode appl)
  {
    return new ShellModeDefinition();
  }
  
  protected PropertyMaker createFeatureMaker(ApplMode appl)
  {
    return new ShellFeatureList();
  }
  
  protected String getModeName()
  {
    if (plate) return "plate";
    return "shell";
  }
  
  /**
   * Two fields, both bound to the model's mode: displacement and dimensionless displacement.
   */
  protected IApplField[] createFields(ApplMode appl)
  {
    return new IApplField[] { 
      new ApplField(appl.getModelApplMode(), PhysicalQuantityID.DISPLACEMENT), 
      new ApplField(appl.getModelApplMode(), PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT) };
  }
  
  /**
   * The smallest allowed dimension comes from ShellUtil, not from a constant here.
   */
  protected int getMinDim(ApplMode appl)
  {
    return ShellUtil.getMinDimension();
  }
  
  protected PostInfoMaker createPlotter(ApplMode appl)
  {
    return new ShellResults();
  }
  
  protected IPhysicsStudies createStudies(ApplMode appl)
  {
    PhysicsStudies studies = new PhysicsStudies(appl);
    studies.addStudy(SolidAnalysisOperationProvider.SolidAnalysisID.Buckling.id(), 
      SolidAnalysisOperationProvider.SolidAnalysisID.Buckling.descr(), SolidAnalysisOperationProvider.SolidAnalysisID.Buckling
      .shortName(), SolidAnalysisOperationProvider.SolidAnalysisID.Buckling.getIcon());
    // Buckling runs as two steps, Stationary then Buckling, so the buckling step follows a
    // stationary solve.
    studies.addStudySteps(SolidAnalysisOperationProvider.SolidAnalysisID.Buckling.id(), new AnalysisID[] { ComAnalysisID.Stationary, SolidAnalysisOperationProvider.SolidAnalysisID.Buckling });
    studies.addStudy(SolidDB.Res.PRESTRESSED_EIGENFREQUENCY.name(), SolidDB.Res.PRESTRESSED_EIGENFREQUENCY.descr(), SolidDB.Res.PRESTRESSED_EIGENFREQUENCY.shortName(), "study_stationary_eigenfrequency.png");
    studies.addStudySteps(SolidDB.Res.PRESTRESSED_EIGENFREQUENCY.name(), new AnalysisID[] { ComAnalysisID.Stationary, ComAnalysisID.Eigenfrequency });
    studies.addStudy(SolidDB.Res.PRESTRESSED_FREQUENCY.name(), SolidDB.Res.PRESTRESSED_FREQUENCY.descr(), SolidDB.Res.PRESTRESSED_FREQUENCY.shortName(), "study_frequency-stationary.png");
    // The prestressed frequency study gets its steps through two calls, Stationary first and then
    // the linearized frequency step.
    studies.addStudySteps(SolidDB.Res.PRESTRESSED_FREQUENCY.name(), new AnalysisID[] { ComAnalysisID.Stationary });
    studies.addStudySteps(SolidDB.Res.PRESTRESSED_FREQUENCY.name(), new AnalysisID[] { SpecialAnalysisID.Frequencylinearized });
    // The standard and extra studies come after the three shell-specific ones.
    StudyUtil.addStandardStudies(studies);
    StudyUtil.addExtraStudies(studies);
    return studies;
  }
  
  @Override
  protected void onMultiphysicsEvent(MultiphysicsEvent mae, ApplMode appl)
  {
    // The base handling runs first, so plates still get it before the early return.
    super.onMultiphysicsEvent(mae, appl);
    if (plate) return;
    if (!mae.getEventType().equals(MultiphysicsEvent.EventType.PREMULTIPHYSICS)) return;
    if (appl.getModel().isSavePoint()) { return;
    }
    // "1" means the one-time work is still pending; any other stored string ends the method here.
    if (!appl.getModelApplProp(ShellDB.Res.ONE_TIME_FLAG.name()).get(ShellDB.Res.ONE_TIME_FLAG.name()).equals("1")) return;
    // Stored as a 1x1 string matrix. Once it reads "0", the test above and the one in
    // registerEventHandlers both fail, so this runs at most once.
    appl.getModelApplProp(ShellDB.Res.ONE_TIME_FLAG.name()).getParamValue(ShellDB.Res.ONE_TIME_FLAG.name()).setValue(new String[][] { { "0" } });
  }
  
  @Override
  protected void registerEventHandlers(ModelEventManager modelEventMgr, ApplMode appl)
  {
    super.registerEventHandlers(modelEventMgr, appl);
    if (plate) return;
    if (appl.getModel().isSavePoint()) { return;
    }
    // The same conditions as in onMultiphysicsEvent, so the handler is added only while the flag
    // is still pending.
    if (!appl.getModelApplProp(ShellDB.Res.ONE_TIME_FLAG.name()).get(ShellDB.Res.ONE_TIME_FLAG.name()).equals("1")) return;
    modelEventMgr.addMultiphysicsEventHandler(appl.getModelApplMode());
  }
}
