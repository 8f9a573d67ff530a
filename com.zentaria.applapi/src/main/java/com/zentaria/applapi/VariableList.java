package com.zentaria.applapi;

import com.zentaria.model.applapi.VariableDataBase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The variables a property of an interface declares, by name, with the unit each is given.
 */
public class VariableList {

    private final Map<String, String> units = new LinkedHashMap<String, String>();

    /** Declares the variable (when not yet declared) with no unit. */
    public void add(String name) {
        this.units.putIfAbsent(name, "");
    }

    /** Declares the variable of the name table (when not yet declared), with its unit when it has one. */
    public void add(VariableDataBase var) {
        add(var.name());
        if (var.unit() != null)
            setUnit(var.name(), var.unit());
    }

    /** Gives the variable its unit: a unit expression or the name of a physical quantity. */
    public void setUnit(String name, String unit) {
        this.units.put(name, unit);
    }

    public String getUnit(String name) {
        return this.units.get(name);
    }

    public String[] getNames() {
        return this.units.keySet().toArray(new String[this.units.size()]);
    }
}
