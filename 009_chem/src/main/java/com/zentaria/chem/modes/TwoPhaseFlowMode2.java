package com.zentaria.chem.modes;

import com.zentaria.applapi.ab;
import com.zentaria.applapi.ae;
import com.zentaria.applapi.ag;
import com.zentaria.applapi.aq;
import com.zentaria.applapi.e;
import com.zentaria.applapi.q;
import com.zentaria.applapi.s;
import com.zentaria.applapi.z;
import com.zentaria.chem.util.TwoPhaseFlowModel;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.TransportAnalysisOperationProvider;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;
import com.zentaria.util.license.LicenseType;

/**
 * Two-phase flow mode with the tag "tpf"; only transient studies are offered.
 */
public class TwoPhaseFlowMode2 extends ae
{
    protected z c(e iParentUnit) {
        return new TurbulentFeatureSet();
    }
    
    protected ag b(e iParentUnit) {
        return new TransportFeatureList();
    }
    
    protected String a() {
        return "tpf";
    }    

    protected IApplField[] e(e iParentUnit) {
        // Only the two turbulence fields are gated, both by LicenseType.h; the level-set and
        // phase-field fields are always present.
        final s turbulentKineticEnergy = new s(iParentUnit.getModelApplMode(), PhysicalQuantityID.TURBULENTKINETICENERGY);
        turbulentKineticEnergy.a(new LicenseType[] { LicenseType.h });
        final s dissipationRate = new s(iParentUnit.getModelApplMode(), PhysicalQuantityID.TURBULENTDISSIPATIONRATE);
        dissipationRate.a(new LicenseType[] { LicenseType.h });
        // Both level-set and phase-field variables are always declared, whichever interface method
        // is used.
        return new IApplField[] { new ab(iParentUnit.getModelApplMode(), PhysicalQuantityID.VELOCITY), new s(iParentUnit.getModelApplMode(), Var.fj.name(), PhysicalQuantityID.PRESSURE), new s(iParentUnit.getModelApplMode(), PhysicalQuantityID.LEVELSETVARIABLE), new s(iParentUnit.getModelApplMode(), PhysicalQuantityID.PHASEFIELDVARIABLE), new s(iParentUnit.getModelApplMode(), PhysicalQuantityID.PHASEFIELDHELPVARIABLE), new s(iParentUnit.getModelApplMode(), PhysicalQuantityID.RECIPROCALLENGTH_I), turbulentKineticEnergy, dissipationRate };
    }

    protected q d(e iParentUnit) {
        return new TwoPhaseFlowModel();
    }

    protected int a(e iParentUnit) {
        return iParentUnit.getNSDims();
    }

    /**
     * One study, hM, built from transport analysis e plus a transient step, with transient
     * registered as a standalone analysis too.
     */
    protected IPhysicsStudies f(e iParentUnit) {
        aq iPhysicsStudies = new aq(iParentUnit);
        iPhysicsStudies.a(Res.hM.name(), Res.hM.descr(), Res.hM.shortName(), TransportAnalysisOperationProvider.TransportAnalysisID.b.getIcon());
        iPhysicsStudies.a(Res.hM.name(), new AnalysisID[]{ TransportAnalysisOperationProvider.TransportAnalysisID.e});
        iPhysicsStudies.a(Res.hM.name(), new AnalysisID[]{ ComAnalysisID.Transient});
        iPhysicsStudies.a(ComAnalysisID.Transient.id());
        return iPhysicsStudies;
    }
}
