package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * An interface for the set of optional parameters to
 * {@link com.zentaria.api.database.Commits#save(SaveCommitParam) Commits.save(SaveCommitParam)}.
 * Each commit can contain only one commit comment and multiple operations for tags and model items.
 * The commit has the following order of operations for tags: tags to save, tags to assign to items,
 * tags to unassign from items, and tags to delete. Likewise, for models: models to save and
 * models to delete.
 *
 */
public interface SaveCommitParamGenerator extends SaveCommitParam {
    
    /**
     * Set the tags to save. 
     * @param tagsToSave The zero or more nonempty tags to save.
     * @return The generator.
     */
    default SaveCommitParamGenerator withTagsToSave(SaveTagItemParam... tagsToSave) {
        // Fixed-size list backed by the varargs array. No arguments passes an empty list, and
        // order and duplicates are kept as given.
        return withTagsToSave(Arrays.asList(tagsToSave));
    }
    
    /**
     * Set the tags to save. 
     * @param tagsToSave The zero or more nonempty tags to save.
     * @return The generator.
     */
    SaveCommitParamGenerator withTagsToSave(Collection<SaveTagItemParam> tagsToSave);
    
    /**
     * Set the models to save. 
     * @param modelsToSave The zero or more nonempty models to save.
     * @return The generator.
     */
    default SaveCommitParamGenerator withModelsToSave(SaveModelItemParam... modelsToSave) {
        // Delegates with a list view of the array, in the caller's order. An empty call gives an
        // empty list.
        return withModelsToSave(Arrays.asList(modelsToSave));
    }

    /**
     * Set the models to save. 
     * @param modelsToSave The zero or more nonempty models to save.
     * @return The generator.
     */
    SaveCommitParamGenerator withModelsToSave(Collection<SaveModelItemParam> modelsToSave);

    /**
     * Set the files to save.
     * @param filesToSave The zero or more file to save.
     * @return The generator.
     */
    default SaveCommitParamGenerator withFilesToSave(SaveFileItemParam... filesToSave) {
        // Delegates with a list view of the array, so each file parameter appears once per
        // occurrence in the arguments.
        return withFilesToSave(Arrays.asList(filesToSave));
    }
    
    /**
     * Set the files to save.
     * @param filesToSave The zero or more file to save.
     * @return The generator.
     */
    SaveCommitParamGenerator withFilesToSave(Collection<SaveFileItemParam> filesToSave);
    
    /**
     * Set the tags to assign to items.
     * @param tagsToAssign The zero or more nonempty tags to assign.
     * @return The generator.
     */
    default SaveCommitParamGenerator withTagsToAssign(AssignTagToItemsParam... tagsToAssign) {
        // Delegates with a list view of the array. No arguments gives an empty list rather than
        // null.
        return withTagsToAssign(Arrays.asList(tagsToAssign));
    }
    
    /**
     * Set the tags to assign to items.
     * @param tagsToAssign The zero or more nonempty tags to assign.
     * @return The generator.
     */
    SaveCommitParamGenerator withTagsToAssign(Collection<AssignTagToItemsParam> tagsToAssign);
    
    /**
     * Set the tags to unassign from items.
     * @param tagsToUnassign The zero or more nonempty tags to unassign.
     * @return The generator.
     */
    default SaveCommitParamGenerator withTagsToUnassign(UnassignTagFromItemsParam... tagsToUnassign) {
        // Delegates with a list view of the array. The unassign step follows assigning in the
        // documented commit order, whichever setter is called first.
        return withTagsToUnassign(Arrays.asList(tagsToUnassign));
    }

    /**
     * Set the tags to unassign from items.
     * @param tagsToUnassign The zero or more nonempty tags to unassign.
     * @return The generator.
     */
    SaveCommitParamGenerator withTagsToUnassign(Collection<UnassignTagFromItemsParam> tagsToUnassign);

    /**
     * Set the items to delete by their item keys.
     * @param keys The keys of the zero or more items to delete.
     * @return The generator.
     */
    default SaveCommitParamGenerator withItemsToDelete(ItemKey... keys) {
        // Builds one DeleteItemParam per key with only the key set, then collects the results into
        // a Set, so the order of the keys is not kept.
        return withItemsToDelete(Stream.of(keys).map(key -> DatabaseApiUtil.param().forDeleteItem().withItemKey(key)).collect(Collectors.toSet()));
    }
    
    /**
     * Set the items to delete.
     * @param itemsToDelete The zero or more deleted items.
     * @return The generator.
     */
    default SaveCommitParamGenerator withItemsToDelete(DeleteItemParam... itemsToDelete) {
        // Unlike the key overload, this keeps the given order in a fixed-size list backed by the
        // array.
        return withItemsToDelete(Arrays.asList(itemsToDelete));
    }

    /**
     * Set the items to delete.
     * @param itemsToDelete The zero or more deleted items.
     * @return The generator.
     */
    SaveCommitParamGenerator withItemsToDelete(Collection<DeleteItemParam> itemsToDelete); 
    
    /**
     * Set the commit comment. If not set, the commit
     * comment will be {@code ""}.
     * @param commitComment The commit comment.
     * @return The generator.
     */
    SaveCommitParamGenerator withCommitComment(String commitComment); 
}
