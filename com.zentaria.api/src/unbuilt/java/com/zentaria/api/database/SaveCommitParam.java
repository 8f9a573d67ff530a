package com.zentaria.api.database;

import java.util.Collection;

/**
 * An interface for the set of optional parameters to
 * {@link com.zentaria.api.database.Commits#save(SaveCommitParam) Commits.save(SaveCommitParam)}.
 * Each commit can contain only one commit comment, and multiple operations for tags and model items.
 * The commit includes tags in the following order: tags to save, tags to assign to items, tags to unassign
 * from items, and tags to delete. And includes models in the following order: models to save and models
 * to delete.
 * 
 *
 */
public interface SaveCommitParam extends DatabaseApiParam {
    /**
     * Returns tags as a <code>Collection</code> of {@link SaveTagItemParam} to save.
     * 
     * @return The zero or more nonempty tags to save.
     */
    Collection<SaveTagItemParam> tagsToSave(); 
    
    /**
     * Returns models as a <code>Collection</code> of {@link SaveModelItemParam} to save.
     * 
     * @return The zero or more nonempty models to save.
     */
    Collection<SaveModelItemParam> modelsToSave();

    /**
     * Returns files as a <code>Collection</code> of {@link SaveFileItemParam} to save.
     * 
     * @return The zero or more files to save.
     */
    Collection<SaveFileItemParam> filesToSave();
    
    /**
     * Returns tags as a <code>Collection</code> of {@link AssignTagToItemsParam} to assign to items.
     * 
     * @return The zero or more nonempty tags to assign.
     */
    Collection<AssignTagToItemsParam> tagsToAssign(); 

    /**
     * Returns tags as a <code>Collection</code> of {@link UnassignTagFromItemsParam} to unassign from items.
     * 
     * @return The zero or more nonempty tags to unassign.
     */
    Collection<UnassignTagFromItemsParam> tagsToUnassign(); 
    
    /**
     * Returns items as a <code>Collection</code> of {@link DeleteItemParam} to delete.
     * 
     * @return The zero or more items to delete.
     */
    Collection<DeleteItemParam> itemsToDelete(); 
    
    /**
     * Returns the commit comment. If not set, the commit comment will be {@code ""}.
     * 
     * @return The commit comment.
     */
    String commitComment(); 
}
