package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplMode;

/**
 * A periodic condition: the dependent variables equal on the source and destination boundaries.
 */
public class PeriodicConditionFeature extends StandardFeature {

    public PeriodicConditionFeature(ApplMode mode) {
        super("PeriodicCondition", "Periodic_condition", "pc", mode, Type.EXCLUSIVE, BOUNDARIES);
    }
}
