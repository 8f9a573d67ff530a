package com.zentaria.api.database;

/**
 * Represents the parameters used to update a commit item.
 */
public interface UpdateCommitParam extends DatabaseApiParam {

    /**
     * Returns the commit comment.
     *
     * @return The comment on the commit.
     */
    String commitComment();

}
