/*
 * Contributing feature that defines the MaxwellDB M variable as a right-hand-side, additive vector
 * property that defaults to zero. It registers itself both as its only variable definer and as its
 * only property definition, so defineVariables, defineProperties and setDefaults below are the
 * whole behavior. It runs only at the model's largest space dimension, adds no model actions and
 * no license requirements, and shows just an equation header.
 */
package com.zentaria.mems.piezoelectric;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ContributingFeature;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ModelSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.physics.util.PiezoDB;
import com.zentaria.solid.equations.display.EquationHeader;
import com.zentaria.util.license.LicenseType;

public class ZeroVectorContribution extends ContributingFeature
	implements ResourceRegistrar, VariableDefiner
{
	public ZeroVectorContribution(ApplMode pApplAPI)
	{
		// Name, description and short name all come from the PiezoDB C resource.
		super(PiezoDB.Res.C.name(), PiezoDB.Res.C.
			descr(), PiezoDB.Res.C.shortName(), pApplAPI);
	}

	public VariableDefiner[] getContributions(PhysicsFeature pPhysFeat, ApplMode pApplAPI)
	{
		// Returning itself is what makes defineVariables run for this feature.
		return new VariableDefiner[] { this };
	}

	protected ResourceRegistrar[] getPropertyDefinitions()
	{
		return new ResourceRegistrar[] { this };
	}

	public int[] getSpaceDimensions(ApplMode pApplAPI, int pPhysDim)
	{
		// Only the largest space dimension is offered; for example, a 3D model gives {3}.
		return new int[] { pApplAPI.getSDimMax() };
	}

	public ModelSetup[] getModelActions(PhysicsFeature pPhysicsFeat, ApplMode pApplAPI)
	{
		return new ModelSetup[0];
	}

	public IApplFeature.Type getType()
	{
		return IApplFeature.Type.CONTRIBUTING;
	}

	public void defineVariables(Appl2Model pApplModel, ApplMode pApplAPI, PhysicsFeature pPhysicsFeat)
	{
		// Marked as right-hand side and additive and excluded from plots, then grouped under the
		// cU resource.
		VariableInfo varInfo = pApplModel.newVariableInfo().rightHandSide(true).add(true).doPlot(false);
		varInfo.group(MaxwellDB.Res.cU.name());
		pApplModel.defineVariable(MaxwellDB.Var.M.name(), pPhysicsFeat, varInfo);
	}

	public void defineDependencies(FeatureSetup pDesc, ApplMode pApplAPI)
	{
	}

	public void setDefaults(FeatureSetup pDesc, ApplMode pApplAPI)
	{
		// The default always has three entries, matching a three-component vector.
		pDesc.setDefault(MaxwellDB.Var.M.name(), 
			new String[] { "0", "0", "0" });
	}

	public void defineLayout(FeatureSetup pDesc, ApplMode pApplAPI)
	{
	}

	public void defineProperties(FeatureSetup pDesc, ApplMode pApplAPI)
	{
		// setShowFull(true) is set on the M property.
		pDesc.addProperty(MaxwellDB.Var.M).
			setShowFull(true);
	}

	public void defineAllowedValues(FeatureSetup pDesc, ApplMode pApplAPI)
	{
	}

	public boolean includeCoordinateSystemSetting()
	{
		// Returning true asks for the coordinate system setting.
		return true;
	}

	public EquationSet createEquations(StudyFeature pStudyFeat, PhysicsFeature pPhysicsFeat, ApplMode pApplAPI)
	{
		return new EquationHeader(pStudyFeat, pPhysicsFeat, pApplAPI);
	}

	public LicenseType[] licenseRequirements()
	{
		// An empty array means no license types are required.
		return new LicenseType[0];
	}
}
