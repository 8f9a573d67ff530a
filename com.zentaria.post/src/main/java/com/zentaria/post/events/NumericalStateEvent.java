/*
 * Keeps a numerical feature's status, selection and "hasouter" flag current. Entity changes and
 * property changes both go through updateState, in this order: mark the feature edited if its
 * state key changed, let the operation's selection block fix the selection, then refresh
 * "hasouter". Both handlers cast the entity to NumericalFeature, so the handler must be attached
 * only to such features.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.numerical.BaseNumericalOperation;

public class NumericalStateEvent extends PostEventHandler {
	private static PostEventHandler instance = null;
	
	/**
	 * Singleton constructor.
	 */
	private NumericalStateEvent() {
		super(PostEvent.NUMERICAL_STATE);
	}
	
	/**
	 * Singleton method.
	 * @return the instance.
	 */
	public static PostEventHandler getInstance() {
		if (instance == null) {
			instance = new NumericalStateEvent();
		}
		
		return instance;
	}

	@Override
	public void onEntityChanged(PropFeature entity, ModelEntityEvent evt) {
		updateState((NumericalFeature)entity);
	}
	
	@Override
	public void onPropertyChanged(PropFeature entity, PropertyEvent evt) {
		updateState((NumericalFeature)entity);
	}

	private void updateState(final NumericalFeature nbf) {
		// An already edited feature keeps its status, so the status is set at most once.
		if (!nbf.isEdited() && nbf.isStateKeyChanged()) {
			nbf.setStatus(FEATURE_STATUS.EDITED);
		}
		
		// Update feature selection.
		if (nbf.hasSelection()) {
			((BaseNumericalOperation)nbf.getOperation()).getSelectionBlock().fixSelection(nbf);
		}
		
		updateHasOuter(nbf);
	}

	/**
	 * Sets hasouter depending on whether the source dataset has outer solutions of a
	 * non-stationary analysis.
	 * @param entity the feature.
	 */
	public static void updateHasOuter(PropFeature entity) {
		// Features without a "hasouter" property are left unchanged.
		if (entity.hasProperty("hasouter")) {
			final DatasetFeature dataset = DatasetUtil.getBaseDataset(entity);
			// "hasouter" is on only when the base dataset exists, has outer solution numbers, and
			// has an analysis type that is neither NONE nor STATIONARY. Any other case turns it
			// off.
			if (dataset != null && dataset.hasOuterSolnum() && !SOL_ANALYSIS_TYPES.NONE.equals(dataset.getAnalysisType()) &&
					!SOL_ANALYSIS_TYPES.STATIONARY.equals(dataset.getAnalysisType())) {
				entity.set("hasouter", "on");
			} else {
				entity.set("hasouter", "off");
			}
		}
	}
}
