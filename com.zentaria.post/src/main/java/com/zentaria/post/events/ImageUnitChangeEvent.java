/*
 * When the unit property changes, rescales "width" and "height" by the ratio of the old and new
 * unit scales, so the size stays the same in the new unit.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.post.animation.ExportUtil;

public class ImageUnitChangeEvent extends PostEventHandler {
	private static PostEventHandler instance = null;
	
	/**
	 * Singleton constructor.
	 */
	private ImageUnitChangeEvent() {
		super(PostEvent.IMAGEUNIT);
	}
	
	/**
	 * Singleton method.
	 * @return the instance.
	 */
	public static PostEventHandler getInstance() {
		if (instance == null) {
			instance = new ImageUnitChangeEvent();
		}
		
		return instance;
	}

	@Override
	public void onPropertyChanged(PropFeature entity, PropertyEvent evt) {
		String oldUnit = (String)evt.getOldValue();
		String newUnit = (String)evt.getNewValue();
		
		// Equal units need no rescaling.
		if (!oldUnit.equals(newUnit)) {
			// With an old scale of 2 and a new scale of 1, fac is 2, so a width of 100 becomes
			// 200.
			double fac = ExportUtil.getUnitScale(entity, oldUnit)/ExportUtil.getUnitScale(entity, newUnit);
			
			boolean lockratio = entity.getBoolean("lockratio");
			// "lockratio" is off during both writes, and finally restores the saved value even if
			// a write throws.
			try {
				entity.set("lockratio", false);
				
				for (String prop : new String[]{"width", "height"}) {
					ExportUtil.setScaledValue(entity, prop, entity.getDouble(prop)*fac, newUnit);
				}
			} finally {
				entity.set("lockratio", lockratio);
			}
		}
	}
}
