package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

import java.util.ArrayList;
import java.util.List;

/**
 * The initial values of the interface's dependent variables, each 0 by default: the values a
 * transient study starts from and a nonlinear solver first guesses.
 */
public class InitialValues extends MaxwellFeature {

    public InitialValues(ApplMode mode) {
        super("init", "Initial_values", "init", mode, Type.EXCLUSIVE, DOMAINS, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        List<String> parameters = new ArrayList<String>();
        for (PhysicalQuantityID quantity : quantities(mode)) {
            parameters.add(name(quantity));
            parameters.add("0");
        }
        return parameters.toArray(new String[parameters.size()]);
    }

    @Override
    protected String[] equations(ApplMode mode) {
        List<String> equations = new ArrayList<String>();
        for (PhysicalQuantityID quantity : quantities(mode))
            equations.add(symbol(quantity) + "(t_0)=" + symbol(quantity) + "_{init}");
        return equations.toArray(new String[equations.size()]);
    }

    /** The name of the initial value of a quantity: its dependent variable's usual name. */
    private static String name(PhysicalQuantityID quantity) {
        switch (quantity) {
            case MAGNETICVECTORPOTENTIAL:
                return "A";
            case MAGNETICSCALARPOTENTIAL:
                return "Vm";
            default:
                return "V";
        }
    }

    /** The quantities the interface solves for. */
    private static List<PhysicalQuantityID> quantities(ApplMode mode) {
        List<PhysicalQuantityID> quantities = new ArrayList<PhysicalQuantityID>();
        for (String field : mode.getFieldIDs())
            for (PhysicalQuantityID quantity : PhysicalQuantityID.values())
                if (quantity.fieldName().equals(field))
                    quantities.add(quantity);
        return quantities;
    }
}
