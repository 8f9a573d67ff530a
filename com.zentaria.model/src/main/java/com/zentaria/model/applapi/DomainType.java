/*
 * Enumerates domain types. Each constant pairs a lowercase internal value with an
 * underscore-joined description. getValues and getDescriptions build parallel arrays in
 * declaration order, so index i of one belongs to the same constant as index i of the other.
 * fromValue runs a linear, case-sensitive search over the stored values and returns null when
 * nothing matches.
 */
package com.zentaria.model.applapi;

public enum DomainType {
    NULL("null", "Undefined"),
    DEFAULT("default", "Default"),
    ACTIVE("active", "Active"),
    INACTIVE("inactive", "Inactive"),
    GEOMETRY("geometry", "Geometry"),
    EXTERIOR("exterior", "Exterior"),
    INTERIOR("interior", "Interior"),
    SYMMETRYAXIS("symmetryaxis", "Symmetry_axis"),
    GEOM("geom", "Neither_source_nor_destination"),
    MASTERSLAVE("masterslave", "Source_or_destination"),
    EXTGEOM("extgeom", "Exterior,_neither_source_nor_destination"),
    DOMAINTYPECONDITION("domaintypecondition", "Domain_type_condition"),
    SCALED("scaled", "Scaled_systems"),
    IE("ie", "Infinite_element_domain"),
    AL("al", "Absorbing_layer"),
    PML("pml", "Perfectly_matched_layer"),
    /**
     * The internal values "lshellphys" and "lshellnonphys" differ from these constant names, so
     * fromValue must be given the value string, not the name.
     */
    LAYERADJPHYS("lshellphys", "Exterior_layers_adjacent_to_physics"),
    LAYERADJNONPHYS("lshellnonphys", "Exterior_layers_adjacent_to_non_physics"),
    PAIR("pair", "Pair"),
    IDENTITYPAIR("identitypair", "Identity_pair"),
    CONTACTPAIR("contactpair", "Contact_pair"),
    VOID("void", "Voids"),
    INFINITEVOID("infinitevoid", "Infinite_void"),
    FINITEVOID("finitevoid", "Finite_voids");
    /**
     * Both fields are set only in the constructor and the shown code never reassigns them,
     * although they are not final.
     */
    private String value;
    private String description;

    private DomainType(String value, String description) {
        this.value = value;
        this.description = description;
    }

    public String getValue() {
        return this.value;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Builds a new array on each call from values(), so a caller can change the result without
     * affecting later calls.
     */
    public static String[] getValues() {
        DomainType[] values = values();
        String[] valuesArray = new String[values.length];

        for (int i=0; i<values.length; i++) {
            valuesArray[i] = values[i].getValue();
        }

        return valuesArray;
    }

    public static String[] getDescriptions() {
        DomainType[] values = values();
        String[] descriptionArray = new String[values.length];

        for (int i=0; i<values.length; i++) {
            descriptionArray[i] = values[i].getDescription();
        }

        return descriptionArray;
    }

    /**
     * The comparison calls equals on each stored value, so a null argument matches nothing and
     * returns null instead of throwing. The NULL constant is found only through the string "null".
     */
    public static DomainType fromValue(String value) {
        DomainType[] types;
        int length = (types = values()).length;

        for (int i = 0; i < length; ++i) {
            DomainType mode = types[i];
            if (mode.getValue().equals(value)) {
                return mode;
            }
        }

        // Unknown values give null rather than an exception, so callers must check the result.
        return null;
    }
}
