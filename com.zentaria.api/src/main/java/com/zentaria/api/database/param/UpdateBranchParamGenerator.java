package com.zentaria.api.database.param;

import com.zentaria.api.database.ItemSearchIndexingMode;

/**
 * A generator for {@link UpdateBranchParam update branch} parameters.
 *
 * @see UpdateBranchParamGenerator
 */
public interface UpdateBranchParamGenerator extends UpdateBranchParam {

    /**
     * Sets the branch name.
     *
     * @param name branch name
     * @return reference to the modified object
     */
    UpdateBranchParamGenerator withName(String name);

    /**
     * Sets the item search indexing mode of the branch used for searching full-text or item attributes.
     *
     * @param itemSearchIndexingMode the indexing mode
     * @return reference to the modified object
     */
    UpdateBranchParamGenerator withItemSearchIndexingMode(ItemSearchIndexingMode itemSearchIndexingMode);
}
