package com.zentaria.ssf.physics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.CommonDiscretizationInfo;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FieldDiscretizationInfo;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.equations.SpeciesEquations;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class ConcentrationModel extends ApplMode {

  /**
   * Returns the applMode factory for an application mode.
   * 
   * @return The ApplMode factory object for an application mode.
   */
  @Override
  protected ApplModeFactory getApplModeFactory() {
    return new ConcentrationApplModeFactory();
  }

  /**
   * Get default frameType.
   * 
   * @return Default frameType.
   */
  public FrameType getDefaultFrameType() {
    // This environment defaults to the spatial frame, while the flow environments default to the
    // material frame.
    return FrameType.spatial;
  }

  /**
   * Returns the feature maker array for the application model.
   * 
   * @return Array of feature makers.
   */
  @Override
  public FeatureMaker[] getFeatureMakers() throws FlException {
    return new FeatureMaker[] {};
  }

  /**
   * Returns the variable maker array for the application model.
   * 
   * @return Array of variable makers.
   */
  @Override
  public VariableMaker[] getVariableMakers() throws FlException {
    // StandardVariableMaker is the only variable maker, and no feature makers are added.
    return new VariableMaker[] {new StandardVariableMaker()};
  }

  /**
   * Returns the type IDs for the analysis types available in the interface.
   * 
   * @return An array with the available analysis type IDs.
   */
  @Override
  public AnalysisID[] getValidAnalysisTypes() {
    return new AnalysisID[] {ComAnalysisID.Stationary, ComAnalysisID.Transient};
  }

  /**
   * Get the licenses required for the model.
   * 
   * @return An array with the required license types.
   */
  @Override
  protected LicenseType[] licenseRequirements(AnalysisID anType, SDimType dimType) {
    return new LicenseType[] {LicenseType.SUBSURFACE_FLOW};
  }

  /**
   * Returns the equations for a study feature.
   * 
   * @param sf The study feature.
   * @return Equations object.
   */
  @Override
  public EquationSet getEquations(final StudyFeature sf) {
    // The equations are built for mass concentration, the same quantity as the field created by
    // ConcentrationApplModeFactory.
    return new SpeciesEquations(this, sf, PhysicalQuantityID.MASSCONCENTRATION);
  }

  /**
   * Returns the discretization information for a field.
   * 
   * @param applField the field; when null, the mass concentration field is used.
   * @return The discretization information.
   */
  public IDiscretizationInfo getDiscretizationInfo(IApplField applField) {
    FieldDiscretizationInfo info;
    // A null argument is replaced with the mass-concentration field, so callers may pass null to
    // get the default.
    if (applField == null) {
      applField = getApplField(PhysicalQuantityID.MASSCONCENTRATION.fieldName());
    }
    // Discretization always uses linear elements together with the full geometry dimension from
    // getNSDims().
    info = new FieldDiscretizationInfo(applField, CommonDiscretizationInfo.Levels.LINEAR.getValue(),
        getNSDims());
    return info;
  }
}
