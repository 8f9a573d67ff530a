/*
 * Mode factory with suffix "mm" that pairs ReactionFeatureSetup for features with
 * TransportStudySetup for properties, and uses MixturePhaseInitializer for post info. It declares
 * seven fields: velocity, pressure, dispersed-phase volume fraction, slip velocity, number
 * density, turbulent dissipation rate and turbulent kinetic energy, all on the model's ApplMode.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.FramedApplField;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.chem.util.MixturePhaseInitializer;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.TransportDB;

public class MixtureFlowInterface extends ApplModeFactory {
    protected FeatureFactory createFeatureMaker(ApplMode applMode) {
        return new ReactionFeatureSetup();
    }

    protected PropertyMaker createVariableMaker(ApplMode applMode) {
        return new TransportStudySetup();
    }

    protected String getSuffix() {
        return "mm";
    }

    protected IApplField[] createFields(ApplMode applMode) {
        // Only velocity is framed, in FrameType.spatial. Velocity, volume fraction and number
        // density take names from varName() and descriptions from TransportDB.Res. Pressure is
        // named by TransportDB.Var.fj, and slip velocity and the two turbulence fields pass only
        // the quantity ID.
        return new ApplField[]{new FramedApplField(applMode.getModelApplMode(), PhysicalQuantityID.VELOCITY.varName(), TransportDB.Res.ix.descr(), PhysicalQuantityID.VELOCITY, FrameType.spatial), new ApplField(applMode.getModelApplMode(), TransportDB.Var.fj.name(), PhysicalQuantityID.PRESSURE), new ApplField(applMode.getModelApplMode(), PhysicalQuantityID.DISPERSEDPHASEVOLUMEFRACTION.varName(), TransportDB.Res.iF.descr(), PhysicalQuantityID.DISPERSEDPHASEVOLUMEFRACTION), new ApplField(applMode.getModelApplMode(), PhysicalQuantityID.SLIPVELOCITY), new ApplField(applMode.getModelApplMode(), PhysicalQuantityID.NUMBERDENSITY.varName(), TransportDB.Res.ev.descr(), PhysicalQuantityID.NUMBERDENSITY), new ApplField(applMode.getModelApplMode(), PhysicalQuantityID.TURBULENTDISSIPATIONRATE), new ApplField(applMode.getModelApplMode(), PhysicalQuantityID.TURBULENTKINETICENERGY)};
    }

    protected PostInfoMaker createPostInfoMaker(ApplMode applMode) {
        return new MixturePhaseInitializer();
    }

    /**
     * The dimension count is read from applMode.getNSDims() on each call, so it follows the mode
     * passed in.
     */
    protected int getSDimCount(ApplMode applMode) {
        return applMode.getNSDims();
    }
}
