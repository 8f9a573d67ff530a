package com.zentaria.model.applapi;

import com.zentaria.model.util.IEnumValue;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.exceptions.PhysicsAPIException;

/** 
 * Domain levels with an internal value and a displayed description.
 */
public enum DomainLevel implements IEnumValue {
    /**
     * The string values are the persisted and parsed form that fromValue matches, so renaming one
     * breaks lookups of the old string.
     */
    GLOBAL("global", "Global"),
    DOMAIN("domain", "Domain"),
    BOUNDARY("boundary", "Boundary"),
    EDGE("edge", "Edge"),
    POINT("point", "Point"),
    DOMAINREL("domainRel", "Domain_relative"),
    BOUNDARYREL("boundaryRel", "Boundary_relative"),
    EDGEREL("edgeRel", "Edge_relative"),
    PARENTREL("parentRel", "Parent_relative"),
    PARENTBELOWREL("parentBelowRel", "Parent_below_relative");
    /**
     * Internal value.
     */
    private final String value;
    private final String descr;
    private static IEnumValue.EnumValues<DomainLevel> enumValues = new IEnumValue.EnumValues<DomainLevel>(DomainLevel.class);

    /**
     * Construct enum for domain level.
     * 
     * @param value internal value.
     * @param descr displayed description.
     */
    private DomainLevel(String value, String descr) {
        this.value = value;
        this.descr = descr;
    }

    /**
     * Get internal value.
     * 
     * @return internal value.
     */
    @Override
    public String getValue() {
        return this.value;
    }

    /**
     * Get description.
     * 
     * @return description.
     */
    @Override
    public String getDescription() {
        return this.descr;
    }

    /**
     * Get all values supported by this type.
     * 
     * @return values array.
     */
    public static String[] getValues() {
        return enumValues.getValues();
    }

    /**
     * Get all descriptions associated with this type.
     * 
     * @return descriptions array.
     */
    public static String[] getDescriptions() {
        return enumValues.getDescriptions();
    }

    /**
     * Get an enum DomainLevel from the string corresponding to value.
     * 
     * @param value internal value for enum.
     * @return enum for internal value.
     */
    public static DomainLevel fromValue(String value) {
        return enumValues.fromValue(value);
    }

    /**
     * Get edim for domain level based on model edims.
     * 
     * @param edim input model edim.
     * @return result for domain level.
     */
    public int getEDim(int edim) {
        // GLOBAL and the relative levels fall to the default of -1, and EDGE and POINT ignore edim
        // and return 1 and 0.
        switch (this) {
            case DOMAIN:
                return edim;
            case BOUNDARY:
                // A zero-dimensional model has no boundaries, so this throws rather than returning
                // -1.
                if (edim > 0) {
                    return edim - 1;
                } else {
                    throw new PhysicsAPIException("There_is_no_boundary_level_for_global_models");
                }
            case EDGE:
                return 1;
            case POINT:
                return 0;
            default:
                return -1;
        }
    }

    /**
     * Returns Integer.MIN_VALUE when the level does not exist for the given dimensions.
     */
    public int getRelativeEDim(int edim, int relEdim, int parentEdim) {
        // Example: with edim 3, relEdim 2 and parentEdim 1, BOUNDARYREL gives 1, EDGEREL gives 0
        // and PARENTBELOWREL gives 0.
        switch (this) {
            case DOMAIN:
                return edim;
            case BOUNDARY:
                return edim > 0 ? edim - 1 : Integer.MIN_VALUE;
            case EDGE:
                return 1;
            case POINT:
                return 0;
            case DOMAINREL:
                return relEdim;
            case BOUNDARYREL:
                return relEdim > 0 ? relEdim - 1 : Integer.MIN_VALUE;
            case EDGEREL:
                // An edge lies two levels below the relative dimension, so relEdim must be at
                // least 2.
                return relEdim > 1 ? relEdim - 2 : Integer.MIN_VALUE;
            case PARENTREL:
                return parentEdim;
            case PARENTBELOWREL:
                return parentEdim > 0 ? parentEdim - 1 : Integer.MIN_VALUE;
            default:
                // GLOBAL gives -1, which toEdimArray keeps because -1 is above Integer.MIN_VALUE.
                return -1;
        }
    }

    /**
     * Returns the entity dimensions for the given level strings, dropping levels that do not exist
     * for these dimensions.
     */
    public static int[] toEdimArray(int edim, int relEdim, int parentEdim, String[] levels) {
        CgKey edims = new CgKey(levels.length);
        String[] levelArray = levels;
        int length = levels.length;
        for (int i = 0; i < length; ++i) {
            String level = levelArray[i];
            // fromValue receives each level string, so a string matching no value reaches
            // getRelativeEDim through whatever fromValue returns.
            int relativeEDim = fromValue(level).getRelativeEDim(edim, relEdim, parentEdim);
            if (relativeEDim > Integer.MIN_VALUE) {
                edims.add(relativeEDim);
            }
        }

        return edims.toArray();
    }
}
