package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ItemSearchIndexingMode;

/**
 * Input parameter for Database API's update branch method.
 * 
 * @see UpdateBranchParamGenerator
 */
public interface UpdateBranchParam extends DatabaseApiValue {

    /**
     * @return branch name
     */
    String name();

    /**
     * @return the item search indexing mode of the branch
     */
    ItemSearchIndexingMode itemSearchIndexingMode();
    
}
