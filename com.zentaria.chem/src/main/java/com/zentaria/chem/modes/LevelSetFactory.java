/*
 * Factory for the level set mode, returned by LevelSetTransportMode.getApplModeFactory. It
 * supplies the feature set, the global definitions, two fields, the standard plot defaults and the
 * tag "ls". It also builds one study that chains phase initialization into a transient step, and
 * it reports the mode's own dimension count.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.TransportAnalysisOperationProvider;
import com.zentaria.transport.util.TransportDB;

public class LevelSetFactory  extends ApplModeFactory{
    
    @Override
    protected FeatureFactory createPhysicsFeatureSet(ApplMode m){
        return  new TransportFeatureSet3();
    }
    
    @Override
    protected  PropertyMaker createFeatureList(ApplMode m){
        return  new TransportGlobalDefs();
    }
    
    protected String getTag(){
        return "ls";
    }
    
    @Override
    protected IApplField[] createFields(ApplMode m) {
        // Two fields are created on the model's mode: phi, labelled Level_set_variable for
        // LEVELSETVARIABLE, and one built from RECIPROCALLENGTH_I alone.
        return new ApplField[]{new ApplField(m.getModelApplMode(), 
                "phi", "Level_set_variable", PhysicalQuantityID.LEVELSETVARIABLE),
        new ApplField(m.getModelApplMode(), PhysicalQuantityID.RECIPROCALLENGTH_I),
        };

    }  
    @Override
    protected PostInfoMaker createPlotTools(ApplMode m) {
                return new StandardPlotDefaults();
    } 
   
    protected int getSDim(ApplMode m){
        // Passes the mode's number of space dimensions through unchanged.
        return m.getNSDims();
    }
     
    protected IPhysicsStudies createPhysicsStudies(ApplMode m){
        PhysicsStudies std=new PhysicsStudies(m);
    
        // The study runs the phase initialization first, then a transient step, which matches the
        // analysis types allowed in LevelSetTransportMode.
        std.addStudy(TransportDB.Res.hM.name(), 
        TransportDB.Res.hM.descr(),
        TransportDB.Res.hM.shortName(), 
        TransportAnalysisOperationProvider.TransportAnalysisID.TransientWithInitialization.getIcon());

        // Both addSteps calls use the same key, hM.name(), as addStudy above, which is what
        // attaches the steps to that study.
        std.addSteps(TransportDB.Res.hM.name(),
        new AnalysisID[]{TransportAnalysisOperationProvider.TransportAnalysisID.PhaseInitialization});            
        std.addSteps(TransportDB.Res.hM.name(),
        new AnalysisID[]{ComAnalysisID.Transient});        
        // Transient is also registered on its own, by its id string, besides being a step of the
        // study.
        std.addAnalysis(ComAnalysisID.Transient.id());
        return std;
    }
   
}
