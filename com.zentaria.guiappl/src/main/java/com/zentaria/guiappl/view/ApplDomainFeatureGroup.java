/*
 * Adapts a domain feature group to a ModelDataAccess. The constructor builds the group info from
 * the data's entry count and selection filter. The selection queries delegate to whichever data
 * object is currently held: setData replaces it and onHide clears it.
 */
package com.zentaria.guiappl.view;

import com.zentaria.guimph.views.DomainFeatureGroup;
import com.zentaria.guimph.views.DomainGroupInfo;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.Selection;

public class ApplDomainFeatureGroup extends DomainFeatureGroup {
	private ModelDataAccess data;

	public ApplDomainFeatureGroup(int dim, ModelDataAccess data) {
		super(new DomainGroupInfo("appldomains", data.getEntryCount(), data.getSelection()
				.getSelectionFilter()));
		this.data = data;
	}

	protected void setData(ModelDataAccess d) {
		data = d;
	}

	protected LocalSelection getLocalSelection() {
		return data.getSelection();
	}

	protected boolean isSelectionEnabled() {
		return data.hasSelection();
	}

	@Override
	public void onHide() {
		super.onHide();
		data = null;
	}

	protected Selection getSelection() {
		return getLocalSelection();
	}

}
