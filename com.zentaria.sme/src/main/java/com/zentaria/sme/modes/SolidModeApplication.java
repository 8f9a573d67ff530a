/*
 * Defines the solid mechanics application mode: it names SolidApplModeFactory as its factory,
 * defaults to the material frame, and declares the analyses, space dimensions and license needs it
 * accepts. It adds coordinate and solid variable makers, lambda data for the buckling study,
 * solver suggestions, the equation set and a typical wavelength expression.
 * inducesGeometricNonlinearity scans the active model features to decide whether nonlinearity is
 * forced.
 */
package com.zentaria.sme.modes;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.makers.SDimVariableMaker;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.LambdaInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.physics.util.SolidAnalysisOperationProvider;
import com.zentaria.sme.util.AutoSolverHelper;
import com.zentaria.solid.equations.structural.SolidEquations;
import com.zentaria.solid.features.sme.HyperelasticMaterial;
import com.zentaria.solid.util.AcoDB;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidModeSupport;
import com.zentaria.solid.variables.makers.SolidVariableMaker;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.License;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.ScalingSysLicenses;

import java.util.ArrayList;
import java.util.List;

public class SolidModeApplication extends ApplMode
{
  public SolidModeApplication()
  {
    super(new SolidModeSupport());
  }

  protected ApplModeFactory getApplModeFactory() {
    return new SolidApplModeFactory();
  }

  public FrameType getDefaultFrameType()
  {
    // The default frame is material, while the displacement field from the factory uses the
    // spatial frame.
    return FrameType.material;
  }

  public FeatureMaker[] getFeatureMakers() throws FlException
  {
    // Empty: feature definitions come from SolidModeFeatureSet, which the factory returns from
    // createFeatureSet.
    return new FeatureMaker[0];
  }

  public VariableMaker[] getVariableMakers() throws FlException
  {
    // Three makers in order: a space-dimension maker on the material-frame coordinates, a second
    // on the coordinates from the frame utility, and the SolidVariableMaker; both space-dimension
    // makers use the name ei.
    return new VariableMaker[] { 
      new SDimVariableMaker()
    {
      protected SpaceDim createSDim(Appl2Model ap2modelMapper, ApplMode appl)
      {
        return appl.getSDim(FrameType.material);
      }

      protected String getSDimName()
      {
        return SolidDB.Res.ei.name();
      }
    }
    , 
      new SDimVariableMaker()
    {
      protected SpaceDim createSDim(Appl2Model ap2modelMapper, ApplMode appl)
      {
        // Uses this mode's own frame utility, not the appl argument.
        return SolidModeApplication.this.getFrameUtil().getCoordinates(appl);
      }

      protected String getSDimName()
      {
        return SolidDB.Res.ei.name();
      }
    }
    , 
      new SolidVariableMaker() };
  }

  public AnalysisID[] getValidAnalysisTypes()
  {
    return new AnalysisID[] { com.zentaria.model.analysis.ComAnalysisID.Stationary, com.zentaria.model.analysis.ComAnalysisID.Transient, com.zentaria.model.analysis.ComAnalysisID.Frequency, com.zentaria.model.analysis.ComAnalysisID.Eigenfrequency, SolidAnalysisOperationProvider.SolidAnalysisID.FREQUENCY_DOMAIN_PRESTRESSED, SolidAnalysisOperationProvider.SolidAnalysisID.Buckling };
  }

  public SDimType[] supportedSDim()
  {
    return new SDimType[] { SDimType.TWOD, SDimType.THREED, SDimType.AXI2D };
  }

  /**
   * A null id and any id not listed below fall through to an empty array, so Stationary or
   * Transient, for example, yield no requirements.
   */
  protected LicenseType[] licenseRequirements(AnalysisID analysisID, SDimType sdim)
  {
    // Buckling and prestressed frequency domain list MEMS and STRUCTURAL_MECHANICS.
    if ((analysisID != null) && ((analysisID.equals(SolidAnalysisOperationProvider.SolidAnalysisID.Buckling)) || (analysisID.equals(SolidAnalysisOperationProvider.SolidAnalysisID.FREQUENCY_DOMAIN_PRESTRESSED)))) {
      return new LicenseType[] { LicenseType.MEMS, LicenseType.STRUCTURAL_MECHANICS };
    }

    // Frequency, the two modal variants and the linearized frequency analysis add ACOUSTICS to
    // that list.
    if ((analysisID != null) && ((analysisID.equals(com.zentaria.model.analysis.ComAnalysisID.Frequency)) || (analysisID.equals(com.zentaria.model.analysis.SpecialAnalysisID.Frequencymodal)) || (analysisID.equals(com.zentaria.model.analysis.SpecialAnalysisID.Transientmodal)) || (analysisID.equals(com.zentaria.model.analysis.SpecialAnalysisID.Frequencylinearized)))) {
      return new LicenseType[] { LicenseType.ACOUSTICS, LicenseType.MEMS, 
        LicenseType.STRUCTURAL_MECHANICS };
    }

    return new LicenseType[0];
  }

