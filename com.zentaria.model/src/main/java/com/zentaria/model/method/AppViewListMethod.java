/*
 * Gives view lists in an application model a passive setup: no event handlers, no syncing of all
 * lists, and an empty set of view lists to sync.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.model.util.EventManagerWrapper;

import java.util.Collections;
import java.util.List;

public class AppViewListMethod<T extends View> extends ViewListMethod<T> {

	public AppViewListMethod(PrimitiveModelEntity pme) {
		super(pme);
	}

	@Override
	protected void registerEventHandlers(final Model model, final EventManagerWrapper eventManagerWrapper) {
		
	}

	@Override
	protected boolean shouldSyncAllLists() {
		return false;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<ViewList<? extends View>> getViewLists() {
		// The shared immutable empty list is returned unchecked, so callers must not add to it.
		return Collections.EMPTY_LIST;
	}

}
