/*
 * Element set entity built on ExprDb; getSelectionFilter returns null for any selection passed in,
 * and its documentation marker is "ElementSet".
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.ElementSet;
import com.zentaria.model.selections.ISelectionFilter;

public class ElementSetDb extends ExprDb implements ElementSet {

	public ElementSetDb(Node node) {
		super(node);
	}

	@Override
	public ISelectionFilter getSelectionFilter(AbstractSelection abstractSelection) {
		return null;
	}

	@Override
	protected String docMarkerText() {
		return "ElementSet";
	}
}
