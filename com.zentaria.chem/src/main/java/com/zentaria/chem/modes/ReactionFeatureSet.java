/*
 * Property maker for a reaction mode that appends its entries after whatever the caller's list
 * already holds. InterfaceReactionModelProp gets false here, whereas FluidFeatureFilter passes
 * true for the same class.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.transport.features.a.InterfaceReactionKineticsProp;
import com.zentaria.transport.features.a.EquilibriumReactionsProp;
import com.zentaria.transport.features.a.InterfaceReactionOutputProp;
import com.zentaria.transport.features.a.InterfaceReactionModelProp;
import com.zentaria.transport.turbulence.TurbulenceModelProp;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

/**
 * Six reaction features are added in a fixed order; TurbulenceModelProp uses its one-argument
 * constructor here.
 */
public class ReactionFeatureSet extends PropertyMaker {

    /**
     * Nothing is removed or checked for duplicates, so a second call on the same list appends
     * another six entries.
     */
    protected void createVariables(ArrayList<ApplProp> features, ApplMode applMode) throws FlException {
        features.add(new TurbulenceModelProp(applMode));
        features.add(new InterfaceReactionModelProp(applMode, false));
        features.add(new com.zentaria.transport.features.a.InterfaceDiscretizationProp(applMode));
        features.add(new InterfaceReactionKineticsProp(applMode));
        features.add(new EquilibriumReactionsProp(applMode));
        features.add(new InterfaceReactionOutputProp(applMode));
    }
}
