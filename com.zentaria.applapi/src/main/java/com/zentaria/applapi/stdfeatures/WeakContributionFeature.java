package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplMode;

/**
 * A weak contribution: a weak expression the user enters, added to the equations on the selection.
 */
public class WeakContributionFeature extends StandardFeature {

    public WeakContributionFeature(ApplMode mode) {
        super("WeakContribution", "Weak_contribution", "weak", mode, Type.CONTRIBUTING, ALL_LEVELS, "weakExpression");
    }
}
