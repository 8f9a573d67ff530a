/*
 * Describes a setting property whose parameter is a scalar limited to a fixed list of values, each
 * with a description, plus a default. Every shorter constructor delegates to the ten-argument one,
 * which passes the activation rules and geometry types to SettingProperty; createSpec later turns
 * the stored arrays into the parameter's specification.
 */
package com.zentaria.applapi.properties;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.INameDescr;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.ScalarSpec;

/**
 * A property choosing one of several values (each with its description), with its default.
 */
public class ChoiceProperty extends SettingProperty {

    /**
     * Paired by index with descrs: values[i] is the value that descrs[i] describes.
     */
    private final String[] values;
    private final String[] descrs;
    private final String defaultValue;

    public ChoiceProperty(String name, String descr, String[] values, String[] descrs, String defaultValue, ApplMode mode) {
        // No activation rules (props, params and values all null) and no geometry types (an empty
        // array).
        this(name, descr, values, descrs, defaultValue, mode, null, null, null, new SDimType[0]);
    }

    public ChoiceProperty(String name, String descr, String[] values, String[] descrs, String defaultValue, ApplMode mode,
            SDimType[] sdims) {
        this(name, descr, values, descrs, defaultValue, mode, null, null, null, sdims);
    }

    /** A choice among resources (their names the values, their descriptions the values' descriptions). */
    public ChoiceProperty(String name, String descr, INameDescr[] choices, INameDescr defaultChoice, ApplMode mode, SDimType[] sdims) {
        // The default resource is read here for its name, so it must be non-null; three resources
        // give three values and three descriptions in the same order.
        this(name, descr, namesOf(choices), descrsOf(choices), defaultChoice.name(), mode, null, null, null, sdims);
    }

    /** A choice active while the given properties' parameters have the given values. */
    public ChoiceProperty(String name, String descr, String[] values, String[] descrs, String defaultValue, ApplMode mode,
            String[] props, String[] params, String[][] activatingValues, SDimType[] sdims) {
        super(name, descr, mode, props, params, activatingValues, sdims);
        this.values = values;
        this.descrs = descrs;
        this.defaultValue = defaultValue;
    }

    private static String[] namesOf(INameDescr[] choices) {
        String[] names = new String[choices.length];
        for (int i = 0; i < choices.length; i++)
            names[i] = choices[i].name();
        return names;
    }

    /**
     * Same walk as namesOf, taking each resource's description instead, so both arrays keep the
     * resources' order.
     */
    private static String[] descrsOf(INameDescr[] choices) {
        String[] descrs = new String[choices.length];
        for (int i = 0; i < choices.length; i++)
            descrs[i] = choices[i].descr();
        return descrs;
    }

    @Override
    ParamSpec createSpec() {
        ScalarSpec spec = new ScalarSpec(getDescr());
        spec.setDefault(this.defaultValue);
        // The valid-values table has two rows, the values and then their descriptions, and is
        // registered under the property's name.
        spec.setValidValues(getName(), new String[][] { this.values, this.descrs });
        return spec;
    }
}
