package com.zentaria.applapi.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.model.applapi.INameDescr;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.util.license.LicenseType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data of one property of an interface that holds one setting of the property's name: a value
 * with its default, or a choice among values (or among resources, named and described by them),
 * on geometries of the given types; some values may need licences.
 */
public class PropertyFeatureData extends ApplProp {

    private final String defaultValue;
    private final String[][] validValues;
    private final SDimType[] sdims;
    private final Map<String, LicenseType[]> licenses = new LinkedHashMap<String, LicenseType[]>();

    /** A value, with its default. */
    public PropertyFeatureData(String name, String descr, String defaultValue, ApplMode mode, SDimType[] sdims) {
        this(name, descr, null, defaultValue, mode, sdims);
    }

    /** A choice among the values (each with its description). */
    public PropertyFeatureData(String name, String descr, String[] values, String[] descrs, String defaultValue, ApplMode mode,
            SDimType[] sdims) {
        this(name, descr, new String[][] { values, descrs }, defaultValue, mode, sdims);
    }

    /** A choice among the resources (their names the values, their descriptions the values' descriptions). */
    public PropertyFeatureData(String name, String descr, INameDescr[] choices, INameDescr defaultChoice, ApplMode mode,
            SDimType[] sdims) {
        this(name, descr, namesAndDescrs(choices), defaultChoice.name(), mode, sdims);
    }

    private PropertyFeatureData(String name, String descr, String[][] validValues, String defaultValue, ApplMode mode,
            SDimType[] sdims) {
        super(name, descr, mode);
        this.validValues = validValues;
        this.defaultValue = defaultValue;
        this.sdims = sdims;
    }

    private static String[][] namesAndDescrs(INameDescr[] choices) {
        String[][] values = new String[2][choices.length];
        for (int i = 0; i < choices.length; i++) {
            values[0][i] = choices[i].name();
            values[1][i] = choices[i].descr();
        }
        return values;
    }

    /** The licences that the value needs (any one of them). */
    public void requireLicenses(String value, LicenseType[] types) {
        this.licenses.put(value, types);
    }

    @Override
    public SDimType[] getValidSDims() {
        return this.sdims;
    }

    /** The specification of the setting's parameter: by default a scalar. */
    protected ParamSpec createSpec() {
        return new ScalarSpec(getDescr());
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        ParamSpec spec = createSpec();
        spec.setDefault(this.defaultValue);
        // A value that is empty by default may stay empty.
        if (this.defaultValue.isEmpty())
            spec.setCheck(null);
        if (this.validValues != null)
            spec.setValidValues(getName(), this.validValues);
        if (!this.licenses.isEmpty()) {
            String[] values = this.licenses.keySet().toArray(new String[0]);
            LicenseType[][] types = new LicenseType[values.length][];
            for (int i = 0; i < values.length; i++)
                types[i] = this.licenses.get(values[i]);
            spec.setLicenseRequirements(values, types);
        }
        addSpec(getName(), spec);
    }
}
