package com.zentaria.model.internal;

/**
 * A representation of the literals of the enumeration '<em><b>Model Tags</b></em>'.
 *
 */
public enum ModelTags {
    /**
     * These enum constants are used by name, so renaming one changes the string it stands for.
     */
    OverwrittenBy,

    Overwrites,

    DomainType,

    FieldTag,

    Analysis

} // ModelTags
