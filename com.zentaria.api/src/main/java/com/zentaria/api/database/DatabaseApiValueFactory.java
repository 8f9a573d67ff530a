package com.zentaria.api.database;

import com.zentaria.api.database.clientimpl.DatabaseClientApiKeys;
import com.zentaria.api.database.clientimpl.DatabaseClientFileResourcePath;

import java.util.UUID;

/**
 * Factory for client implementations of database API values.
 */
public final class DatabaseApiValueFactory {
    /**
     * Private constructor in accordance with utility class idiom.
     */
    private DatabaseApiValueFactory() {
        // The empty statement only fills the body; the private constructor keeps this factory from
        // being instantiated.
        ;
    }

    /**
     * Factory method for a repository branch key.
     *
     * @param branchKeyValue The branch key value.
     * @return A corresponding repository branch key.
     */
    public static BranchKey branchKey(String branchKeyValue) {
        // Every factory method here forwards to the client implementation, so this class is the
        // single place where the API value types are bound to their client classes.
        return DatabaseClientApiKeys.branchKey(branchKeyValue);
    }

    /**
     * Factory method for a model commit key.
     *
     * @param commitKeyValue The commit key value.
     * @return A corresponding model commit key.
     */
    public static CommitKey commitKey(String commitKeyValue) {
        return DatabaseClientApiKeys.commitKey(commitKeyValue);
    }

    /**
     * Factory method for a database configuration key.
     *
     * @param databaseConfigurationKeyValue The database configuration key value.
     * @return The corresponding database configuration key.
     */
    public static DatabaseConfigurationKey databaseConfigurationKey(String databaseConfigurationKeyValue) {
        return DatabaseClientApiKeys.databaseConfigurationKey(databaseConfigurationKeyValue);
    }

    /**
     * Factory method for a database key.
     *
     * @param databaseKeyValue The database key value.
     * @return A corresponding database key.
     */
    public static DatabaseKey databaseKey(String databaseKeyValue) {
        return DatabaseClientApiKeys.databaseKey(databaseKeyValue);
    }

    /**
     * Factory method for a generated item key.
     *
     * @param itemType The item type, representing the type of items that will
     *                 be referenced by the generated key.
     * @return A new generated item key of the given item type.
     */
    public static ItemKey generateItemKey(ItemType itemType) {
        // A random UUID string serves as the key value, so each call yields a new key. For
        // example, two calls with MODEL give two keys of the same type but with different value
        // strings.
        return DatabaseClientApiKeys.itemKey(itemType, UUID.randomUUID().toString());
    }

    /**
     * Factory method for a generated item version key.
     *
     * @param itemType The item type, representing the type of items that will
     *                 be referenced by the generated key.
     * @return A new generated item version key of the given item type.
     */
    public static ItemVersionKey generateItemVersionKey(ItemType itemType) {
        // Like generateItemKey, this uses a random UUID string, so repeated calls never return the
        // same version key value. The item type is attached to the key as given and is not checked
        // here.
        return DatabaseClientApiKeys.itemVersionKey(itemType, UUID.randomUUID().toString());
    }

    /**
     * Factory method for an item key.
     *
     * @param itemType The item type, representing the type of items that will
     *                 be referenced by the key value.
     * @param itemKeyValue The item key value.
     * @return A corresponding item key.
     */
    public static ItemKey itemKey(ItemType itemType, String itemKeyValue) {
        // The key value is passed through unchanged; the item type and value together form the
        // key, so the same value under a different type gives a different key.
        return DatabaseClientApiKeys.itemKey(itemType, itemKeyValue);
    }

    /**
     * Factory method for an item version key.
     *
     * @param itemType The item type, representing the type of items that will
     *                 be referenced by the key value.
     * @param itemVersionKeyValue The item version key value.
     * @return A corresponding item version key.
     */
    public static ItemVersionKey itemVersionKey(ItemType itemType, String itemVersionKeyValue) {
        // The key value is passed through unchanged, paired with the given item type.
        return DatabaseClientApiKeys.itemVersionKey(itemType, itemVersionKeyValue);
    }

    /**
     * Factory method for a repository key.
     *
     * @param repositoryKeyValue The repository key value.
     * @return A corresponding repositoryKey.
     */
    public static RepositoryKey repositoryKey(String repositoryKeyValue) {
        return DatabaseClientApiKeys.repositoryKey(repositoryKeyValue);
    }

    /**
     * Factory method for a snapshot key.
     *
     * @param snapshotKeyValue The snapshot key value.
     * @return A corresponding snapshot key.
     */
    public static SnapshotKey snapshotKey(String snapshotKeyValue) {
        return DatabaseClientApiKeys.snapshotKey(snapshotKeyValue);
    }

    /**
     * Factory method for a file resource path as specified by individual
     * string path segments. The path segments must be in the order they
     * appear in the resource path.
     *
     * @param pathSegments The path segments of the file resource path,
     *                     in the order they appear in the path.
     * @return A file resource path encapsulating the path segments.
     */
    public static FileResourcePath fileResourcePath(String... pathSegments) {
        // The order of the segments is kept, so the same segments in a different order describe a
        // different path. The varargs may also be given as a single array.
        return DatabaseClientFileResourcePath.ofSegments(pathSegments);
    }
}
