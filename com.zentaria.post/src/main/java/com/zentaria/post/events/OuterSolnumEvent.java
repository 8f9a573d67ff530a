/*
 * Keeps a feature's solution selection properties in step with its dataset. onAttach registers the
 * handler for the feature's "outersolnum" property. A property change first records in
 * "oldouteranalysistype" whether outer solutions are available, then refreshes without resetting
 * the selection. An entity change refreshes and resets it. The protected constructor lets
 * subclasses bind a different PostEvent.
 */
package com.zentaria.post.events;

import com.zentaria.core.solution.SolnumUtil;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.post.dataset.DatasetUtil;

public class OuterSolnumEvent extends PostEventHandler {
	private static PostEventHandler instance = null;
	
	/**
	 * Constructor. Use {@link #getInstance()}.
	 */
	public OuterSolnumEvent() {
		// The public constructor binds SOLNUMARRAY_SINGLE.
		this(PostEvent.SOLNUMARRAY_SINGLE);
	}

	protected OuterSolnumEvent(PostEvent event) {
		super(event);
	}

	/**
	 * Singleton method.
	 * @return the instance.
	 */
	public static PostEventHandler getInstance() {
		if (instance == null) {
			instance = new OuterSolnumEvent();
		}
		
		return instance;
	}

	@Override
	public void onAttach(PropFeature entity, ModelEventManager evtMgr) {
		// Watching another property only needs one more entry in this array.
		for (String prop : new String[]{"outersolnum"}) {
			evtMgr.addPropertyEventHandler(entity, PROPERTY_EVENT_TYPES.PROPERTY, prop, entity, getEventType().toString(), false);
		}
	}

	protected boolean hasOuterSolnum(PropFeature entity) {
		// "parent" data gives false before any dataset lookup.
		if ("parent".equals(entity.getString("data"))) {
			return false;
		}
		final DatasetFeature dataset = DatasetUtil.getDataset(entity);
		if (dataset != null && dataset.hasOuterSolnum()) {
			return true;
		}
		return false;
	}

	@Override
	public void onPropertyChanged(PropFeature entity, PropertyEvent evt) {
		if (hasOuterSolnum(entity)) {
			// "parametric" when the dataset has outer solution numbers, otherwise "noneavailable".
			entity.set("oldouteranalysistype", "parametric");
		} else {
			entity.set("oldouteranalysistype","noneavailable");
		}
		updateOuterSolnum(entity, false);
	}
	
	@Override
	public void onEntityChanged(PropFeature entity, ModelEntityEvent evt) {
		updateOuterSolnum(entity, true);
	}

	/**
	 * Updates data selection properties.
	 * @param entity the feature to handle.
	 * @param resetsol whether the solution selection is reset.
	 */
	public void updateOuterSolnum(PropFeature entity, boolean resetsol) {
		final DatasetFeature dataset = DatasetUtil.getDataset(entity);
		// With no dataset or with "parent" data, the selection falls back to fixed defaults: an
		// empty solnum array, outersolnum 1, and "none" for both types.
		if (dataset == null || "parent".equals(entity.getString("data"))) {
			entity.set("solvertype", "none");
			entity.set("solnum", new int[0]);
			entity.set("outersolnum", 1);
			entity.set("outertype", "none");
		} else {
			// resetsol is true only when this is reached from onEntityChanged.
			SolnumUtil.updateSolnum(entity, dataset.getAnalysisType(), dataset.hasOuterSolnum(), resetsol);
		}
	}
}
