package com.zentaria.applapi.util;

import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A material property that a feature reads: a variable of a name table or a physical quantity,
 * the default values it has where the material gives none, the options (resources) under which it
 * is needed, the property group of the material it belongs to and a qualifier that keeps it apart
 * from another entry of the same quantity.
 */
public class PropertyDefinition {

    private final VariableDataBase variable;
    private final PhysicalQuantityID quantity;
    private final String[][] defaults;
    private final ResourceDataBase[] resources;
    private ResourceDataBase group;
    private String qualifier;

    public PropertyDefinition(VariableDataBase variable, String[][] defaults, ResourceDataBase[] resources) {
        this.variable = variable;
        this.quantity = null;
        this.defaults = defaults;
        this.resources = resources;
    }

    public PropertyDefinition(VariableDataBase variable, ResourceDataBase[] resources) {
        this(variable, null, resources);
    }

    public PropertyDefinition(PhysicalQuantityID quantity, ResourceDataBase[] resources) {
        this.variable = null;
        this.quantity = quantity;
        this.defaults = null;
        this.resources = resources;
    }

    /** The property group of the material the property belongs to. */
    public void setGroup(ResourceDataBase group) {
        this.group = group;
    }

    public void setQualifier(String qualifier) {
        this.qualifier = qualifier;
    }
}
