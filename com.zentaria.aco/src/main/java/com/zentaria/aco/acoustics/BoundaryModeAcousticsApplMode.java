/*
 * Defines an application mode that offers only mode analysis. It supports only 3D and 2D
 * axisymmetric geometry, requires the acoustics license whatever the analysis or dimension, and
 * defaults to the material frame. Its mode factory is a new AcousticPressureModeDefinition, and
 * its equations come from BoundaryModeEquations built for each StudyFeature. getLambdaInfo pairs
 * the eigenvalue name lambda with expressions of PhysicsDB.Var.C.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.LambdaInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.physics.util.ModeAnalysisOperationProvider.ModeAnalysisID;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;

public class BoundaryModeAcousticsApplMode extends ApplMode {
	protected ApplModeFactory getApplModeFactory() {
		return new AcousticPressureModeDefinition();
	}

	public FeatureMaker[] getFeatureMakers() throws FlException {
		// Returns an empty array rather than null, so code looping over makers gets none from this
		// mode and only the StandardVariableMaker contributes.
		return new FeatureMaker[0];
	}

	public VariableMaker[] getVariableMakers() throws FlException {
		return new VariableMaker[] { new StandardVariableMaker() };
	}

	public FrameType getDefaultFrameType() {
		return FrameType.material;
	}

	public AnalysisID[] getValidAnalysisTypes() {
		return new AnalysisID[] { ModeAnalysisID.MODE_ANALYSIS };
	}

	protected LicenseType[] licenseRequirements(AnalysisID lid, SDimType sdim) {
		return new LicenseType[] { LicenseType.ACOUSTICS };
	}

	@Override
	public LambdaInfo getLambdaInfo() {
		// Builds one LambdaData entry, stored under the mode analysis id. The expression for
		// PhysicsDB.Var.C is looked up over the mode's whole selection. The entry receives, as
		// strings, its description, its first component times -i, its first component unchanged,
		// and the first component of lambda divided by -i.
		LambdaInfo lambdaInfo = new LambdaInfo();
		Expression k_lambda = new Expression("lambda");

		ArrayList alLambdaData = new ArrayList();
		Selection uncAll = ApplModeUtil.getSelection(this);

		Expression k_lambda_top = ApplModeUtil.getVariable(this, PhysicsDB.Var.C, uncAll);
		alLambdaData.add(new LambdaInfo.LambdaData(PhysicsDB.Var.C.descr(),
				k_lambda_top.times("-i").component(new int[] { 0 }).toString(), k_lambda_top.component(new int[] { 0 })
						.toString(),  k_lambda.divide("-i").component(new int[] { 0 }).toString()));

		lambdaInfo.setLambdaData(ModeAnalysisID.MODE_ANALYSIS.id(), alLambdaData);

		return lambdaInfo;
	}

	public SDimType[] supportedSDim() {
		return new SDimType[] { SDimType.THREED, SDimType.AXI2D };
	}

	public EquationSet getEquations(StudyFeature sf) {
		return new com.zentaria.solid.equations.aco.BoundaryModeEquations(sf, null, this);
	}
}
