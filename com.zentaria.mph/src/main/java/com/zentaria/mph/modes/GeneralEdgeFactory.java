/*
 * Assembles a mode with suffix "ge", no fields and no physics. Features come from
 * NoPhysicsFactory, helper properties from NoOpVariables and post-processing info from the default
 * maker.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.DefaultPostInfoMaker;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.applapi.IApplField;

public class GeneralEdgeFactory extends ApplModeFactory {

    protected FeatureFactory createPhysicsSet(ApplMode iam) {
        return new NoPhysicsFactory();
    }

    protected PropertyMaker createHelper(ApplMode iam) {
        return new NoOpVariables();
    }

    protected String getSuffix() {
        return "ge";
    }

    protected PostInfoMaker createFrameSet(ApplMode iam) {
        return new DefaultPostInfoMaker();
    }

    protected IApplField[] getFields(ApplMode appl) {
        return new ApplField[0];
    }

    protected int getDefaultSDim(ApplMode appl) {
        // -1 is returned regardless of the mode, unlike SensitivityFactory, which returns -1 only
        // when the mode has zero space dimensions.
        return -1;
    }

}
