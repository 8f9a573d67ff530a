package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ItemKey;

/**
 * {@linkplain DatabaseApi API} parameter type for deleting a {@linkplain RepositoryItem repository item}.
 *
 * @see DatabaseApi#deleteItem(BranchKey, DeleteItemParam)
 * @see DatabaseApi#deleteItem(RepositoryKey, DeleteItemParam)
 * @see DatabaseApiAsync#deleteItemAsync(BranchKey, DeleteItemParam)
 * @see DatabaseApiAsync#deleteItemAsync(RepositoryKey, DeleteItemParam)
 */
public interface DeleteItemParam extends DatabaseApiValue {

    /**
     * Gets the {@linkplain ItemKey} that references the {@linkplain ModelItem} that will be deleted.
     *
     * @return The item key.
     */
    ItemKey itemKey();

}
