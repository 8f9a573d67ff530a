package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * The symmetry axis of an axisymmetric transport interface: nothing crosses it. It applies only
 * where the geometry is axisymmetric.
 */
public class ad extends TransportFeature {

    public ad(ApplMode mode) {
        super(TransportDB.Res.x, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    public int[] getAllowedEDims(IApplMode applMode, int sdim) {
        return applMode.isAxisymmetric() ? super.getAllowedEDims(applMode, sdim) : new int[0];
    }
}
