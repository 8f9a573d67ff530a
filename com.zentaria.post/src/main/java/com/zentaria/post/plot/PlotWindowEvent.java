package com.zentaria.post.plot;

import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.nativeutil.data.StyleDataEvent;

/**
 * An event for opening a plot in a plot window.
 */
public class PlotWindowEvent extends StyleDataEvent {

	/**
	 * Creates a new plot window event.
	 * @param fe the feature
	 */
	public PlotWindowEvent(ResultBaseFeature fe, int styleType, int tag) {
		super(styleType, tag);

		// Plot features take the window from their plot group: "graphics" maps to the main window
		// and "new" leaves the window unset.
		if (fe instanceof ResultFeature) {
			String window = ((ResultFeature) fe).getPlotGroup().getString("window");
			if ("graphics".equals(window)) {
				setTargetAxis("main");
			} else if ("new".equals(window)) {
				// leave empty for new window
			} else {
				setTargetAxis(window);
			}
		} else if (!(fe instanceof ExportFeature) || !fe.hasProperty("plotgroup") || "none".equals(fe.getString("plotgroup"))) {
			setTargetAxis("main");
		} else {
			// Export features follow the window setting of the plot group they reference, using
			// the same mapping as above.
			String window = ((ResultFeature) fe.getReference("plotgroup")).getString("window");
			if ("graphics".equals(window)) {
				setTargetAxis("main");
			} else if ("new".equals(window)) {
				// leave empty for new window
			} else {
				setTargetAxis(window);
			}
		}
	}
}
