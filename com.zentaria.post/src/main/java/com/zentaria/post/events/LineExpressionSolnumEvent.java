package com.zentaria.post.events;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.post.dataset.DatasetUtil;

/**
 * Refreshes hasouter for line expressions whenever the feature changes.
 */
public class LineExpressionSolnumEvent extends PostEventHandler {
	private static PostEventHandler instance = null;
	
	/**
	 * Singleton constructor.
	 */
	private LineExpressionSolnumEvent() {
		super(PostEvent.LINE_EXPRESSION_SOLNUM);
	}
	
	/**
	 * Singleton method.
	 * @return the instance.
	 */
	public static PostEventHandler getInstance() {
		if (instance == null) {
			instance = new LineExpressionSolnumEvent();
		}
		
		return instance;
	}

	@Override
	public void onEntityChanged(PropFeature entity, ModelEntityEvent evt) {
		updateHasOuter(entity);
	}

	/**
	 * Sets hasouter depending on whether the source dataset has outer solutions of a
	 * non-stationary analysis.
	 * @param entity the feature.
	 */
	public static void updateHasOuter(PropFeature entity) {
		final DatasetFeature dataset = DatasetUtil.getBaseDataset(entity);
		// Outer solutions count only for analyses that are neither none nor stationary.
		if (dataset != null && dataset.hasOuterSolnum() && !SOL_ANALYSIS_TYPES.NONE.equals(dataset.getAnalysisType()) &&
				!SOL_ANALYSIS_TYPES.STATIONARY.equals(dataset.getAnalysisType())) {
			entity.set("hasouter", "on");
		} else {
			entity.set("hasouter", "off");
		}
	}
}
