/*
 * Chainable builder for a commit request, with one pair of setters for each change kind. In each
 * pair, a varargs method forwards to a collection setter. Deletions also accept bare item keys,
 * which are first turned into delete requests through the shared param factory. The commit comment
 * has only a single setter.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiUtil;
import com.zentaria.api.database.ItemKey;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface SaveCommitParamGenerator extends SaveCommitParam {
	
	// Tags to save.
	
	default SaveCommitParamGenerator withTagsToSave(SaveTagItemParam... tagsToSave) {
		return withTagsToSave(Arrays.asList(tagsToSave));
	}
	
	SaveCommitParamGenerator withTagsToSave(Collection<SaveTagItemParam> tagsToSave);
	
	// Models to save.
	
	default SaveCommitParamGenerator withModelsToSave(SaveModelItemParam... modelsToSave) {
		return withModelsToSave(Arrays.asList(modelsToSave));
	}
	
	SaveCommitParamGenerator withModelsToSave(Collection<SaveModelItemParam> modelsToSave);
	
	// Files to save.
	
	default SaveCommitParamGenerator withFilesToSave(SaveFileItemParam... filesToSave) {
		return withFilesToSave(Arrays.asList(filesToSave));
	}
	
	SaveCommitParamGenerator withFilesToSave(Collection<SaveFileItemParam> filesToSave);
	
	// Tags to assign.
	
	default SaveCommitParamGenerator withTagsToAssign(AssignTagToItemsParam... tagsToAssign) {
		return withTagsToAssign(Arrays.asList(tagsToAssign));
	}
	
	SaveCommitParamGenerator withTagsToAssign(Collection<AssignTagToItemsParam> tagsToAssign);
	
	// Tags to unassign.
	
	default SaveCommitParamGenerator withTagsToUnassign(UnassignTagFromItemsParam... tagsToUnassign) {
		return withTagsToUnassign(Arrays.asList(tagsToUnassign));
	}
	
	SaveCommitParamGenerator withTagsToUnassign(Collection<UnassignTagFromItemsParam> tagsToUnassign);
	
	// Items to delete.
	
	default SaveCommitParamGenerator withItemsToDelete(ItemKey... itemKeys) {
		// Each key becomes its own delete request built by
		// DatabaseApiUtil.param().forDeleteItem(). Collectors.toSet keeps requests that compare
		// equal only once and gives no order guarantee, so deletes need not follow argument order.
		return withItemsToDelete(Stream.of(itemKeys)
			.map(key -> DatabaseApiUtil.param().forDeleteItem().withItemKey(key))
			.collect(Collectors.toSet()));
	}
	
	/**
	 * A call with no arguments matches both this overload and the ItemKey one, so it does not
	 * compile. Pass an empty collection instead.
	 */
	default SaveCommitParamGenerator withItemsToDelete(DeleteItemParam... itemsToDelete) {
		return withItemsToDelete(Arrays.asList(itemsToDelete));
	}
	
	/**
	 * Both varargs deletion forms end at this setter.
	 */
	SaveCommitParamGenerator withItemsToDelete(Collection<DeleteItemParam> itemsToDelete);
	
	// Commit comment.
	
	SaveCommitParamGenerator withCommitComment(String commitComment);
	
}
