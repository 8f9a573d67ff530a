/*
 * Piezoelectric material model built on MaterialModelFeature. It adds strain and field mode
 * properties and sets defaults and allowed values for these and for the charge mode.
 * getContributions adds a charge, strain or field source on top of the superclass's definers
 * whenever the matching mode holds one of its two accepted values. The three source classes are
 * always registered as feature descriptors and property definitions, and the property definitions
 * also include the inner DefaultValueSettings. createEquations shows a header, the piezoelectric
 * equations and the solid and electric equation sets, or a no-equations note when both sets are
 * empty.
 */
package com.zentaria.mems.piezoelectric;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.Equation;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ModelSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.maxwell.equations.electrostatics.ElectricDomainEquations;
import com.zentaria.mems.equations.piezoelectric.PiezoelectricEquations;
import com.zentaria.mems.piezoelectric2.PiezoChargeSource;
import com.zentaria.mems.piezoelectric2.PiezoFieldSource;
import com.zentaria.mems.piezoelectric2.PiezoStrainSource;
import com.zentaria.model.applapi.IValidValueProvider;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.physics.util.EquationMessages;
import com.zentaria.physics.util.PiezoDB;
import com.zentaria.solid.equations.display.EquationHeader;
import com.zentaria.solid.equations.display.SolidDomainEquations;
import com.zentaria.solid.features.sme.MaterialModelFeature;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.validation.PropertyGroupValueProvider;

import java.util.Arrays;
import java.util.Vector;

public class PiezoelectricPhysics extends MaterialModelFeature
{
	public PiezoelectricPhysics(ApplMode pApplAPI)
	{
		super(PiezoDB.Res.g, pApplAPI, PiezoDB.Res.z.name());
	}

	public ModelSetup[] getModelActions(PhysicsFeature pPhysicsFeat, ApplMode pApplAPI)
	{
		// Uses the superclass's model actions unchanged.
		return super.getModelActions(pPhysicsFeat, pApplAPI);
	}

	public VariableDefiner[] getContributions(PhysicsFeature pPhysicsFeat, ApplMode pApplAPI)
	{
		Vector c = new Vector(Arrays.asList(super.getContributions(pPhysicsFeat, pApplAPI)));
		String piezoChargeMode = pPhysicsFeat.getString(SolidDB.Res.ak.name());
		// A charge source is added for mode n or o; with the default from setDefaults (n) it is
		// always added.
		if ((piezoChargeMode.equals(PiezoDB.Res.n.name())) || (piezoChargeMode.equals(PiezoDB.Res.o.name()))) {
			c.add(new PiezoChargeSource());
		}
		String piezoStrainMode = pPhysicsFeat.getString(PiezoDB.Res.e.name());
		// Strain and field sources follow the same pattern with p/q and r/s; both modes default to
		// v, so they are added only if v's name equals one of those.
		if ((piezoStrainMode.equals(PiezoDB.Res.p.name())) || (piezoStrainMode.equals(PiezoDB.Res.q.name()))) {
			c.add(new PiezoStrainSource());
		}
		String piezoFieldMode = pPhysicsFeat.getString(PiezoDB.Res.j.name());
		if ((piezoFieldMode.equals(PiezoDB.Res.r.name())) || (piezoFieldMode.equals(PiezoDB.Res.s.name()))) {
			c.add(new PiezoFieldSource());
		}
		// The raw Vector is turned into a typed array; every element added here implements
		// VariableDefiner.
		return (VariableDefiner[])c.toArray(new VariableDefiner[0]);
	}

	/**
	 * Unlike getContributions, these descriptors are added whatever the modes hold.
	 */
	public ApplFeature[] getFeatureDescriptors()
	{
		Vector c = new Vector(Arrays.asList(super.getFeatureDescriptors()));
		c.add(new PiezoChargeSource());
		c.add(new PiezoStrainSource());
		c.add(new PiezoFieldSource());
		return (ApplFeature[])c.toArray(new ApplFeature[0]);
	}

	protected ResourceRegistrar[] createPropertyDefinitions()
	{
		// DefaultValueSettings is appended last, after the three source registrars.
		Vector c = new Vector(Arrays.asList(super.createPropertyDefinitions()));
		c.add(new PiezoChargeSource());
		c.add(new PiezoStrainSource());
		c.add(new PiezoFieldSource());
		c.add(new DefaultValueSettings());
		return (ResourceRegistrar[])c.toArray(new ResourceRegistrar[0]);
	}

	public void defineProperties(FeatureSetup pBesselUserDefSubgroupDescr, ApplMode pApplAPI)
	{
		super.defineProperties(pBesselUserDefSubgroupDescr, pApplAPI);
		// Only the strain (e) and field (j) mode properties are added here; the charge mode (ak)
		// is defaulted and restricted below without being added in this method.
		pBesselUserDefSubgroupDescr.addProperty(PiezoDB.Res.e.name(), PiezoDB.Res.e.
			descr());
		pBesselUserDefSubgroupDescr.addProperty(PiezoDB.Res.j.name(), PiezoDB.Res.j.
			descr());
	}

