package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The dependent variables of a species interface: the number of species, and whether their names
 * are shown for editing.
 */
public class DependentVariablesProp extends TransportProperty {

    private final boolean showNames;

    public DependentVariablesProp(ApplMode mode, boolean showNames) {
        super("DependentVariables", "Dependent_variables", mode);
        this.showNames = showNames;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("nspecies", "Number_of_species", "1");
        addChoice("showNames", "Show_species_names", this.showNames ? "1" : "0", new String[] { "0", "1" }, new String[] { "Off", "On" });
    }
}
