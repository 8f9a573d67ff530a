/*
 * Defines the free molecular flow physics mode, which is fixed to the spatial frame, runs
 * stationary studies only, supports 2D, 3D and axisymmetric 2D, and requires the microfluidics
 * license. The fields, feature factory, property maker and result maker come from the
 * FreeMolecularApplModeFactory returned by getApplModeFactory. The equations are handed to
 * FreeMolecularFlowEquations. The solver suggestion builds its variable groups from the scoped
 * names of the flux and pressure quantities.
 */
package com.zentaria.microfluidics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.CommonDiscretizationInfo;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FieldDiscretizationInfo;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.automodeling.VarGrpNLSettings;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.transport.b.FreeMolecularFlowEquations;
import com.zentaria.transport.util.SolverSuggestionUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class FreeMolecularApplMode extends ApplMode {
	@Override
	protected ApplModeFactory getApplModeFactory() {
		return new FreeMolecularApplModeFactory();
	}

	@Override
	public FrameType getDefaultFrameType() {
		// The default and the selected frame are both hard-wired to spatial, so the frame cannot
		// differ from the default.
		return FrameType.spatial;
	}

	@Override
	public FrameType getSelectedFrameType() {
		return FrameType.spatial;
	}

	@Override
	public FeatureMaker[] getFeatureMakers() throws FlException {
		return new FeatureMaker[] {};
	}

	@Override
	public VariableMaker[] getVariableMakers() throws FlException {
		return new VariableMaker[] { new StandardVariableMaker(), };
	}

	@Override
	public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics physics, String studyTag) {
		// Builds a single nonlinear suggestion. Each variable name is the physics scope prefix
		// joined to the first name the mode reports for that quantity.
		AutoSolverSuggestion nonLinearSolver = new AutoSolverSuggestion();

		String particleFlux = physics.shortXmeshScopeDot()
				+ ApplModeUtil.getVariableNames(this, PhysicalQuantityID.PARTICLEFLUX)[0];
		String pressure = physics.shortXmeshScopeDot()
				+ ApplModeUtil.getVariableNames(this, PhysicalQuantityID.PRESSURE)[0];
		String numberDensity = physics.shortXmeshScopeDot()
				+ ApplModeUtil.getVariableNames(this, PhysicalQuantityID.NUMBERDENSITY)[0];

		// Each group holds one variable, so each group is solved as its own segregated step.
		VarGrpNLSettings vgnlG = new VarGrpNLSettings(new String[] { particleFlux });
		VarGrpNLSettings vgnlp = new VarGrpNLSettings(new String[] { pressure });
		VarGrpNLSettings vgnlN = new VarGrpNLSettings(new String[] { numberDensity });

		vgnlG.setSegStepSettings(new PropertySet("segstep", "Segregated step"));
		vgnlp.setSegStepSettings(new PropertySet("segstep", "Segregated step"));
		vgnlN.setSegStepSettings(new PropertySet("segstep", "Segregated step"));

		// Only the flux group and the pressure group are attached here, in that order.
		nonLinearSolver.setVarGrpSolverSettings(new VarGrpNLSettings[] { vgnlG, vgnlp });
		// Runs after the groups are set so finishSuggestion sees them on the suggestion.
		SolverSuggestionUtil.finishSuggestion(nonLinearSolver, physics, studyTag, this);

		// Segregated step with a damping factor defaulting to 1.0; LowerBoundCheck(0.0) is passed with
		// it as a property constraint.
		PropertySet stGF = new PropertySet("segstep",
				"Segregated step");
		stGF.registerProp(new DoubleProperty("subdamp", "Damping_factor",
				1.0, new LowerBoundCheck(0.0)));
		// This segregated-step set is placed on the whole suggestion, separate from the per-group
		// sets registered above.
		nonLinearSolver.setSegStepSettings(stGF);

		return new AutoSolverSuggestion[] { nonLinearSolver };
	}

	public IDiscretizationInfo getDiscretizationInfo(IApplField field) {
		// A null field falls back to the particle-flux field, so callers without a field get
		// quadratic discretization on G.
		if (field == null) {
			field = getApplField(PhysicalQuantityID.PARTICLEFLUX.fieldName());
		}
		// The quadratic level applies to the chosen field across the mode's current number of
		// space dimensions.
		return new FieldDiscretizationInfo(field,
				CommonDiscretizationInfo.Levels.QUADRATIC.value(), getNSDims());
	}

	@Override
	public AnalysisID[] getValidAnalysisTypes() {
		return new AnalysisID[] { ComAnalysisID.Stationary };
	}

	@Override
	public SDimType[] supportedSDim() {
		return new SDimType[] { SDimType.TWOD, SDimType.THREED, SDimType.AXI2D };
	}

	@Override
	public String getDescr() {
		return "Free_molecular_flow";
	}

	@Override
	public void setDefaultProp(ApplModeID applModeID, Physics physics) {
	}

	@Override
	protected LicenseType[] licenseRequirements(AnalysisID analysisID, SDimType sdim) {
		return new LicenseType[] { LicenseType.MICROFLUIDICS };
	}

	@Override
	public EquationSet getEquations(StudyFeature studyFeature) {
		return new FreeMolecularFlowEquations(this, studyFeature);
	}
}
