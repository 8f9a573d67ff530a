/*
 * Physics-level hooks for a flow mode built on SpfMode. It swaps in ExtendedDomainFeatureSet,
 * TransportFeatureSet and WallParticlePlotTools and sets the tag "rmspf". Its studies depend on
 * the turbulence model read from the mode's hX property: only LOW_RE_K_EPSILON adds a study, one
 * that starts with wall distance initialization.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.chem.util.WallParticlePlotTools;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.transport.turbulence.TurbulenceModelProp;
import com.zentaria.transport.util.TransportAnalysisOperationProvider;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.transport.util.TurbModelEnum;

public class TurbulentTransportMode extends SpfMode{

    @Override
    protected FeatureFactory createPhysicsFeatureSet(ApplMode m) {
        return new ExtendedDomainFeatureSet();
    }

    @Override
    protected PropertyMaker createFeatureList(ApplMode m) {
        return new TransportFeatureSet();
    }


    @Override
    protected String getTag() {
        return "rmspf";
    }

    @Override
    protected IPhysicsStudies createPhysicsStudies(ApplMode mode) {
        PhysicsStudies spl=new PhysicsStudies(mode);
        // Laminar flow is the default when the mode has no turbulence-model property.
        TurbModelEnum.RANSModel t=TurbModelEnum.RANSModel.LAMINAR;
        // hasProp guards the lookup, but the cast assumes the hX property is a TurbulenceModelProp
        // and throws ClassCastException otherwise.
        if (mode.hasProp(TransportDB.Res.hX.name())){
            TurbulenceModelProp p=(TurbulenceModelProp)mode.getProp(TransportDB.Res.hX.name());
            t =p.getRANSModel(mode);
        }
        // With the low Reynolds number k-epsilon model, the study runs the wall distance
        // initialization first and then a transient step. Transient is also registered as an
        // available analysis.
        if (t==TurbModelEnum.RANSModel.LOW_RE_K_EPSILON){
                   // This uses the same hM study name, descriptor and icon as LevelSetFactory's
                   // study, but the first step is WallDistanceInit instead of phase
                   // initialization.
                   spl.addStudy(TransportDB.Res.hM.name(), 
                   TransportDB.Res.hM.descr(),
                   TransportDB.Res.hM.shortName(), 
                   TransportAnalysisOperationProvider.TransportAnalysisID.TransientWithInitialization.getIcon());
                   spl.addSteps(TransportDB.Res.hM.name(),
                   new AnalysisID[]{TransportAnalysisOperationProvider.TransportAnalysisID.WallDistanceInit});
                   spl.addSteps(TransportDB.Res.hM.name(),
                   new AnalysisID[]{ComAnalysisID.Transient});
                   spl.addAnalysis(ComAnalysisID.Transient.id());   
        }
        // For every other model, including the laminar default, no study is added here.
        return spl;
    }

    @Override
    protected PostInfoMaker createPlotTools(ApplMode m) {
        return  new WallParticlePlotTools();
    }
    
}
