package com.zentaria.solid.validation;

import com.zentaria.model.applapi.AbstractValidValueProvider;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.dbimodel.ParameterContainer;

import java.util.Arrays;

/**
 * Offers one more valid value of a setting while another setting of the same node (the property
 * group) has one of the given values.
 */
public class PropertyGroupValueProvider extends AbstractValidValueProvider {

    private final String group;
    private final String[] groupValues;
    private final ResourceDataBase value;

    public PropertyGroupValueProvider(String group, String[] groupValues, ResourceDataBase value) {
        this.group = group;
        this.groupValues = groupValues;
        this.value = value;
    }

    @Override
    public String[] getValidValues(ParameterContainer container) {
        return offered(container.hasParam(this.group) ? container.getString(this.group) : null) ? new String[] { this.value.name() } : new String[0];
    }

    @Override
    public String[] getValidValues(com.zentaria.model.internal.ParameterContainer container) {
        String groupValue = container.hasParam(this.group) ? container.getParamValue(this.group).get() : null;
        return offered(groupValue) ? new String[] { this.value.name() } : new String[0];
    }

    @Override
    public String[] getValidValueDescrs(ParameterContainer container) {
        return offered(container.hasParam(this.group) ? container.getString(this.group) : null) ? new String[] { this.value.descr() } : new String[0];
    }

    /** The value depends on the group's setting, which the user may change. */
    @Override
    public boolean internalStatesMayChange() {
        return true;
    }

    private boolean offered(String groupValue) {
        return groupValue != null && Arrays.asList(this.groupValues).contains(groupValue);
    }
}
