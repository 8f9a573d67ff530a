/*
 * Base pressure mode in the spatial frame, built from AcousticsApplMode and solved with
 * PressureEquations. It locks and hides the frame setting, offers frequency and eigenfrequency
 * analyses plus mode analysis for planar 2D or axisymmetric 1D, and requires the acoustics license
 * only for transient, mode analysis and frequency-modal studies. getLambdaInfo adds eigenvalue
 * mappings for eigenfrequency and mode analysis; subclasses override the analyses, licenses and
 * PML handling.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.aco.util.AcoAutoSolverSuggestions;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.applapi.LambdaInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.physics.util.ModeAnalysisOperationProvider;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.solid.util.AcoDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.License;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.ScalingSysLicenses;

import java.util.ArrayList;
import java.util.List;

public class AcousticsModeBase extends ApplMode {

	protected ApplModeFactory getApplModeFactory() {
		return new com.zentaria.aco.acoustics.AcousticsApplMode();
	}

	@Override
	public FeatureMaker[] getFeatureMakers() throws FlException {
		return new FeatureMaker[0];
	}

	@Override
	public VariableMaker[] getVariableMakers() throws FlException {
		return new VariableMaker[] {
			new com.zentaria.applapi.makers.StandardVariableMaker() {
				@Override
				protected Expression adjustVariable(Expression scalarVar) {
					return scalarVar.wrap("treatasconst");
				}
			}
		};
	}

	@Override
	public FrameType getDefaultFrameType() {
		return FrameType.spatial;
	}

	@Override
	public FrameType getSelectedFrameType() {
		// The selected frame always equals the default, consistent with the frame setting being
		// hidden and not changeable below.
		return this.getDefaultFrameType();
	}

	@Override
	public boolean showFrameTypeSetting() {
		return false;
	}

	@Override
	public boolean allowChangingFrameType() {
		return false;
	}

	@Override
	public AnalysisID[] getValidAnalysisTypes() {
		// && binds tighter than ||, so this reads (2D and not axisymmetric) or (1D and
		// axisymmetric); for example, a 2D axisymmetric model gets only the two-entry array.
		if (this.getNSDims() == 2 && this.isAxisymmetric() == false || this.getNSDims() == 1 && this.isAxisymmetric() == true) {
			return new AnalysisID[] {
				ComAnalysisID.Frequency,
				ComAnalysisID.Eigenfrequency,
				ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS
			};
		} else {
			return new AnalysisID[] {
				ComAnalysisID.Frequency,
				ComAnalysisID.Eigenfrequency
			};
		}
	}

	@Override
	protected LicenseType[] licenseRequirements(
		AnalysisID aid, SDimType sd) {
		// The null check comes first, so a null ID falls through to the empty array instead of
		// throwing; Frequency and Eigenfrequency also need no license here.
		if (aid != null && (aid.equals(ComAnalysisID.Transient) || aid.equals(ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS) || aid.equals(SpecialAnalysisID.Frequencymodal))) {
			return new LicenseType[] {
				LicenseType.ACOUSTICS
			};
		} else {
			return new LicenseType[0];
		}
	}

	@Override
	public LambdaInfo getLambdaInfo() {
		LambdaInfo li = super.getLambdaInfo();
		Selection oSel = ApplModeUtil.getSelection(this);
		Expression lambda = new Expression("lambda");
		Expression omega = ApplModeUtil.getVariable(this, VariableDB.ApiVar.h, oSel);
		// Each LambdaData takes a description and three component-0 strings; here they are omega
		// times -i, omega itself, and lambda divided by -i, where omega is the variable h.
		LambdaInfo.LambdaData ld1 = new LambdaInfo.LambdaData(VariableDB.ApiVar.h.descr(), omega.times("-i").component(new int[]{0}).toString(), omega.component(new int[]{0}).toString(), lambda.divide("-i").component(new int[]{0}).toString());
		ArrayList<LambdaInfo.LambdaData> comps = new ArrayList<LambdaInfo.LambdaData>();
		comps.add(ld1);
		li.setLambdaData(ComAnalysisID.Eigenfrequency.id(), comps);

		ArrayList<LambdaInfo.LambdaData> comps2 = new ArrayList<LambdaInfo.LambdaData>();
		// The mode analysis entry follows the same pattern, with PhysicsDB.Var.C in place of h.
		Expression c = ApplModeUtil.getVariable(this, PhysicsDB.Var.C, oSel);
		LambdaInfo.LambdaData ld2 = new LambdaInfo.LambdaData(PhysicsDB.Var.C.descr(), c.times("-i").component(new int[]{0}).toString(), c.component(new int[]{0}).toString(), lambda.divide("-i").component(new int[]{0}).toString());
		comps2.add(ld2);

		// Only geometries below 3D get the mode analysis mapping; the eigenfrequency mapping is
		// set for every dimension.
		if (this.getNSDims() < 3) {
			li.setLambdaData(ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS.id(), comps2);
		}

		return li;
	}

	@Override
	public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics oPhys, String sOpId) {
		return AcoAutoSolverSuggestions.getAutoSolverSuggestion(oPhys, sOpId);
	}

	@Override
	public EquationSet getEquations(StudyFeature feature) {
		return new com.zentaria.solid.equations.aco.PressureEquations(feature, null, this);
	}

	@Override
	public boolean allowsPMLsForLicenses(List<License> ls) {
		ls.clear();
		// PMLs are allowed, with the license list replaced by ScalingSysLicenses.AL alone.
		ls.add(ScalingSysLicenses.AL);
		return true;
	}

	@Override
	public Expression getTypicalWavelength() {
		// AcoDB.Var.v, scoped to this mode, divided by root.freq; for example, a value of 340 with
		// root.freq at 1000 gives 0.34.
		VariableScope mph = new VariableScope(this);
		Expression expr = new Expression(mph, AcoDB.Var.v.name());
		return expr.divide("root.freq");
	}

}
