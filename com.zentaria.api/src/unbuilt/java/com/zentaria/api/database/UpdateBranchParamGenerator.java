package com.zentaria.api.database;

/**
 * Represents the parameters used to update a branch item.
 */
public interface UpdateBranchParamGenerator extends UpdateBranchParam {

    /**
     * Sets the name for the branch.
     *
     * @param name The name for the branch item.
     * @return This object.
     */
    UpdateBranchParamGenerator withBranchName(String name);

    /**
     * Sets whether the branch is indexed
     *
     * @param isIndexed Whether the branch is indexed.
     * @return This object.
     */
    UpdateBranchParamGenerator withIsIndexed(boolean isIndexed);

}
