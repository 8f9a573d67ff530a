package com.zentaria.chem.modes;

import com.zentaria.applapi.ab;
import com.zentaria.applapi.ae;
import com.zentaria.applapi.ag;
import com.zentaria.applapi.e;
import com.zentaria.applapi.q;
import com.zentaria.applapi.s;
import com.zentaria.applapi.z;
import com.zentaria.chem.util.BubbleFlowModel;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;

/**
 * Bubble flow mode with the tag "bf"; its field list carries no license gates.
 */
public class BubbleFlowMode extends ae
{
    protected z c(final e iParentUnit) {
        return new LaminarFeatureSet();
    }
    
    protected ag b(final e iParentUnit) {
        return new TransportFluxSetup();
    }
    
    protected String a() {
        return "bf";
    }
    
    protected IApplField[] e(final e iParentUnit) {
        // Velocity uses the spatial frame and a description from Res.iw; number density takes its
        // description from Res.eO instead of the default.
        return new s[] { new ab(iParentUnit.getModelApplMode(), PhysicalQuantityID.VELOCITY.varName(), Res.iw.descr(), PhysicalQuantityID.VELOCITY, FrameType.spatial), new s(iParentUnit.getModelApplMode(), Var.fj.name(), PhysicalQuantityID.PRESSURE), new s(iParentUnit.getModelApplMode(), PhysicalQuantityID.EFFECTIVEGASDENSITY), new s(iParentUnit.getModelApplMode(), PhysicalQuantityID.NUMBERDENSITY.varName(), Res.eO.descr(), PhysicalQuantityID.NUMBERDENSITY), new s(iParentUnit.getModelApplMode(), PhysicalQuantityID.TURBULENTDISSIPATIONRATE), new s(iParentUnit.getModelApplMode(), PhysicalQuantityID.TURBULENTKINETICENERGY) };
    }
    
    protected q d(final e iParentUnit) {
        return new BubbleFlowModel();
    }
    
    protected int a(final e iParentUnit) {
        return iParentUnit.getNSDims();
    }
}
