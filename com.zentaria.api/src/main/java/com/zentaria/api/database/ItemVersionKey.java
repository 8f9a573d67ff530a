package com.zentaria.api.database;

/**
 * Immutable facade for a database item version key.
 *
 * An item version raw key uniquely identifies a version of an item.
 */
public interface ItemVersionKey extends DatabaseApiValue {
    /**
     * Get the item type of the item key, as in what type of item the key
     * value refers to.
     *
     * @return The item type.
     */
    ItemType itemType();

    /**
     * Get the item version key value as a string.
     *
     * @return The item key value.
     */
    String value();

    /**
     * Get the hash code of the item version key.
     * 
     * @return The hash code.
     */
    @Override
    int hashCode();

    /**
     * Test equality of the item version key against another object.
     *
     * @param obj The object to test equality with.
     * @return True if the item version key equals the tested object; false,
     *     otherwise.
     */
    @Override
    boolean equals(Object obj);

    /**
     * Factory method to retrieve an item version key from a raw item version
     * key string value and item version key type.
     *
     * @param itemType The item type.
     * @param itemVersionKeyValue The item version key string value.
     * @return The corresponding item version key.
     */
    static ItemVersionKey of(ItemType itemType, String itemVersionKeyValue) {
        // The version key carries its item type along with its value, just as ItemKey does, so the
        // same value under a different type gives a different version key. Both parts are needed
        // to rebuild the key.
        return DatabaseApiValueFactory.itemVersionKey(itemType, itemVersionKeyValue);
    }

    /**
     * Factory method to generate an item version key of the given item type.
     *
     * @param itemType The item type.
     * @return The generated item version key of the given item type.
     */
    static ItemVersionKey generate(ItemType itemType) {
        // A new random UUID value is made on every call, so generating twice for the same type
        // yields two different version keys.
        return DatabaseApiValueFactory.generateItemVersionKey(itemType);
    }
}
