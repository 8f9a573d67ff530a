package com.zentaria.chem.modes;

import com.zentaria.chem.util.BubblyPhaseInitializer;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.TransportDB;

/**
 * Interface "ee" with two velocity fields, uc and ud, where ud carries the extra "d" tag, plus
 * pressure and the dispersed phase volume fraction.
 */
public class ElectroChemInterface extends com.zentaria.applapi.ae {
    protected com.zentaria.applapi.z c(com.zentaria.applapi.e applMode) {
        return new SurfaceFeatureSet();
    }

    protected com.zentaria.applapi.ag b(com.zentaria.applapi.e applMode) {
        return new ReactionFeatureList();
    }

    protected String a() {
        return "ee";
    }

    protected IApplField[] e(com.zentaria.applapi.e applMode) {
        // The names uc and ud are fixed strings; other code that looks these fields up by name
        // must use the same strings.
        return new com.zentaria.applapi.s[]{new com.zentaria.applapi.ab(applMode.getModelApplMode(), "uc", TransportDB.Res.iz.descr(), PhysicalQuantityID.VELOCITY, FrameType.spatial), new com.zentaria.applapi.ab(applMode.getModelApplMode(), "ud", TransportDB.Res.iA.descr(), PhysicalQuantityID.VELOCITY, "d", FrameType.spatial), new com.zentaria.applapi.s(applMode.getModelApplMode(), TransportDB.Var.fj.name(), PhysicalQuantityID.PRESSURE), new com.zentaria.applapi.s(applMode.getModelApplMode(), PhysicalQuantityID.DISPERSEDPHASEVOLUMEFRACTION.varName(), TransportDB.Res.iF.descr(), PhysicalQuantityID.DISPERSEDPHASEVOLUMEFRACTION)};
    }

    protected com.zentaria.applapi.q d(com.zentaria.applapi.e applMode) {
        return new BubblyPhaseInitializer();
    }

    protected int a(com.zentaria.applapi.e applMode) {
        return applMode.getNSDims();
    }
}
