package com.zentaria.chem.modes;

import com.zentaria.chem.util.MixturePhaseInitializer;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.TransportDB;

/**
 * Interface "mm" with seven fields: velocity, pressure, dispersed phase volume fraction, slip
 * velocity, number density and the two turbulence quantities.
 */
public class MixtureFlowInterface extends com.zentaria.applapi.ae {
    protected com.zentaria.applapi.z c(com.zentaria.applapi.e applMode) {
        return new ReactionFeatureSetup();
    }

    protected com.zentaria.applapi.ag b(com.zentaria.applapi.e applMode) {
        return new TransportStudySetup();
    }

    protected String a() {
        return "mm";
    }

    protected IApplField[] e(com.zentaria.applapi.e applMode) {
        // Velocity, volume fraction and number density get explicit variable names and
        // descriptions; the other fields use defaults from their quantity ID.
        return new com.zentaria.applapi.s[]{new com.zentaria.applapi.ab(applMode.getModelApplMode(), PhysicalQuantityID.VELOCITY.varName(), TransportDB.Res.ix.descr(), PhysicalQuantityID.VELOCITY, FrameType.spatial), new com.zentaria.applapi.s(applMode.getModelApplMode(), TransportDB.Var.fj.name(), PhysicalQuantityID.PRESSURE), new com.zentaria.applapi.s(applMode.getModelApplMode(), PhysicalQuantityID.DISPERSEDPHASEVOLUMEFRACTION.varName(), TransportDB.Res.iF.descr(), PhysicalQuantityID.DISPERSEDPHASEVOLUMEFRACTION), new com.zentaria.applapi.s(applMode.getModelApplMode(), PhysicalQuantityID.SLIPVELOCITY), new com.zentaria.applapi.s(applMode.getModelApplMode(), PhysicalQuantityID.NUMBERDENSITY.varName(), TransportDB.Res.ev.descr(), PhysicalQuantityID.NUMBERDENSITY), new com.zentaria.applapi.s(applMode.getModelApplMode(), PhysicalQuantityID.TURBULENTDISSIPATIONRATE), new com.zentaria.applapi.s(applMode.getModelApplMode(), PhysicalQuantityID.TURBULENTKINETICENERGY)};
    }

    protected com.zentaria.applapi.q d(com.zentaria.applapi.e applMode) {
        return new MixturePhaseInitializer();
    }

    /**
     * Returns the space dimension count taken straight from the mode.
     */
    protected int a(com.zentaria.applapi.e applMode) {
        return applMode.getNSDims();
    }
}
