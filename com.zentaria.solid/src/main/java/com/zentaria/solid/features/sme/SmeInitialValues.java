package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.base.InitialValueEntry;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;

import java.util.HashMap;
import java.util.Map;

/**
 * The initial values of a structural interface's fields: a subclass declares the parameters of
 * the fields and, where the values are time dependent, of their time derivatives
 * (defineTimeDerivatives), and keeps which field each derivative belongs to (derivativeMap).
 */
public class SmeInitialValues extends InitialValueEntry {

    /** The fields by the names of their time derivatives. */
    protected final Map<String, String> derivativeMap = new HashMap<String, String>();

    public SmeInitialValues(ApplMode mode) {
        super(SolidDB.Res.DOMAIN_DEFAULT.name(), SolidDB.Res.DOMAIN_DEFAULT.descr(),
                SolidDB.Res.DOMAIN_DEFAULT.shortName(), mode);
    }

    /** Declares the parameters of the fields and their time derivatives: the entry's. */
    public void defineTimeDerivatives(FeatureSetup setup, ApplMode mode) {
        super.registerResources(setup, mode);
    }

    @Override
    public void registerResources(FeatureSetup setup, ApplMode mode) {
        defineTimeDerivatives(setup, mode);
    }

    /** Whether the initial values include the fields' time derivatives: not in the base. */
    public boolean isTimeDependent() {
        return false;
    }

    @Override
    public boolean usesInitTime() {
        return isTimeDependent();
    }

    /** The name of the time derivative of the field's variable. */
    protected String derivativeName(ApplMode mode, String field) {
        return getTimeDerivativeName(mode, field);
    }

    /** The makers that constrain the initial values: the base has none. */
    public FeatureMaker[] getConstraints(PhysicsFeature feature, ApplMode mode) {
        return new FeatureMaker[0];
    }
}
