/*
 * Narrows the geometry sequence chosen by the parent selection-focus logic. It adds "posmethod" to
 * the inherited property names. For features whose dataset is a mesh or solution dataset, it drops
 * the inherited sequence unless posmethod is "selection".
 */
package com.zentaria.guipost.gui;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.post.dataset.DatasetUtil;

import java.util.ArrayList;

public class DatasetPositionFeatureGroup extends SelectionFocusAction {

	public DatasetPositionFeatureGroup(PostPlotDomainFeatureGroup parent) {
		super(parent);
	}
	
	@Override
	protected ArrayList<String> getPropertyNames() {
		ArrayList<String> names = super.getPropertyNames();
		names.add("posmethod");
		return names;
	}
	
	@Override
	protected GeomSequence findGeomSequence() {
		GeomSequence seq = super.findGeomSequence();
		// A null from the superclass is returned as is, before the cast or the dataset lookup
		// runs.
		if (seq==null) {
			return seq;
		}

		// Assumes the selection entity is a PropFeature; any other type fails this cast.
		PropFeature pf = (PropFeature) selectionEntity;
		String posmethod = pf.getString("posmethod");
		
		// For mesh and solution datasets, no geometry sequence applies
		// unless the position method is a selection.
		DatasetFeature df = DatasetUtil.getDataset(pf);
		// With no dataset found for the feature, the inherited sequence is kept.
		if (df!=null) {
			String opid = df.getOperationID();
			if ( (opid.equals(DatasetOperationID.MESH.toString()) || opid.equals(DatasetOperationID.SOLUTION.toString()) )
					&& !"selection".equals(posmethod) ) {
				seq = null;
			}
		}
		
		return seq;		
	}

}
