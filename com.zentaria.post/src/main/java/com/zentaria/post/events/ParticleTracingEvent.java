/*
 * Sets three component-count properties from the geometry behind the feature's base dataset. They
 * become "three" only when the dataset's operation is a SolutionDataset whose geometry sequence is
 * axisymmetric, and "two" otherwise. The update runs both on attach and on each entity change, so
 * the values are correct from the start and follow later source changes.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.operations.IOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.SolutionDataset;

public class ParticleTracingEvent extends PostEventHandler {
	private static PostEventHandler instance = null;
	
	/**
	 * Singleton constructor.
	 */
	private ParticleTracingEvent() {
		super(PostEvent.PARTICLE_TRACING);
	}
	
	/**
	 * Singleton method.
	 * @return the instance.
	 */
	public static PostEventHandler getInstance() {
		if (instance == null) {
			instance = new ParticleTracingEvent();
		}
		
		return instance;
	}
	
	@Override
	public void onAttach(PropFeature entity, ModelEventManager evtMgr) {
		updateComponents(entity);
	}

	@Override
	public void onEntityChanged(PropFeature entity, ModelEntityEvent evt) {
		updateComponents(entity);
	}
	
	private void updateComponents(PropFeature f) {
		// No dataset, a non-SolutionDataset operation, or a null geometry sequence leaves this
		// false, giving "two".
		boolean axisym = false;
		final DatasetFeature ds = DatasetUtil.getBaseDataset(f);
		if (ds != null) {
			final IOperation op = ds.getOperation();
			if (op instanceof SolutionDataset) {
				GeomSequence gs = ((SolutionDataset)op).getEMFGeomSequence();
				if (gs != null) {
					axisym = gs.isAxisymmetric();
				}
			}
		}
		final String comps = axisym ? "three" : "two";

		// All three properties always get the same value.
		f.set("fcomponents", comps);
		f.set("velcomponents", comps);
		f.set("velstartcomponents", comps);
	}
}
