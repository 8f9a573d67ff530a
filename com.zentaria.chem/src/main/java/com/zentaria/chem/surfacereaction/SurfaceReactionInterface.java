/*
 * Acts as the mode object of the surface reaction interface. It supplies its factory, the spatial
 * frame as the default, discretization of the surface concentration field, the study types allowed
 * for the mode's space dimension, the license set, an interface equation system and one automatic
 * solver suggestion. It adds no feature makers of its own and only a single standard variable
 * maker.
 */
package com.zentaria.chem.surfacereaction;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.CommonDiscretizationInfo;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FieldDiscretizationInfo;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.transport.system.InterfaceEquationSystem;
import com.zentaria.transport.util.SolverSuggestionUtil;
import com.zentaria.transport.util.TransportInterface;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

/**
 * The mode class of the surface reaction interface, which ties together the 
 * factories, discretization, studies, licenses and equations of the interface.
 */
public class SurfaceReactionInterface extends ApplMode implements TransportInterface
{
	protected ApplModeFactory getApplModeFactory() { return new SurfaceReactionFactory(); }
	public FrameType getDefaultFrameType() { return FrameType.spatial; }

    /**
     * Uses the surface concentration field when no field is given.
     */
    @Override
    public IDiscretizationInfo getDiscretizationInfo(IApplField field) 
    {
        // Callers may pass null to mean the main field, which is then looked up by the surface
        // concentration field name.
        if (field == null)
        {
            field = this.getApplField(PhysicalQuantityID.SURFACECONCENTRATION.fieldName());
        }
        // Discretization always uses the default level and the mode's number of space dimensions,
        // whichever field is passed.
        return new FieldDiscretizationInfo(field, CommonDiscretizationInfo.Levels.DEFAULT.level(), getNSDims());

    }
	
    
    @Override
    public FeatureMaker[] getFeatureMakers() throws FlException
    { 
    	return new FeatureMaker[]{};      
    }
    
    @Override
    public VariableMaker[] getVariableMakers() throws FlException
    {
    	return new VariableMaker[] {new StandardVariableMaker()};
    }

	@Override
	public AnalysisID[] getValidAnalysisTypes()
	{
		// Any dimension count other than one allows stationary, transient and frequency studies.
		if (getNSDims() == 1) {
			
			// One-dimensional models have no stationary study
			return new AnalysisID[] {
				ComAnalysisID.Transient, ComAnalysisID.Frequency
			};
		}
		return new AnalysisID []
            {
                ComAnalysisID.Stationary,
                ComAnalysisID.Transient,
                ComAnalysisID.Frequency
            };
	}

    @Override
    protected LicenseType[] licenseRequirements(AnalysisID analysis,
    		SDimType sDimType)
    {
    	// The same four licenses are required for every analysis and space dimension type, and
    	// both arguments are ignored.
    	return new LicenseType[] { LicenseType.CHEMISTRY,
                LicenseType.MASS_TRANSPORT, LicenseType.REACTION_KINETICS, LicenseType.SURFACE_CHEMISTRY };
    }
    
	@Override
	public EquationSet getEquations(StudyFeature studyFeature)
	{
		// Builds a new equation system on every call, with both boolean flags false and a null
		// final argument.
		return new InterfaceEquationSystem(this, studyFeature, false, false, null);

	}

    @Override
    public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics physics, String interfaceTag)
    {
        AutoSolverSuggestion solver = new AutoSolverSuggestion();
        
        // The helper fills in the suggestion from the physics, the interface tag and this mode
        // before it is returned as the only entry.
        SolverSuggestionUtil.finishSuggestion(solver, physics, interfaceTag, this);
        
        return new AutoSolverSuggestion[] {solver};
    }
 
    public String getInterfaceName() {
    	return "surfacereaction";
    }
 
 }
