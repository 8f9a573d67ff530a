package com.zentaria.api.database;

/**
 * Represents the parameters used to update a commit item.
 */
public interface UpdateCommitParamGenerator extends UpdateCommitParam {

    /**
     * Sets the comment for the commit.
     *
     * @param comment The comment on the commit item.
     * @return This object.
     */
    UpdateCommitParamGenerator withCommitComment(String comment);

}
