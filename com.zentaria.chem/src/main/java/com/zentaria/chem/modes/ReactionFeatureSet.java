package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.transport.features.a.cn;
import com.zentaria.transport.features.a.cx;
import com.zentaria.transport.features.a.db;
import com.zentaria.transport.features.a.dc;
import com.zentaria.transport.turbulence.TurbulenceModelProp;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

/**
 * Six reaction features are added in a fixed order; TurbulenceModelProp uses its one-argument
 * constructor here.
 */
public class ReactionFeatureSet extends PropertyMaker {

    protected void createVariables(ArrayList<ApplProp> features, ApplMode applMode) throws FlException {
        features.add(new TurbulenceModelProp(applMode));
        features.add(new dc(applMode, false));
        features.add(new com.zentaria.transport.features.a.InterfaceDiscretizationProp(applMode));
        features.add(new cn(applMode));
        features.add(new cx(applMode));
        features.add(new db(applMode));
    }
}