  @Override
  public LambdaInfo getLambdaInfo()
  {
    // Starts from the base lambda info and adds one entry for the buckling study.
    LambdaInfo lambdaInfo = super.getLambdaInfo();
    Expression rootLambda = new Expression("root.lambda");
    ArrayList lambdaDataList = new ArrayList();

    Selection selection = ApplModeUtil.getSelection(this);
    // The D variable is taken over the mode's selection; only its first component is used below.
    Expression lambdaValue = ApplModeUtil.getVariable(this, PhysicsDB.Var.D, selection);

    // The entry holds D's description, component 0 of D as both the second and third arguments,
    // and component 0 of root.lambda.
    lambdaDataList.add(new LambdaInfo.LambdaData(PhysicsDB.Var.D
      .descr(), lambdaValue
      .component(new int[] { 0 }).toString(), lambdaValue
      .component(new int[] { 0 }).toString(), rootLambda
      .component(new int[] { 0 })
      .toString()));
    lambdaInfo.setLambdaData(SolidAnalysisOperationProvider.SolidAnalysisID.Buckling.id(), lambdaDataList);

    return lambdaInfo;
  }

  public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics physics, String analysisTypeTag)
  {
    // Solver choices are delegated to AutoSolverHelper, using the ApplMode that owns the given
    // physics and the analysis tag.
    return (IAutoSolverSuggestion[]) (Object) AutoSolverHelper.suggestSolverSettings((ApplMode)physics.getApp(), analysisTypeTag);
  }

  public EquationSet getEquations(StudyFeature studyFeature)
  {
    return new SolidEquations(this, studyFeature, false, false, false);
  }

  public boolean allowsPMLsForLicenses(List<License> licensesThatEnablePMLs)
  {
    // The caller's list is an output: it is cleared and given only the PML license, and true is
    // returned.
    licensesThatEnablePMLs.clear();
    licensesThatEnablePMLs.add(ScalingSysLicenses.PML);
    return true;
  }

  public boolean allowsIEsForLicenses(List<License> licensesThatEnableIEs)
  {
    licensesThatEnableIEs.clear();
    licensesThatEnableIEs.add(ScalingSysLicenses.IE);
    return true;
  }

  public Expression getTypicalWavelength()
  {
    VariableScope wavelengthSource = new VariableScope(this);
    // v, resolved in this mode's scope, divided by root.freq; for example 5000 over 1000 gives 5.
    return new Expression(wavelengthSource, AcoDB.Var.v.name()).divide("root.freq");
  }

  public IApplMode.GeometricNonlinType inducesGeometricNonlinearity(com.zentaria.model.dbimodel.StudyFeature study) {
    // Active features are scanned in order and the first one that forces nonlinearity returns
    // ALWAYS; with none, or no active features at all, the result is ON_REQUEST.
    for (PhysicsFeature feature : getModelApplMode().feature()) {
      if (!feature.isActive())
        continue;
      // A feature whose own ag value is the string 1 forces it.
      if ((feature.hasParam(SolidDB.Res.ag.name())) && (feature.getString(SolidDB.Res.ag.name()).equals("1")))
      {
        return IApplMode.GeometricNonlinType.ALWAYS; }
      // The spec default for ag is checked next, at row 0, column 0 of its default table.
      if ((feature.getApplfeature().getSpec(SolidDB.Res.ag.name()) != null) && (feature.getApplfeature().getSpec(SolidDB.Res.ag.name()).getDefault()[0][0].equals("1")))
      {
        return IApplMode.GeometricNonlinType.ALWAYS; }
      // Hyperelastic materials force it regardless of ag.
      if ((feature.getApplfeature() instanceof HyperelasticMaterial)) {
        return IApplMode.GeometricNonlinType.ALWAYS;
      }
    }

    return IApplMode.GeometricNonlinType.ON_REQUEST;
  }
}
