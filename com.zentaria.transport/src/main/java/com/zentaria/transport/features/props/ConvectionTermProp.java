/*
 * Holds a single choice between the nonconservative and conservative forms of the convective term,
 * defaulting to nonconservative.
 */
package com.zentaria.transport.features.props;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The form of the convective term of a species transport interface.
 */
public class ConvectionTermProp extends TransportProperty {

    public ConvectionTermProp(ApplMode mode) {
        super("ConvectionTerm", "Convective_term", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // The value and label arrays match by index, so "conservative" is displayed as
        // Conservative_form.
        addChoice("form", "Convective_term", "nonconservative", new String[] { "nonconservative", "conservative" },
                new String[] { "Nonconservative_form", "Conservative_form" });
    }
}
