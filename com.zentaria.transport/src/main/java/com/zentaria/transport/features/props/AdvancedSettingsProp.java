package com.zentaria.transport.features.props;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The advanced settings of a species transport interface: the convective term's form and the
 * regularization of the concentrations.
 */
public class AdvancedSettingsProp extends TransportProperty {

    public AdvancedSettingsProp(ApplMode mode) {
        super("AdvancedSettings", "Advanced_settings", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("convectiveTerm", "Convective_term", "nonconservative", new String[] { "nonconservative", "conservative" },
                new String[] { "Nonconservative_form", "Conservative_form" });
        addChoice("regularization", "Regularization", "0", new String[] { "0", "1" },
                new String[] { "Off", "On" });
    }
}
