/*
 * Sets up the GUI for a numerical feature. Unless its operation is EvalGlobal, the feature shows
 * its operation's geometry in the GEOM view, and it links the named result table unless that tag
 * is "new". The results table is its preferred optional view.
 */
package com.zentaria.model.edit.util;

import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.operations.INumericalOperation;

public class NumericalGuiInfo extends GuiInfo {

	public NumericalGuiInfo(NumericalFeature f) {
		
		if(!"EvalGlobal".equals(f.getOperationID())) {
			setGeometry(((INumericalOperation)f.getOperation()).getGeomSequence()); 
			setGuiViewType(GuiViewType.GEOM);
		}
		String tbl = f.getString("table");
		
		if(!"new".equals(tbl)) {  
			setTable(f.getModel().result().table(tbl));  
		}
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
