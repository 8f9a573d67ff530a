/*
 * Defines the two-phase flow mode with suffix tpf: a TurbulentFeatureSet for features, a
 * TransportFeatureList for variables, PhaseSplitPlotTools for results, eight dependent fields and
 * a single study. Every field is attached to the parent unit's model mode, and the space dimension
 * count is taken from that unit. The study set is fixed and reads no unit property, unlike
 * SpfMode, which picks its studies from the turbulence model.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.FramedApplField;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.chem.util.PhaseSplitPlotTools;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.TransportAnalysisOperationProvider;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;
import com.zentaria.util.license.LicenseType;

public class TwoPhaseFlowMode2 extends ApplModeFactory
{
    protected FeatureFactory createFeatureMaker(ApplMode iParentUnit) {
        return new TurbulentFeatureSet();
    }
    
    protected PropertyMaker createVariableMaker(ApplMode iParentUnit) {
        return new TransportFeatureList();
    }
    
    protected String getSuffix() {
        return "tpf";
    }    

    protected IApplField[] createFields(ApplMode iParentUnit) {
        // Only the two turbulence fields are gated, both by LicenseType.CFD; the level-set and
        // phase-field fields are always present.
        final ApplField turbulentKineticEnergy = new ApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.TURBULENTKINETICENERGY);
        turbulentKineticEnergy.setLicenses(new LicenseType[] { LicenseType.CFD });
        final ApplField dissipationRate = new ApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.TURBULENTDISSIPATIONRATE);
        dissipationRate.setLicenses(new LicenseType[] { LicenseType.CFD });
        // Order is velocity, pressure named Var.fj, level set, phase field, its help variable and
        // RECIPROCALLENGTH_I, with the two license-gated turbulence fields last.
        return new IApplField[] { new FramedApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.VELOCITY), new ApplField(iParentUnit.getModelApplMode(), Var.fj.name(), PhysicalQuantityID.PRESSURE), new ApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.LEVELSETVARIABLE), new ApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.PHASEFIELDVARIABLE), new ApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.PHASEFIELDHELPVARIABLE), new ApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.RECIPROCALLENGTH_I), turbulentKineticEnergy, dissipationRate };
    }

    protected PostInfoMaker createPostInfoMaker(ApplMode iParentUnit) {
        return new PhaseSplitPlotTools();
    }

    protected int getSDimCount(ApplMode iParentUnit) {
        // Passes the parent unit's dimension count through unchanged.
        return iParentUnit.getNSDims();
    }

    /**
     * One study, hM, built from the phase initialization plus a transient step, with transient
     * registered as a standalone analysis too.
     */
    protected IPhysicsStudies createStudies(ApplMode iParentUnit) {
        PhysicsStudies iPhysicsStudies = new PhysicsStudies(iParentUnit);
        // Reuses the TransientWithInitialization icon that SpfMode gives its own hM study, but the
        // first step here is PhaseInitialization rather than WallDistanceInit.
        iPhysicsStudies.addStudy(Res.hM.name(), Res.hM.descr(), Res.hM.shortName(), TransportAnalysisOperationProvider.TransportAnalysisID.TransientWithInitialization.getIcon());
        iPhysicsStudies.addStudyStep(Res.hM.name(), new AnalysisID[]{ TransportAnalysisOperationProvider.TransportAnalysisID.PhaseInitialization});
        iPhysicsStudies.addStudyStep(Res.hM.name(), new AnalysisID[]{ ComAnalysisID.Transient});
        // Only Transient is registered as a standalone analysis. PhaseInitialization is not,
        // whereas SpfMode also registers its initialization and stationary analyses.
        iPhysicsStudies.addAnalysis(ComAnalysisID.Transient.id());
        return iPhysicsStudies;
    }
}
