/*
 * On each entity change, copies facts about the feature's source dataset into its properties.
 * "dataissolution" is on only when a dataset exists and its operation ID is "Solution". When the
 * dataset has an operation, both grid level properties are set from getSDim.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;

public class DataExportEvent extends PostEventHandler {
	private static PostEventHandler instance = null;
	
	/**
	 * Singleton constructor.
	 */
	private DataExportEvent() {
		super(PostEvent.DATAEXPORT);
	}
	
	/**
	 * Singleton method.
	 * @return the instance.
	 */
	public static PostEventHandler getInstance() {
		if (instance == null) {
			instance = new DataExportEvent();
		}
		
		return instance;
	}

	@Override
	public void onEntityChanged(PropFeature entity, ModelEntityEvent evt) {
		updateSolutionFlags(entity);
	}
	
	/**
	 * Updates the solution flag and the grid levels from the source dataset.
	 * @param feature the feature.
	 */
	public static void updateSolutionFlags(PropFeature feature) {
		final DatasetFeature dataset = DatasetUtil.getDataset(feature);
		// A missing dataset counts as not a solution, so the flag turns off.
		final boolean slowexpr = dataset != null && "Solution".equals(dataset.getOperationID());
		feature.set("dataissolution", slowexpr ? "on" : "off");

		final AbstractDataSetOperation op = dataset != null ? (AbstractDataSetOperation)dataset.getOperation() : null;
		if (op != null) {
			final int sdim = op.getSDim();
			final String[] level = {"none", "line", "surface", "volume"};
			for (String prop : new String[]{"gridlevel", "regulargridlevel"}) {
				// Math.max clamps negative values to index 0, "none". For example, getSDim 2 gives
				// "surface" for both "gridlevel" and "regulargridlevel".
				feature.set(prop, level[Math.max(0, sdim)]);
			}
		}
	}
}
