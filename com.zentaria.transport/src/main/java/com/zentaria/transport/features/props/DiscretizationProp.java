package com.zentaria.transport.features.props;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The discretization of the concentrations of a species transport interface: the element order.
 */
public class DiscretizationProp extends TransportProperty {

    public DiscretizationProp(ApplMode mode) {
        super("Discretization", "Discretization", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("order", "Element_order", "2", new String[] { "1", "2", "3" },
                new String[] { "Linear", "Quadratic", "Cubic" });
    }
}