	public void setDefaults(FeatureSetup pBesselUserDefSubgroupDescr, ApplMode pApplAPI)
	{
		super.setDefaults(pBesselUserDefSubgroupDescr, pApplAPI);
		pBesselUserDefSubgroupDescr.setDefault(SolidDB.Res.ak.name(), PiezoDB.Res.n.
			name());
		pBesselUserDefSubgroupDescr.setDefault(PiezoDB.Res.e.name(), PiezoDB.Res.v.
			name());
		pBesselUserDefSubgroupDescr.setDefault(PiezoDB.Res.j.name(), PiezoDB.Res.v.
			name());
	}

	public void defineAllowedValues(FeatureSetup pBesselUserDefSubgroupDescr, ApplMode pApplAPI)
	{
		super.defineAllowedValues(pBesselUserDefSubgroupDescr, pApplAPI);
		// Each allowed-values table is a row of names over a row of descriptions, so each mode
		// lists exactly one option here: n, p or r.
		pBesselUserDefSubgroupDescr.setAllowedValues(SolidDB.Res.ak.name(), 
			new String[][] { { PiezoDB.Res.n.name() }, { PiezoDB.Res.n.
			descr() } });

		pBesselUserDefSubgroupDescr.setAllowedValues(PiezoDB.Res.e.name(), 
			new String[][] { { PiezoDB.Res.p.name() }, { PiezoDB.Res.p.descr() } });

		pBesselUserDefSubgroupDescr.setAllowedValues(PiezoDB.Res.j.name(), 
			new String[][] { { PiezoDB.Res.r.name() }, { PiezoDB.Res.r.descr() } });

		// Each mode also gets a PropertyGroupValueProvider for group c with the name E and the
		// second accepted value (o, q or s), which matches the second option tested in
		// getContributions.
		pBesselUserDefSubgroupDescr.setValidValueProviders(SolidDB.Res.ak.name(), 
			new IValidValueProvider[] { new PropertyGroupValueProvider(new StringBuilder().append(PiezoDB.Res.c.name()).toString(), 
			new String[] { PiezoDB.Res.E.name() }, 
			PiezoDB.Res.o) });

		pBesselUserDefSubgroupDescr.setValidValueProviders(PiezoDB.Res.e.name(), 
			new IValidValueProvider[] { new PropertyGroupValueProvider(new StringBuilder().append(PiezoDB.Res.c.name()).toString(), 
			new String[] { PiezoDB.Res.E.name() }, 
			PiezoDB.Res.q) });

		pBesselUserDefSubgroupDescr.setValidValueProviders(PiezoDB.Res.j.name(), 
			new IValidValueProvider[] { new PropertyGroupValueProvider(new StringBuilder().append(PiezoDB.Res.c.name()).toString(), 
			new String[] { PiezoDB.Res.E.name() }, 
			PiezoDB.Res.s) });
	}

	public EquationSet createEquations(StudyFeature pStudyFeat, PhysicsFeature pPhysicsFeat, ApplMode pApplAPI)
	{
		EquationSet equations = new EquationSet();
		EquationSet solidEquations = new SolidDomainEquations(pStudyFeat, pPhysicsFeat, pApplAPI);
		EquationSet electricEquations = new ElectricDomainEquations(pStudyFeat, pPhysicsFeat, pApplAPI);
		// Show a note instead when neither the solid nor the electric part has equations to show
		if ((solidEquations.size() < 1) && (electricEquations.size() < 1)) {
			equations.add(new Equation(EquationMessages.noEquations()));
		}
		else {
			// The display order is header, piezoelectric coupling, solid part, then electric part.
			equations.add(new EquationHeader(pStudyFeat, pPhysicsFeat, pApplAPI));
			equations.add(new PiezoelectricEquations(pStudyFeat, pPhysicsFeat, pApplAPI));
			equations.add(solidEquations);
			equations.add(electricEquations);
		}
		return equations;
	}

	/**
	 * Only defineAllowedValues does anything: it restricts the charge mode to bO and the strain
	 * and field modes to v, the value those two default to.
	 */
	public class DefaultValueSettings
		implements ResourceRegistrar
	{
		public void defineDependencies(FeatureSetup pBesselUserDefSubgroupDescr, ApplMode pApplAPI)
		{
		}

		public void setDefaults(FeatureSetup pBesselUserDefSubgroupDescr, ApplMode pApplAPI)
		{
		}

		public void defineLayout(FeatureSetup pBesselUserDefSubgroupDescr, ApplMode pApplAPI)
		{
		}

		public void defineProperties(FeatureSetup pBesselUserDefSubgroupDescr, ApplMode pApplAPI)
		{
		}

		public void defineAllowedValues(FeatureSetup pBesselUserDefSubgroupDescr, ApplMode pApplAPI)
		{
			pBesselUserDefSubgroupDescr.setAllowedValues(SolidDB.Res.ak.name(), new String[][] { { SolidDB.Res.bO
				.name() },
				{ SolidDB.Res.bO.descr() } });
			pBesselUserDefSubgroupDescr.setAllowedValues(PiezoDB.Res.e.name(), 
				new String[][] { { PiezoDB.Res.v.name() }, { PiezoDB.Res.v.descr() } });

			pBesselUserDefSubgroupDescr.setAllowedValues(PiezoDB.Res.j.name(), 
				new String[][] { { PiezoDB.Res.v.name() }, { PiezoDB.Res.v.descr() } });
		}
	}
}
