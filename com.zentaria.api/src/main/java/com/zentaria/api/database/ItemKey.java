package com.zentaria.api.database;

/**
 * Immutable facade for a database item key.
 *
 * A database item raw key is used internally by the database server to
 * refer to the specific item. Each item corresponds with an item type and a
 * key string that acts as a stable, persistent identifier for that item by the
 * given type.
 */
public interface ItemKey extends DatabaseApiValue {
    /**
     * Get the item type of the item key, as in what type of item the key
     * value refers to.
     *
     * @return The item type.
     */
    ItemType itemType();

    /**
     * Get the item key value as a string.
     *
     * @return The item key value.
     */
    String value();

    /**
     * Get the hash code of the item key.
     *
     * @return The hash code.
     */
    @Override
    int hashCode();

    /**
     * Test equality of the item key against another object.
     *
     * @param obj The object to test equality with.
     * @return True if the item key equals the tested object; false, otherwise.
     */
    @Override
    boolean equals(Object obj);

    /**
     * Factory method to retrieve an item key from a raw item key string value
     * and item key type.
     *
     * @param itemType The item key type.
     * @param itemKeyValue The item key string value.
     * @return The corresponding item key.
     */
    static ItemKey of(ItemType itemType, String itemKeyValue) {
        // The item type is part of the key, so a TAG key and a MODEL key with the same value
        // string are different keys. Callers that store only value() must also keep the type in
        // order to rebuild the key.
        return DatabaseApiValueFactory.itemKey(itemType, itemKeyValue);
    }

    /**
     * Factory method to generate an item key of the given item type.
     *
     * @param itemType The item type.
     * @return The generated item key of the given item type.
     */
    static ItemKey generate(ItemType itemType) {
        // Each call gives a new key with a random UUID value, so keys made this way never depend
        // on any existing item. The item type is taken as given and is not checked here.
        return DatabaseApiValueFactory.generateItemKey(itemType);
    }
}
