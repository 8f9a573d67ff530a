/*
 * Bundles everything one commit applies: tag, model and file items to save, tag assignments and
 * unassignments, items to delete, and a comment text.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;

import java.util.Collection;

public interface SaveCommitParam extends DatabaseApiValue {
	
	Collection<SaveTagItemParam> tagsToSave();
	
	Collection<SaveModelItemParam> modelsToSave();
	
	Collection<SaveFileItemParam> filesToSave();
	
	Collection<AssignTagToItemsParam> tagsToAssign();
	
	Collection<UnassignTagFromItemsParam> tagsToUnassign();
	
	Collection<DeleteItemParam> itemsToDelete();
	
	String commitComment();
	
}
