/*
 * Links a table feature to its GUI info and names the results table as its preferred optional
 * view.
 */
package com.zentaria.model.edit.util;

import com.zentaria.model.internal.TableFeature;

public class TableGuiInfo extends GuiInfo {
	
	public TableGuiInfo(TableFeature f) {
		setTable(f);
	}
	@Override
	public boolean hasPreferredOptionalView() {
		return true;
	}
	
	@Override
	public String getOptionalViewID() {
		return "results_table";
	}
}
