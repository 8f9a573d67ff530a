package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The enum that specifies the type of model save.
 */
enum DatabaseModelSaveType {
    /**
     * A regular save.
     */
    REGULAR(1),

    /**
     * A draft save.
     */
    DRAFT(2);

    /**
     * Collectors.toMap throws when two constants share an id, so the ids must stay unique.
     */
    private static final Map<Integer, DatabaseModelSaveType> TYPE_ID_LOOKUP = Arrays.stream(values())
            .collect(Collectors.toMap(DatabaseModelSaveType::getTypeId, Function.identity()));

    private final int typeId;

    DatabaseModelSaveType(int typeId) {
        this.typeId = typeId;
    }

    private int getTypeId() {
        return typeId;
    }

    /**
     * An id with no matching constant returns null rather than throwing. Callers supply the
     * default.
     */
    static DatabaseModelSaveType fromTypeId(int typeId) {
        return TYPE_ID_LOOKUP.get(typeId);
    }
}
