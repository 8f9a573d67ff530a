/*
 * Constrains a fixed list of physical quantities on a feature's selection, and makes itself its
 * only feature maker. addConstraints fetches each quantity's variable from the model and adds a
 * constraint on its target. When the frame moves, it first defines a material-frame wrapper
 * variable and names that in the constraint info. getOverwrittenBy, getSymbolIcon and
 * buildEquations all read the same quantities array. The last two pick a result by its length and
 * first entry: two quantities mean displacement plus rotation, and one means just that quantity.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.EquationContributor;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.Equation;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.stdfeatures.ConstraintSettings;
import com.zentaria.applapi.FrameUtil;
import com.zentaria.applapi.variables.ConstraintTarget;
import com.zentaria.applapi.variables.Variable;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.applapi.variables.VariableData;

public class ConstraintFeature extends ApplFeature implements EquationContributor {
	/**
	 * Kept as passed to the constructor. If it is empty, getOverwrittenBy returns an empty array,
	 * while getSymbolIcon and buildEquations throw ArrayIndexOutOfBoundsException when they read
	 * entry 0.
	 */
	protected IPhysicalQuantity[] quantities = null;	

	public ConstraintFeature(ApplMode server, SolidDB.Res res, IPhysicalQuantity... quantities) {
		super(res.name(), res.descr(), res.shortName(), server);
		this.quantities = quantities;
	}

	public FeatureMaker[] makeFeatures(PhysicsFeature physics, ApplMode server) {
		return new FeatureMaker[] { this };
	}

	public VariableMaker[] makeVariableMakers(PhysicsFeature pf, ApplMode server) {
		return new VariableMaker[0];
	}

	public int[] getSolutionComponents(ApplMode server, int geomDim) {
		return new int[] { 0, 1 };
	}

	public IApplFeature.Type getType() {
		return IApplFeature.Type.EXCLUSIVE;
	}

	@Override
	public String[] getOverwrittenBy(IApplMode mode, int geomDim) {
		// One field name per quantity, in constructor order.
		String result[] = new String[quantities.length];
		for (int i = 0; i < quantities.length; i++) {
			result[i] = quantities[i].fieldName();
		}
		return result;
	}

	protected ResourceRegistrar[] getRegistrars() {
		// A new ConstraintSettings is created on every call.
		return new ResourceRegistrar[] { new ConstraintSettings() };
	}

	public String[] getSymbolIcon(PhysicsFeature feature) {
		// Length 2 counts as fixed without checking which two quantities are held. A single entry
		// is matched by identity (==); anything else gives null.
		if (quantities.length == 2) {
			return new String[] { "bcsymb_sme_fixed.png" };
		} else if (quantities[0] == PhysicalQuantityID.DISPLACEMENT) {
			return new String[] { "bcsymb_sme_pinned.png" };
		} else if (quantities[0] == PhysicalQuantityID.PLANEANGLE) {
			return new String[] { "bcsymb_sme_no_rotation.png" };
		}
		return null;
	}

	@Override
	public LicenseType[] licenseRequirements() {
		return new LicenseType[] { LicenseType.STRUCTURAL_MECHANICS };
	}

	@Override
	public void addConstraints(Appl2Model zentariaModel, ApplMode server, PhysicsFeature feature) {
		
		// Each quantity adds its own constraint on the same selection.
		for (IPhysicalQuantity quantity : quantities) {
			Variable variable = zentariaModel.quantity(quantity, new String[0]);
			ConstraintTarget target = variable.getConstraintTarget();
			VariableInfo info = VariableInfo.constraint(variable.getName(), feature);
			// The constraint target always comes from the original variable. Only the info is
			// switched to the wrapper's name, after the wrapper is defined on the selection with
			// shape 1 and the original's localized description.
			if (FrameUtil.hasMovingFrame(feature)) {				
				// Constrain a material-frame wrapper of the variable instead of the variable itself
				VariableData table = zentariaModel.variableData();				
				String matId = server.getFrame(FrameType.material).tag();
				Variable averageContainer = new FunctionArrayVariable(variable, matId);
				String desc = FlLocale.getString(table.getDescription(info.shape()));
				VariableInfo infoC = VariableInfo.shape(1, info.getProvider());
				infoC.description(desc);
				table.addDefinition(averageContainer.getName(), averageContainer, averageContainer,
						feature.selection(), infoC);
				info = VariableInfo.constraint(averageContainer.getName(), feature);
			}

			zentariaModel.addConstraint(target, feature.selection(), info);
		}
	}

	/**
	 * No derived variables are added; the empty body is the whole implementation.
	 */
	public void addDerivedVariables(Appl2Model model2, ApplMode m_server, PhysicsFeature feature) {
		
	}
	
	@Override
	public EquationSet buildEquations(StudyFeature studyFeature, PhysicsFeature numericalSystem, ApplMode server) {
		// Equations are written as markup strings: displacement against the zero vector, and the
		// rotation symbol gk against a scalar 0.
		String displacementVar = Equation.fieldSymbol(server,
				PhysicalQuantityID.DISPLACEMENT, true,  new String[0]);
		String beamRotations = SolidDB.Var.gk.symbol();		
		EquationSet solidEquations = new EquationSet();
		Equation displacementPinned = (new Equation(displacementVar + " = \\mathbf{0}")).build();
		Equation rotationsPinned = (new Equation(beamRotations + " = 0")).build();
		// Same branching as getSymbolIcon: two quantities add both equations, one adds its own,
		// and an unmatched single quantity returns null rather than an empty set.
		if (quantities.length == 2) {
			solidEquations.add(displacementPinned);
			solidEquations.add(rotationsPinned);
		} else if (quantities[0] == PhysicalQuantityID.DISPLACEMENT) {
			solidEquations.add(displacementPinned);
		} else if (quantities[0] == PhysicalQuantityID.PLANEANGLE) {
			solidEquations.add(rotationsPinned);
		} else {
			return null;
		}
		return solidEquations;
	}

}
