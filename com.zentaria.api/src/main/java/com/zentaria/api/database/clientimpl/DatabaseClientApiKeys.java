/*
 * Static factories that turn plain strings into client-side key objects for branches, commits,
 * configurations, databases, items, item versions, repositories and snapshots. Most keys hold a
 * single "value" entry. Item and item-version keys also store the ItemType as its enum name under
 * "itemType". That is the text form that DatabaseClientApiValue's enum getters turn back into
 * constants. Every map handed to a key object is unmodifiable.
 */
package com.zentaria.api.database.clientimpl;

import com.zentaria.api.database.BranchKey;
import com.zentaria.api.database.CommitKey;
import com.zentaria.api.database.DatabaseConfigurationKey;
import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.ItemKey;
import com.zentaria.api.database.ItemType;
import com.zentaria.api.database.ItemVersionKey;
import com.zentaria.api.database.RepositoryKey;
import com.zentaria.api.database.SnapshotKey;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DatabaseClientApiKeys {
    private DatabaseClientApiKeys() {
        // Prevent instantiation.
    }

    public static BranchKey branchKey(String value) {
        return new DatabaseClientApiValues.BranchKeyClient(toValueMap(value));
    }

    public static CommitKey commitKey(String value) {
        return new DatabaseClientApiValues.CommitKeyClient(toValueMap(value));
    }

    public static DatabaseConfigurationKey databaseConfigurationKey(String value) {
        return new DatabaseClientApiValues.DatabaseConfigurationKeyClient(toValueMap(value));
    }

    public static DatabaseKey databaseKey(String value) {
        return new DatabaseClientApiValues.DatabaseKeyClient(toValueMap(value));
    }

    /**
     * itemType must not be null because name() is called on it, while value may be null since
     * HashMap accepts null values.
     */
    public static ItemKey itemKey(ItemType itemType, String value) {
        Map<String, Object> data = new HashMap<>();
        data.put("itemType", itemType.name());
        data.put("value", value);
        return new DatabaseClientApiValues.ItemKeyClient(Collections.unmodifiableMap(data));
    }

    /**
     * Builds the same two-entry layout as itemKey and differs only in the wrapping class.
     */
    public static ItemVersionKey itemVersionKey(ItemType itemType, String value) {
        Map<String, Object> data = new HashMap<>();
        data.put("itemType", itemType.name());
        data.put("value", value);
        return new DatabaseClientApiValues.ItemVersionKeyClient(Collections.unmodifiableMap(data));
    }

    public static RepositoryKey repositoryKey(String value) {
        return new DatabaseClientApiValues.RepositoryKeyClient(toValueMap(value));
    }

    public static SnapshotKey snapshotKey(String value) {
        return new DatabaseClientApiValues.SnapshotKeyClient(toValueMap(value));
    }

    /**
     * singletonMap is immutable and has exactly one key, and it also accepts a null value.
     */
    private static Map<String, Object> toValueMap(String value) {
        return Collections.singletonMap("value", value);
    }
}
