package com.zentaria.api.database.param;

/**
 * A generator for {@link UpdateCommitParam update commit} parameters.
 *
 * @see UpdateCommitParamGenerator
 */
public interface UpdateCommitParamGenerator extends UpdateCommitParam {

    /**
     * Sets a comment describing the changes in a commit.
     *
     * @param commitComment the commit comment
     * @return reference to the modified object
     */
    UpdateCommitParamGenerator withCommitComment(String commitComment);

}
