/*
 * Chainable builder for tag assignment changes, with separate assign and unassign setters. Each
 * has a varargs form that wraps its array and forwards to the collection form.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.ItemKey;

import java.util.Arrays;
import java.util.Collection;

public interface SetAssignedTagsParamGenerator extends SetAssignedTagsParam {
	
	default SetAssignedTagsParamGenerator withTagKeysToAssign(ItemKey... itemKeys) {
		// The array becomes a fixed-size list view via Arrays.asList before reaching the
		// collection setter.
		return withTagKeysToAssign(Arrays.asList(itemKeys));
	}
	
	SetAssignedTagsParamGenerator withTagKeysToAssign(Collection<ItemKey> tagKeysToAssign);
	
	default SetAssignedTagsParamGenerator withTagKeysToUnassign(ItemKey... itemKeys) {
		// Same forwarding as the assign shortcut, into the unassign collection.
		return withTagKeysToUnassign(Arrays.asList(itemKeys));
	}
	
	SetAssignedTagsParamGenerator withTagKeysToUnassign(Collection<ItemKey> tagKeysToUnassign);
	
}
