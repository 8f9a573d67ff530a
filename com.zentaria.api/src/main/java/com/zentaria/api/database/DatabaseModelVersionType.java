package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The enum that specifies the type of model version.
 */
public enum DatabaseModelVersionType {
    /**
     * A model version.
     */
    MODEL(201),

    /**
     * A model application version.
     */
    APPLICATION(202),

    /**
     * A physics builder version.
     */
    PHYSICS_BUILDER(203);

    /**
     * The ids 201 to 203 must stay unique, because toMap fails class initialization on a
     * duplicate.
     */
    private static final Map<Integer, DatabaseModelVersionType> TYPE_ID_LOOKUP = Arrays.stream(values())
            .collect(Collectors.toMap(DatabaseModelVersionType::getTypeId, Function.identity()));

    private final int typeId;

    DatabaseModelVersionType(int typeId) {
        this.typeId = typeId;
    }

    private int getTypeId() {
        return typeId;
    }

    /**
     * An id that is not known returns null. DatabaseModelDescriptor maps that null to MODEL.
     */
    static DatabaseModelVersionType fromTypeId(int typeId) {
        return TYPE_ID_LOOKUP.get(typeId);
    }
}
