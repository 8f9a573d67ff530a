/*
 * Frequency-domain pressure mode in the spatial frame, built from AcousticModeDefinition and
 * solved with FrequencyEquations. It offers frequency analysis, plus mode analysis for planar 2D
 * or axisymmetric 1D, and always needs the acoustics license. getLambdaInfo supplies eigenvalue
 * mappings only for mode analysis below 3D. getAutoSolverSuggestions looks up the study feature
 * from the operation ID and adds an eigenvalue linearization setting for mode analysis.
 */
package com.zentaria.aco.acoustics;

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
import com.zentaria.model.applapi.LambdaInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.physics.util.ModeAnalysisOperationProvider;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.solid.util.AcoDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.License;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;
import java.util.List;

public class FrequencyDomainMode extends ApplMode {

	protected ApplModeFactory getApplModeFactory() {
		return new com.zentaria.aco.acoustics.AcousticModeDefinition();
	}

	@Override
	public FrameType getDefaultFrameType() {
		return FrameType.spatial;
	}

	@Override
	public FeatureMaker[] getFeatureMakers() {
		return new FeatureMaker[0];
	}

	@Override
	public AnalysisID[] getValidAnalysisTypes() {
		// Same grouping as in AcousticsModeBase, so a 3D or 2D axisymmetric model gets Frequency
		// only.
		if (this.getNSDims() == 2 && this.isAxisymmetric() == false || this.getNSDims() == 1 && this.isAxisymmetric() == true) {
			return new AnalysisID[] {
				ComAnalysisID.Frequency,
				ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS
			};
		} else {
			return new AnalysisID[] {
				ComAnalysisID.Frequency
			};
		}
	}

	@Override
	public VariableMaker[] getVariableMakers() throws FlException {
		// A plain StandardVariableMaker, without the treatasconst wrapping that AcousticsModeBase
		// applies.
		return new VariableMaker[] {
			new com.zentaria.applapi.makers.StandardVariableMaker()
		};
	}

	@Override
	protected LicenseType[] licenseRequirements(
		AnalysisID aid, SDimType sd) {
		return new LicenseType[] {
			LicenseType.ACOUSTICS
		};
	}

	@Override
	public LambdaInfo getLambdaInfo() {
		// Starts from a new LambdaInfo rather than the parent's, so only the entries set here
		// exist.
		LambdaInfo li = new LambdaInfo();
		Selection oSel = ApplModeUtil.getSelection(this);

		Expression lam = new Expression("root.lambda");
		ArrayList<LambdaInfo.LambdaData> comps2 = new ArrayList<LambdaInfo.LambdaData>();
		Expression lamPML = ApplModeUtil.getVariable(this, PhysicsDB.Var.ag, oSel);
		Expression k0 = ApplModeUtil.getVariable(this, VariableDB.ApiVar.h, oSel);
		// The PhysicsDB.Var.ag entry goes through h: h times (ag times i), ag itself, and h times
		// (lambda times i), each taking component 0.
		LambdaInfo.LambdaData ld1 = new LambdaInfo.LambdaData(PhysicsDB.Var.ag.descr(),
			k0.timesExpression(lamPML.times("i")).component(new int[]{0}).toString(), lamPML.component(new int[]{0}).toString(),
			k0.timesExpression(lam.times("i")).component(new int[]{0}).toString());
		comps2.add(ld1);
		Expression c = ApplModeUtil.getVariable(this, PhysicsDB.Var.C, oSel);
		LambdaInfo.LambdaData ld2 = new LambdaInfo.LambdaData(PhysicsDB.Var.C.descr(), c.times("-i").component(new int[]{0}).toString(), c.component(new int[]{0}).toString(), lam.divide("-i").component(new int[]{0}).toString());
		comps2.add(ld2);

		// The test uses getSDimMax, not getNSDims as AcousticsModeBase does; a 3D model gets back
		// a LambdaInfo with no data set here.
		if (this.getSDimMax() < 3) {
			li.setLambdaData(ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS.id(), comps2);
		}

		return li;
	}

	@Override
	public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics oPhys, String sOpId) {
		AutoSolverSuggestion aso = new AutoSolverSuggestion();
		// sOpId has the form "<study tag>/<study feature tag>"
		String[] saTmp = sOpId.split("/");
		// An ID without exactly one slash, such as "std1" or "a/b/c", returns null rather than a
		// suggestion array.
		if (saTmp.length != 2) {
			return null;
		};
		// The feature found from both tags supplies the operation ID compared below.
		StudyFeature naf = oPhys.getModel().study(saTmp[0]).feature(saTmp[1]);
		if (naf.getOperationID().equals(ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS.id())) {
			PropertySet cgp = new PropertySet("settings", "Settings");
			// For mode analysis the suggestion carries a settings group with eigref set to 1.0 by
			// default; other operations get a suggestion with no eigenvalue settings.
			cgp.registerProp(new DoubleProperty("eigref", "Eigenvalue linearization point", 1.0));
			aso.setEigSettings(cgp);
		};

		return new AutoSolverSuggestion[] {
			aso
		};
	}

	@Override
	public EquationSet getEquations(StudyFeature feature) {
		return new com.zentaria.solid.equations.aco.FrequencyEquations(this, feature, null, false);
	}

	@Override
	public boolean allowsPMLsForLicenses(List<License> ls) {
		// Returns true with an empty license list, whereas AcousticsModeBase lists
		// ScalingSysLicenses.AL.
		ls.clear();
		return true;
	}

	@Override
	public Expression getTypicalWavelength() {
		// Same rule as AcousticsModeBase: AcoDB.Var.v divided by root.freq.
		VariableScope mph = new VariableScope(this);
		Expression expr = new Expression(mph, AcoDB.Var.v.name());
		return expr.divide("root.freq");
	}
}
