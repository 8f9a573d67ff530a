package com.zentaria.ssf.physics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

/**
 * The ApplModeFactory returned below creates a DarcysLawPhysicsInterface, so despite this class's
 * name the "esff" mode is used, not FlowPhysicsInterface.
 */
public class FlowApplication extends ApplMode {

  /**
   * Returns the applMode factory for an application mode.
   * 
   * @return The ApplMode factory object for an application mode.
   */
  @Override
  protected ApplModeFactory getApplModeFactory() {
    return new FractureFlowApplModeFactory();
  }

  /**
   * Get default frameType.
   * 
   * @return Default frameType.
   */
  public FrameType getDefaultFrameType() {
    return FrameType.material;
  }

  /**
   * Returns the feature maker array for the application model.
   * 
   * @return Array of feature makers.
   */
  @Override
  public FeatureMaker[] getFeatureMakers() throws FlException {
    // Both maker arrays are empty, so this environment adds no feature makers and no variable
    // makers of its own.
    return new FeatureMaker[] {};
  }

  /**
   * Returns the variable maker array for the application model.
   * 
   * @return Array of variable makers.
   */
  @Override
  public VariableMaker[] getVariableMakers() throws FlException {
    return new VariableMaker[] {};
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
    // The license requirement is the same for every analysis type and dimension, because both
    // parameters are ignored.
    return new LicenseType[] {LicenseType.SUBSURFACE_FLOW};
  }

  /**
   * Supported geometry dimensions for the model mode.
   */
  @Override
  public SDimType[] supportedSDim() {
    // One-dimensional geometries are not listed, so they are not offered for this environment.
    return new SDimType[] {SDimType.TWOD, SDimType.THREED, SDimType.AXI2D};
  }
}
