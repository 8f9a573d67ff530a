package com.zentaria.applapi.util;

import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;

/**
 * A property a contribution reads while a resource of its feature (an option of a choice) is
 * active, with the table of the values it may take.
 */
public class ResourcePropertyDescriptor extends PropertyDescriptor {

    private final ResourceDataBase resource;
    private final String[][] values;

    public ResourcePropertyDescriptor(VariableDataBase var, ResourceDataBase resource, String[][] values) {
        super(var);
        this.resource = resource;
        this.values = values;
    }

    public ResourceDataBase getResource() {
        return this.resource;
    }

    public String[][] getValues() {
        return this.values;
    }
}
