/*
 * Defines the mixture-model flow mode. It uses MixtureFlowInterface as its factory, the spatial
 * frame, one StandardVariableMaker and no feature makers. It allows stationary and transient
 * studies, 2D, 3D and axisymmetric 2D, and a CFD license. The RANS model read from the hX
 * turbulence property, laminar when that property is absent, chooses the description. The same
 * model chooses whether the solver suggestion gets a turbulence step before its flow step.
 * Equations come from MixtureModelEquations.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.chem.util.ChemApplModeID;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.transport.equations.MixtureModelEquations;
import com.zentaria.transport.turbulence.TurbulenceModelProp;
import com.zentaria.transport.util.FluidDiscretizationInfo;
import com.zentaria.transport.util.SolverSuggestionUtil;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TurbModelEnum;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.transport.util.TransportNode;

/**
 * The Mixture Model Mode
 */
public class MixtureModelMode extends ApplMode
{
	protected ApplModeFactory getApplModeFactory()
	{
		return new MixtureFlowInterface();
	}
	public FrameType getDefaultFrameType()
	{
		return FrameType.spatial;
	}
	public IDiscretizationInfo getDiscretizationInfo( IApplField field)
	{
		// With no field given, discretization falls back to the velocity field, looked up by the
		// quantity's field name.
		if ( field == null )
			field = getApplField(PhysicalQuantityID.VELOCITY.fieldName());

		// Linear is the default key, and linear, quadratic and cubic are the levels offered.
		return new FluidDiscretizationInfo( field, this, FluidDiscretizationInfo.FluidLevels.LINEAR.getKey(),
				new FluidDiscretizationInfo.FluidLevels[] {
				FluidDiscretizationInfo.FluidLevels.LINEAR, FluidDiscretizationInfo.FluidLevels.QUADRATIC, FluidDiscretizationInfo.FluidLevels.CUBIC });
	}
	public FeatureMaker[] getFeatureMakers() throws FlException
	{ 
		return new FeatureMaker[]{}; 
	}
	public VariableMaker[] getVariableMakers() throws FlException
	{ 
		return new VariableMaker[]{new StandardVariableMaker()};
	}
	public void setDefaultProp( ApplModeID id, Physics pho)
	{
		// The cast expects a ChemApplModeID, and any other ApplModeID type throws
		// ClassCastException. Only TurbulentMixtureModel writes defaults: two entries on the hX
		// property. Every other constant leaves pho unchanged.
		ChemApplModeID cmid = (ChemApplModeID)id;
		switch ( cmid)
		{    
		case TurbulentMixtureModel:
			pho.prop( Res.hX.name()).set( Res.hW.name(), Res.fY.name());
			pho.prop( Res.hX.name()).set( Res.hU.name(), Res.cW.name());
		}    
	}
	public AnalysisID[] getValidAnalysisTypes()
	{
		return new AnalysisID[] { ComAnalysisID.Stationary, ComAnalysisID.Transient};
	}
	public SDimType[] supportedSDim()
	{
		return new SDimType[]{com.zentaria.model.applapi.SDimType.TWOD, com.zentaria.model.applapi.SDimType.THREED, com.zentaria.model.applapi.SDimType.AXI2D};
	}
	public String getDescr()
	{
		// Laminar is the fallback when hX is missing. Only K_EPSILON gives the turbulent
		// description, and any other RANS model gets the laminar one.
		TurbModelEnum.RANSModel model = TurbModelEnum.RANSModel.LAMINAR;
		if (hasProp( Res.hX.name()))
			model = (( TurbulenceModelProp)getProp( Res.hX.name())).getRANSModel( this);
		switch (model)
		{
		case K_EPSILON:
			return ChemApplModeID.TurbulentMixtureModel.getDescr();
		default:
			return ChemApplModeID.LaminarMixtureModel.getDescr();
		}
	}
	public IAutoSolverSuggestion[] getAutoSolverSuggestions( Physics pho, String verbose_name)
	{
		// The number-density variable is added to the flow step only when the gK string is exactly
		// "1". Any other value leaves it out.
		boolean addNumberDensity = TransportNode.prop(this, Res.gK.name()).getString( Res.gK.name()).equals("1");

		AutoSolverSuggestion sor;
		sor = new AutoSolverSuggestion();
		TurbModelEnum.RANSModel model = TurbModelEnum.RANSModel.LAMINAR;
		if ( hasProp( Res.hX.name()))
			model = ( (TurbulenceModelProp)getProp( Res.hX.name())).getRANSModel( this);
		// For k-epsilon the turbulence step is added before the flow step, so the single
		// suggestion then holds two steps in that order.
		if ( model == TurbModelEnum.RANSModel.K_EPSILON)
		{
			SolverSuggestionUtil.SolverOptions opts = new SolverSuggestionUtil.SolverOptions();
			// Solver settings for the turbulence step: constant damping, termination by iteration
			// tolerance, Jacobian update on first, a limit of 100 iterations and 4 sub-iterations.
			// The two variableLimits entries and the two damping factors (0.8, 0.5) match the two
			// turbulence variables by count.
			opts.dampingMode = "const";
			opts.terminationMethod = "itertol";
			opts.jacobianUpdate = "onfirst";
			opts.iterationLimit = 100.;
			opts.subIterations = 4;
			opts.variableLimits.add( "0");
			opts.variableLimits.add( "0");
			opts.dampingFactors[0] = .8000;
			opts.dampingFactors[1] = .5000;
			opts.solverKind = "coupled";

			String vars[] = new String[2];
			// Only the first variable name of each quantity is used: dissipation rate in slot 0,
			// kinetic energy in slot 1.
			vars[0] =  ApplModeUtil.getVariableNames( this, PhysicalQuantityID.TURBULENTDISSIPATIONRATE)[0];
			vars[1] =  ApplModeUtil.getVariableNames( this, PhysicalQuantityID.TURBULENTKINETICENERGY)[0];
			SolverSuggestionUtil.addTurbulenceStep( sor,
					vars,
					this, verbose_name,
					opts );
		}
		// Velocity is passed by its quantity name, while pressure and volume fraction use their
		// first variable names.
		String vel = ApplModeUtil.getQuantityName(this, PhysicalQuantityID.VELOCITY, new String[0]);
		String pres =  ApplModeUtil.getVariableNames( this, PhysicalQuantityID.PRESSURE)[0];
		String cdisp =  ApplModeUtil.getVariableNames( this, PhysicalQuantityID.DISPERSEDPHASEVOLUMEFRACTION)[0];
		// The flow step solves four variables when number density is on and three otherwise.
		if ( addNumberDensity)
		{
			String ndense =  ApplModeUtil.getVariableNames( this, PhysicalQuantityID.NUMBERDENSITY)[0];
			SolverSuggestionUtil.addFlowStep( sor,
					new String[] {vel, pres, cdisp, ndense},
					verbose_name, this);
		}
		else
			SolverSuggestionUtil.addFlowStep( sor,
					new String[] {vel, pres, cdisp},
					verbose_name, this);
		IAutoSolverSuggestion retval[];
		retval = new AutoSolverSuggestion[] {sor};
		return retval;
	}
	protected LicenseType[] licenseRequirements( AnalysisID analysisID, SDimType spaceType)
	{
		return new LicenseType[]{ LicenseType.CFD};
	}
	public EquationSet getEquations(StudyFeature sf)
	{  
		EquationSet e = new MixtureModelEquations(this,sf,false);
		return e;
	}
}
