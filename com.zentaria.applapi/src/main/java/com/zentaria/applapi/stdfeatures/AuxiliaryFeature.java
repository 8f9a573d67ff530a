package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;

/**
 * An auxiliary dependent variable on the selection, with its initial value.
 */
public class AuxiliaryFeature extends StandardFeature {

    public AuxiliaryFeature(ApplMode mode) {
        super("AuxiliaryField", "Auxiliary_dependent_variable", "aux", mode, Type.CONTRIBUTING, ALL_LEVELS, "initialValue");
    }

    /** The auxiliary dependent variable under the resource's name. */
    public AuxiliaryFeature(ResourceDataBase res, ApplMode mode) {
        super(res.name(), res.descr(), res.shortName(), mode, Type.CONTRIBUTING, ALL_LEVELS, "initialValue");
    }
}
