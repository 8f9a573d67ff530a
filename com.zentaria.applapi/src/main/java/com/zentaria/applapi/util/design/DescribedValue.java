package com.zentaria.applapi.util.design;

import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.PropCheck;

/**
 * A value of a physics builder's choice with its description, as the choice's constants give
 * them. A constant gives its description by getDescr or by getDescription.
 */
public interface DescribedValue {

    String getValue();

    default String getDescr() {
        return getDescription();
    }

    default String getDescription() {
        return getDescr();
    }

    /** The constants of an enum of described values, looked up by value. */
    class Lookup<T extends Enum<T> & DescribedValue> {

        private final T[] constants;

        public Lookup(Class<T> type) {
            this.constants = type.getEnumConstants();
        }

        /** The constant of the value, or null. */
        public T fromValue(String value) {
            for (T constant : this.constants)
                if (constant.getValue().equals(value))
                    return constant;
            return null;
        }

        /** The constants' values, in their order. */
        public String[] getValues() {
            String[] values = new String[this.constants.length];
            for (int i = 0; i < values.length; i++)
                values[i] = this.constants[i].getValue();
            return values;
        }

        /** The constants' descriptions, in their order. */
        public String[] getDescrs() {
            String[] descrs = new String[this.constants.length];
            for (int i = 0; i < descrs.length; i++)
                descrs[i] = this.constants[i].getDescr();
            return descrs;
        }

        /** The check that allows the constants' values, shown by their descriptions. */
        public PropCheck toAllowedValues() {
            return new ChoiceOptions(getValues(), getDescrs());
        }

        public PropCheck toChoiceList() {
            return toAllowedValues();
        }

        public PropCheck getChoices() {
            return toAllowedValues();
        }
    }
}
