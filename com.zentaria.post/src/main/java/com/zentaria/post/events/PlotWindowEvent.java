/*
 * On each entity change, sets "windowtitle" to the localized description of the selected "window"
 * choice, but only while "windowtitleactive" is off.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.util.methods.FlLocale;

public class PlotWindowEvent extends PostEventHandler {
	private static PostEventHandler instance = null;
	
	/**
	 * Singleton constructor.
	 */
	private PlotWindowEvent() {
		super(PostEvent.PLOT_WINDOW);
	}
	
	/**
	 * Singleton method.
	 * @return the instance.
	 */
	public static PostEventHandler getInstance() {
		if (instance == null) {
			instance = new PlotWindowEvent();
		}
		
		return instance;
	}

	@Override
	public void onEntityChanged(PropFeature entity, ModelEntityEvent evt) {
		if (!entity.getBoolean("windowtitleactive")) {
			final String id = entity.getString("window");
			// "new" has no lookup, so the current title is kept.
			if (!"new".equals(id)) {
				entity.set("windowtitle", FlLocale.getString(entity.getOperation().
						getPropSet().getFromAllProperty("window").getCheck().getDescription(id)));
			}
		}
	}
}
