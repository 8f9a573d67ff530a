package com.zentaria.applapi;

import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The names of a quantity's dependent variables in an interface: the suffixes that the
 * interface's variables of each component carry (the species' names c1, c2 for a concentration).
 */
public final class QuantityNames {

    private QuantityNames() {
    }

    public static String[] componentSuffixes(ApplMode mode, PhysicalQuantityID quantity) {
        return ApplModeUtil.getVariableNames(mode, quantity);
    }

    /** The name of the quantity's variable in the interface, followed by the suffixes. */
    public static String nameOf(ApplMode mode, PhysicalQuantityID quantity, String[] suffixes) {
        return ApplModeUtil.getQuantityName(mode, quantity, suffixes);
    }
}
