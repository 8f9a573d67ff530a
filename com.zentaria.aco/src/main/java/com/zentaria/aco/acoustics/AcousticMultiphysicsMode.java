/*
 * Multiphysics mode built over the Aeroacoustics and CompressiblePotentialFlow mode IDs that
 * contributes no feature or variable makers of its own. It restricts analyses to frequency, plus
 * mode analysis in the same geometry cases as the single modes. It gives aL a fixed "_ae" suffix,
 * suggests solver settings per study step from the step's operation ID, and derives a typical
 * wavelength expression.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.aco.util.AcoApplModeID;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.MultiphysicsModeFactory;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.physics.util.ModeAnalysisOperationProvider;
import com.zentaria.solid.util.AcoDB;
import com.zentaria.util.license.License;

import java.util.List;

public class AcousticMultiphysicsMode extends MultiphysicsMode
{
  protected MultiphysicsModeFactory createFactory()
  {
    return new AcousticsMultiphysicsModeFactory();
  }

  protected FeatureMaker[] createFeatureMakers() {
    // Both maker methods return empty arrays rather than null, so no makers come from this mode
    // itself.
    return new FeatureMaker[0]; }

  protected VariableMaker[] createVariableMakers() {
    return new VariableMaker[0];
  }

  protected String[] getApplModeIDs() {
    return new String[] { 
      AcoApplModeID.Aeroacoustics.getID(), 
      AcoApplModeID.CompressiblePotentialFlow.getID() };
  }

  public FrameType getDefaultFrameType()
  {
    return FrameType.spatial;
  }

  public String getVariableSuffix(VariableDataBase variable, String name, String context)
  {
    // Only aL is overridden; every other variable keeps the suffix the superclass chooses for the
    // same name and context.
    if (AcoDB.Var.aL.equals(variable)) {
      return "_ae";
    }
    return super.getVariableSuffix(variable, name, context);
  }

  /**
   * Frequency is always offered, and mode analysis is appended second only in the two geometry
   * cases.
   */
  public AnalysisID[] getValidAnalysisTypes()
  {
    // mode analysis is offered for planar 2D and 1D axisymmetric geometries
    if (((getNSDims() == 2) && (!isAxisymmetric())) || 
      ((getNSDims() == 1) && (isAxisymmetric()))) {
      return new AnalysisID[] { 
        ComAnalysisID.Frequency, 
        com.zentaria.physics.util.ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS };
    }

    return new AnalysisID[] { ComAnalysisID.Frequency };
  }

  public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics physics, String studyPath)
  {
    AutoSolverSuggestion suggestion = new AutoSolverSuggestion();

    // expected form: "<study tag>/<study step tag>"
    String[] parts = studyPath.split("/");
    // A path without exactly one slash, e.g. "std1" or "std1/st1/x", yields null rather than an
    // empty array.
    if (parts.length != 2) {
      return null;
    }
    String operationId = physics.getModel().study(parts[0]).feature(parts[1]).getOperationID();
    // An operation matching neither ID still returns one suggestion, with no settings set on it.
    if (operationId.equals(ComAnalysisID.Frequency.id())) {
      PropertySet settings = new PropertySet("settings", "Settings");
      settings.registerProp(new StringProperty("nonlin", "Linearity", "auto"));
      suggestion.setStationarySettings(settings);
    }
    if (operationId.equals(ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS.id())) {
      PropertySet settings = new PropertySet("settings", "Settings");
      settings.registerProp(new DoubleProperty("eigref", "Eigenvalue linearization point", 1.0D));
      suggestion.setEigSettings(settings);
    }
    return new AutoSolverSuggestion[] { suggestion };
  }

  public boolean solveFor(IAnalysisOperation operation, IApplMode applMode, ModelEntity entity) {
    // Returns true for every operation, mode and entity, so nothing is excluded here.
    return true;
  }

  public boolean allowsPMLsForLicenses(List<License> licenses) {
    // Clears the caller's list in place before answering true, so the caller sees no license
    // requirements after the call.
    licenses.clear();
    return true;
  }

  public Expression getTypicalWavelength()
  {
    VariableScope modeVariables = new VariableScope(this);
    // Builds v / root.freq in this mode's variable scope; e.g. v = 343[m/s] and freq = 1000[Hz]
    // give 0.343[m].
    return new Expression(modeVariables, AcoDB.Var.v.name()).divide("root.freq");
  }
}
