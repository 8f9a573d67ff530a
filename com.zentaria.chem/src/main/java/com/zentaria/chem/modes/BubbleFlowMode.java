/*
 * Builds the bubble flow mode with suffix bf. Each hook returns a new object: a LaminarFeatureSet
 * for features, a TransportFluxSetup for variables, a BubblyResultsPlotter for results, and six
 * dependent fields. The parent unit supplies only two things: its model mode, which every field is
 * attached to, and its space dimension count.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.FramedApplField;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.chem.util.BubblyResultsPlotter;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;

public class BubbleFlowMode extends ApplModeFactory
{
    protected FeatureFactory createFeatureMaker(final ApplMode iParentUnit) {
        return new LaminarFeatureSet();
    }
    
    protected PropertyMaker createVariableMaker(final ApplMode iParentUnit) {
        return new TransportFluxSetup();
    }
    
    protected String getSuffix() {
        return "bf";
    }
    
    protected IApplField[] createFields(final ApplMode iParentUnit) {
        // Field order is velocity in the spatial frame, named after its quantity with the Res.iw
        // description, then pressure named Var.fj, effective gas density, number density with the
        // Res.eO description, dissipation rate and kinetic energy. None of these fields has
        // licenses set.
        return new ApplField[] { new FramedApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.VELOCITY.varName(), Res.iw.descr(), PhysicalQuantityID.VELOCITY, FrameType.spatial), new ApplField(iParentUnit.getModelApplMode(), Var.fj.name(), PhysicalQuantityID.PRESSURE), new ApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.EFFECTIVEGASDENSITY), new ApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.NUMBERDENSITY.varName(), Res.eO.descr(), PhysicalQuantityID.NUMBERDENSITY), new ApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.TURBULENTDISSIPATIONRATE), new ApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.TURBULENTKINETICENERGY) };
    }
    
    protected PostInfoMaker createPostInfoMaker(final ApplMode iParentUnit) {
        return new BubblyResultsPlotter();
    }
    
    protected int getSDimCount(final ApplMode iParentUnit) {
        // The count passes straight through, so it follows whatever dimension count the parent
        // unit reports.
        return iParentUnit.getNSDims();
    }
}
