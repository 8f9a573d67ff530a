package com.zentaria.api.database;

/**
 * An interface for an update branch operation.
 *
 */
public interface UpdateBranchParam extends DatabaseApiParam {
    /**
     * Returns the new name of the updated branch.
     * @return The new name of the updated branch.
     */
    String branchName();
    
    /**
     * Returns a flag showing whether it is only models that are updated to have the branch indexed,
     * which means they appear in filtered search results for the branch.
     * @return True if indexed, false if not, or null if not indicated.
     */
    Boolean isIndexed();
}
