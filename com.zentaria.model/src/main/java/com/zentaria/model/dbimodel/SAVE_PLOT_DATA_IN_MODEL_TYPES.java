package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Options for storing plot data in the model.
 *
 */
public enum SAVE_PLOT_DATA_IN_MODEL_TYPES implements ModelEnumerator {

    /**
     * The integer codes start at 1, not at the ordinal, so getTypeInt and ordinal() are not
     * interchangeable.
     */
    ON("On",1),
    OFF("Off",2),
    AUTOMATIC("Automatic",3),
    MANUAL("Manual",4)
    ;

    /**
     * Display name shown to users; it differs in case from the constant name.
     */
    private final String name;
    private final int type;

    /**
     * A list of all enumerated instances.
     *
     * @see #VALUES
     */
    private final static SAVE_PLOT_DATA_IN_MODEL_TYPES[] ALL_CONSTANTS = new SAVE_PLOT_DATA_IN_MODEL_TYPES[] {
        ON, OFF, AUTOMATIC, MANUAL
    };

    /**
     * An unmodifiable view over a list containing all enumerated instances.
     */
    public final static List<SAVE_PLOT_DATA_IN_MODEL_TYPES> VALUES =
        Collections.unmodifiableList(Arrays.asList(ALL_CONSTANTS));

    /**
     * Each int code must stay unique, since getTypeInt is the numeric form of the option.
     */
    SAVE_PLOT_DATA_IN_MODEL_TYPES(String name, int type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    public int getTypeInt() {
        return type;
    }
}
