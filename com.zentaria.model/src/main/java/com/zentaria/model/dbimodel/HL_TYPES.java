package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Selection filters identified by lowercase literals; get maps a literal back to its constant.
 */
public enum HL_TYPES implements ModelEnumerator
{

    /**
     * Limit vertex, edge and face selections to exterior entities.
     */
    EXTERIOR("exterior"),
    /**
     * Limit vertex, edge and face selections to interior entities.
     */
    INTERIOR("interior"),
    /**
     * Mesh interior.
     */
    MESHINTERIOR("meshinterior");

    /**
     * Create definition type with descriptive name.
     *
     * @param manualName Name use in GUI.
     */
    private HL_TYPES(String manualName)
    {
        // The same string serves as both display name and literal.
        name = manualName;
    }

    /**
     * Name used in interfaces.
     *
     * @return Readable name.
     */
    @Override
    public String getDisplayName()
    {
        return name;
    }


    /**
     * Name used in interfaces.
     *
     * @return Readable name.
     */
    public String getLiteral()
    {
        return name;
    }


    /**
     * Returns the value with the provided name, or null if there is none.
     *
     * @param direction Human readable value.
     */
    public static HL_TYPES get(String direction)
    {
        // Linear scan of VALUES; the match is case-sensitive and exact.
        for (HL_TYPES dir : VALUES)
        {
            if (dir.getLiteral().equals(direction))
            {
                return dir;
            }
        }

        // No match, including a null argument, gives null rather than an exception.
        return null;
    }


    private final String name;
    /**
     * A new constant must be added here too, or get() will never return it.
     */
    private static final HL_TYPES[] valueArray =
    {
        EXTERIOR, INTERIOR, MESHINTERIOR
    };
    /**
     * This list cannot be modified, so callers cannot change the lookup order.
     */
    public static final List<HL_TYPES> VALUES = Collections.unmodifiableList(Arrays.asList(valueArray));
}
