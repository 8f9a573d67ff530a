package com.zentaria.api.database.param;

import com.zentaria.api.database.ItemKey;

/**
 * {@linkplain DatabaseApi API} parameter generator for deleting a {@linkplain RepositoryItem repository item}.
 *
 * @see DatabaseApiParamGenerators#forDeleteItem()
 * @see DeleteItemParam
 */
public interface DeleteItemParamGenerator extends DeleteItemParam {

    /**
     * Sets the {@link ItemKey} that references the {@linkplain ModelItem} that will be deleted.
     * <p> 
     * The item key is used to set {@link DeleteItemParam#itemKey()}.
     * </p>
     *
     * @param itemKey the item key.
     * @return The updated generator.
     */
    DeleteItemParamGenerator withItemKey(ItemKey itemKey);

}
