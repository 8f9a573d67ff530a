/*
 * Mode factory under suffix "ee" that pairs SurfaceFeatureSet for features with
 * ReactionFeatureList for properties, and uses BubblyPhaseInitializer for post info. It declares
 * four fields: two spatial-frame fields with the VELOCITY quantity named "uc" and "ud", a PRESSURE
 * field named by TransportDB.Var.fj, and a DISPERSEDPHASEVOLUMEFRACTION field.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.FramedApplField;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.chem.util.BubblyPhaseInitializer;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.TransportDB;

public class ElectroChemInterface extends ApplModeFactory {
    protected FeatureFactory createFeatureMaker(ApplMode applMode) {
        return new SurfaceFeatureSet();
    }

    protected PropertyMaker createVariableMaker(ApplMode applMode) {
        return new ReactionFeatureList();
    }

    protected String getSuffix() {
        return "ee";
    }

    protected IApplField[] createFields(ApplMode applMode) {
        // All four fields are built on applMode.getModelApplMode(). The "ud" field passes an extra
        // "d" argument that "uc" lacks. Descriptions come from TransportDB.Res entries, while the
        // volume-fraction field takes its name from varName().
        return new ApplField[]{new FramedApplField(applMode.getModelApplMode(), "uc", TransportDB.Res.iz.descr(), PhysicalQuantityID.VELOCITY, FrameType.spatial), new FramedApplField(applMode.getModelApplMode(), "ud", TransportDB.Res.iA.descr(), PhysicalQuantityID.VELOCITY, "d", FrameType.spatial), new ApplField(applMode.getModelApplMode(), TransportDB.Var.fj.name(), PhysicalQuantityID.PRESSURE), new ApplField(applMode.getModelApplMode(), PhysicalQuantityID.DISPERSEDPHASEVOLUMEFRACTION.varName(), TransportDB.Res.iF.descr(), PhysicalQuantityID.DISPERSEDPHASEVOLUMEFRACTION)};
    }

    protected PostInfoMaker createPostInfoMaker(ApplMode applMode) {
        return new BubblyPhaseInitializer();
    }

    /**
     * The dimension count is read from applMode.getNSDims() on each call rather than fixed, so it
     * follows the mode passed in.
     */
    protected int getSDimCount(ApplMode applMode) {
        return applMode.getNSDims();
    }
}
