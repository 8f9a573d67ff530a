/*
 * Defines the species transport mode, with ChemModeDefinition as factory, SpeciesEquations,
 * stationary and transient analyses and the CHEM license. Besides StandardVariableMaker, the mode
 * acts as its own variable maker. Its defineVariables adds a zero-valued reaction-rate variable
 * for each concentration field whose first component is non-empty. Solver suggestions are
 * delegated entirely to SolverSuggestions.suggest.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.CommonDiscretizationInfo;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FieldDiscretizationInfo;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.FieldVariable;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.equations.SpeciesEquations;
import com.zentaria.transport.util.MassTransportDB;
import com.zentaria.transport.util.SolverSuggestions;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class SpeciesTransportMode extends ApplMode implements VariableMaker{
    
    protected ApplModeFactory getApplModeFactory() {
        return new ChemModeDefinition();
    }
    
    @Override
    public FrameType getDefaultFrameType() {
        return FrameType.spatial;
    }

    @Override
    public IDiscretizationInfo getDiscretizationInfo(IApplField ac) {
      
        if (ac==null) {
            // A null field falls back to the concentration field, looked up by its quantity's
            // field name.
            ac=this.getApplField(PhysicalQuantityID.CONCENTRATION.fieldName());
        }
        
        // LINEAR is the default level, and the mode's number of space dimensions is passed along
        // with it.
        return new FieldDiscretizationInfo(ac,CommonDiscretizationInfo.Levels.LINEAR.tag(), this.getNSDims());
    }

    @Override
    public FeatureMaker[] getFeatureMakers() throws FlException {
       return new FeatureMaker[0];
    }

    @Override
    public VariableMaker[] getVariableMakers() throws FlException {
        // Listing this mode after StandardVariableMaker makes its defineVariables one of the
        // mode's variable makers.
        return new VariableMaker[]{new StandardVariableMaker(), this};
    }

    @Override
    public AnalysisID[] getValidAnalysisTypes() {
        // Both stationary and transient analyses are allowed.
        return new AnalysisID[]{ComAnalysisID.Stationary, ComAnalysisID.Transient};
    }

    @Override
    protected LicenseType[] licenseRequirements(AnalysisID analysis, SDimType sdim) { 
        // Only the CHEM license is required, for every analysis and dimension.
        return new LicenseType[] {LicenseType.CHEM};
    } 
    
    @Override 
    public EquationSet getEquations(StudyFeature f) {
        return  new SpeciesEquations(this,f,false,false);
    }   
    
     /**
      * Names and field variables are matched by index, so cl_names needs at least as many entries
      * as cls, or ArrayIndexOutOfBoundsException is thrown.
      */
     public void defineVariables(Appl2Model appl2cModelInterface, ApplMode appl_mode, PhysicsFeature fr){
        PhysicalQuantityID pq=PhysicalQuantityID.CONCENTRATION;
        String[] cl_names=ApplModeUtil.getVariableNames(appl_mode, pq);
        FieldVariable[] cls=appl2cModelInterface.getFieldVariables(pq);
        for (int i = 0; i < cls.length; i++) {
            // A field whose component 0 is empty gets no variable and is skipped.
            if (!cls[i].component(new int[]{0}).isEmpty()){
                // Example: for a concentration named c1, the group tag is the aU description
                // followed by "#c1", and the variable below gets the suffix "_c1".
                String group_tag= MassTransportDB.Res.aU.descr()+
                "#"+cl_names[i];
                VariableInfo addInfo=appl2cModelInterface.variableInfo().group(group_tag);
                 
                // The expression is the constant 0 over the whole mode selection. Its info marks
                // it with REACTIONRATE from com.zentaria.model.applapi, a different
                // PhysicalQuantityID from the imported one.
                appl2cModelInterface.addVariable(MassTransportDB.Var.bq, "_"+cl_names[i], new Expression("0"), 
                appl_mode.getModelApplMode().selection(), new VariableInfo[]{addInfo.add(true).id(com.zentaria.model.applapi.PhysicalQuantityID.REACTIONRATE)});                
                 
            }  
        }   
     } 
     
     @Override
    public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics p, String analysisTag){
        AutoSolverSuggestion auto=new AutoSolverSuggestion();
        // suggest fills auto; this mode adds nothing of its own and always returns exactly one
        // suggestion.
        SolverSuggestions.suggest(auto,p,analysisTag,this);
        return new AutoSolverSuggestion[]{auto};
    }
}
