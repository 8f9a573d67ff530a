package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum SOLSEQ_TYPES implements ModelEnumerator {
    
    NONE("None"),
    SEQUENCE("SolverSequence"),
    COPY("CopySolution"),
    PARAMSTORE("ParametricStore"),
    STORE("Stored"),
    PARAM("Parametric"),
    ROM("ReducedModel"),
    ROMSEQUENCE("ReducedModelSolverSequence");

    private final String name;

    /**
     * The enumerated instances listed in VALUES; ROM and ROMSEQUENCE are not included.
     *
     * @see #VALUES
     */
    private final static SOLSEQ_TYPES[] ALL_CONSTANTS = new SOLSEQ_TYPES[] {
        NONE, SEQUENCE, COPY, PARAMSTORE, STORE, PARAM
    };

    /**
     * An unmodifiable view over the instances in ALL_CONSTANTS.
     */
    public final static List<SOLSEQ_TYPES> VALUES =
        Collections.unmodifiableList(Arrays.asList(ALL_CONSTANTS));

    /**
     * Overridden so that string conversion gives the display name, for example SEQUENCE becomes
     * SolverSequence, not the constant name.
     */
    @Override
    public String toString() {
        return name;
    }

    SOLSEQ_TYPES(String name) {
        this.name = name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }
}
