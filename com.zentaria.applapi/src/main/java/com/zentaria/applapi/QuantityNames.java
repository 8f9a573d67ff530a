package com.zentaria.applapi;

import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.util.methods.FlLocale;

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

    /**
     * The description of the time derivative of a field of the quantity, from the field's
     * description: "Time derivative of" it (the quantity's derivative has no name of its own).
     */
    public static String derivativeDescr(String description, IPhysicalQuantity quantity) {
        return "Time_derivative_of_X#" + FlLocale.getString(description);
    }
}
