/*
 * Registers every SsfApplModeID and builds a new application-mode object for whichever one is
 * requested; each create call returns a fresh instance.
 */
package com.zentaria.ssf.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplModeCreator;
import com.zentaria.ssf.physics.ConcentrationApplication;
import com.zentaria.ssf.physics.ConcentrationModel;
import com.zentaria.ssf.physics.FlowApplication;

import java.util.List;

public class SsfApplModeCreator implements IApplModeCreator {

    @Override
    public ApplModeID[] registerApplModeIDs(TYPE type) {
        // The type argument is ignored, so the same four IDs are returned for every type.
        return SsfApplModeID.values();
    }

    @Override
    public ApplMode create(ApplModeID applModeID) {
        // A non-SsfApplModeID argument makes this cast throw ClassCastException.
        SsfApplModeID modeID = (SsfApplModeID)applModeID;
        switch(modeID) {
            // DarcysLaw and RichardsEquation both produce a ConcentrationApplication.
            case DarcysLaw:return new ConcentrationApplication();
            case FractureFlow:return new FlowApplication();
            case RichardsEquation:return new ConcentrationApplication();
            case SoluteTransport: return new ConcentrationModel();
        }

        // All four constants return above, so none of them reaches this line.
        return null;
    }

    @Override
    public void update(List<ApplModeID> list, List<ApplModeID> list1) {

    }
}
