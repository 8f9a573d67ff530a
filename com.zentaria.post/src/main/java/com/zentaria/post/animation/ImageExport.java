/*
 * Renders a plot group into an image file and then saves the image settings as preferences for
 * later exports. execute checks the pixel sizes and chooses a window, then calls renderFeature.
 * renderFeature temporarily applies the export's window and view to the plot group, runs it and
 * fires the export style event, restoring the changed properties in finally blocks. These
 * temporary changes are made between hist().disable() and hist().enable() on the model.
 */
package com.zentaria.post.animation;

import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.post.PostBlock;
import com.zentaria.post.plot.PlotSupport;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

/**
 * A feature node for image exports.
 */
public class ImageExport extends AbstractFileExport {
	/**
	 * dimension limits which plot groups are offered and sets the default name.
	 */
	public ImageExport(String type, int dim) {
		super(type);
		dimension = dim;
	}

	@Override
	protected PostBlock[] createBlocks() {
		ArrayList<PostBlock> alPostBlocks = new ArrayList<PostBlock>();
		alPostBlocks.add(new AnimationBlocks.PlotGroupBlock(new int[] { dimension }, true));
		alPostBlocks.add(new AnimationBlocks.ImageSettingsBlock());
		alPostBlocks.add(new AnimationBlocks.ImageFileBlock(dimension));
		alPostBlocks.add(new AnimationBlocks.ImageLayoutBlock(dimension));
		return alPostBlocks.toArray(new PostBlock[0]);
	}

	@Override
	public String getDescription() {
		return "Image";
	}

	@Override
	public String getDefaultName() {
		// Any dimension other than 1 or 2 falls back to 3D_image.
		switch (dimension) {
		case 1:
			return "1D_image";
		case 2:
			return "2D_image";
		default:
			return "3D_image";
		}
	}

	@Override
	public String getShortName() {
		return "img";
	}

	@Override
	public boolean isExecutable() {
		return true;
	}

	@Override
	public boolean isRunOnServer() {
		return false;
	}

	@Override
	public void execute() {
		ResultFeature plotGroup = AnimationBlocks.PlotGroupBlock.getPlotGroup(propFeature);
		if (plotGroup == null || !propFeature.isActive()) {
			return;
		}
		// Each size is converted to pixels, checked against the limit and stored as heightpx or
		// widthpx; a width of 5000 pixels throws before any rendering.
		for (String dim : new String[] { "height", "width" }) {
			int value = ExportUtil.toPixels(propFeature, dim);
			// Maximum image size: 2^12 = 4096 of each dimension
			int max = 1 << 12;
			if (value > max) {
				throw new FlException("The_" + dim + "_must_not_exceed_X_pixels#" + max);
			}
			propFeature.set(dim + "px", value);
		}

		boolean animateInEditor = propFeature.getBoolean("animating");
		boolean runInHist = !animateInEditor;

		// If runInHist == true we want to use a new window on the graphics server
		if (SystemUtil.isGraphicsServer() && runInHist) {
			// The plot group's window and title are saved so that the new window is used for this
			// export only.
			String sViewWindow = plotGroup.getString("window");
			String sViewWindowTitle = plotGroup.getString("windowtitle");
			try {
				plotGroup.getModel().hist().disable();
				plotGroup.set("window", "new");
				renderFeature(plotGroup, false);
				// make sure to close the new window.
				ModelInternalUtil.closeWindow(plotGroup.getString("window"));
			} finally {
				plotGroup.set("window", sViewWindow);
				plotGroup.set("windowtitle", sViewWindowTitle);
				plotGroup.getModel().hist().enable();
			}
		} else {
			// Outside the graphics server, the graphics window is used only when not animating in
			// the editor and not running as a standalone thick application.
			renderFeature(plotGroup, runInHist && !SystemUtil.isStandaloneThickApplication());
		}

		// Update defaults
		Preferences p = Preferences.getInstance();
		String[] sVars = new String[] { "unit", "height", "width", "lockratio", "resolution", "size", "antialias", "title",
				"legend", "axes", "logo", "options", "fontsize", "customcolor", "background", "imagetype" };
		// Only properties present on this feature are copied; each is stored as a string under
		// general.custom.image. followed by the property name.
		for (String sVar : sVars) {
			if (propFeature.hasProperty(sVar)) {
				String sVal = propFeature.getString(sVar);
				p.setPreference("general.custom.image." + sVar, sVal);
			}
		}
	}

	/**
	 * Window and title are restored only when they were changed here. The view is set only when
	 * the export's view is not auto, and it is restored even if run throws.
	 */
	private void renderFeature(ResultFeature plotGroup, boolean useGraphicsWindow) {
		String sViewWindow = plotGroup.getString("window");
		String sViewWindowTitle = plotGroup.getString("windowtitle");
		try {
			plotGroup.getModel().hist().disable();
			if (useGraphicsWindow) {
				plotGroup.set("window", "graphics");
			}
			// set the export's view if the plot group has a view
			if (plotGroup.hasProperty("view")) {
				String originalView = plotGroup.getString("view");
				String newView = propFeature.getString("view");
				try {
					if (!"auto".equals(newView)) {
						plotGroup.set("view", newView);
					}
					plotGroup.run();
				} finally {
					// restore original view
					if (!"auto".equals(newView)) {
						plotGroup.set("view", originalView);
					}
				}
			} else {
				plotGroup.run();
			}
			PlotSupport.fireExportStyleEvent(plotGroup, (ExportFeature)propFeature);
		} finally {
			if (useGraphicsWindow) {
				plotGroup.set("window", sViewWindow);
				plotGroup.set("windowtitle", sViewWindowTitle);
			}
			plotGroup.getModel().hist().enable();
		}
	}

	/**
	 * Reports the lastwrittenfile property rather than the resolved file name.
	 */
	@Override
	public String getExecutionMessage() {
		ResultFeature plotGroup = AnimationBlocks.PlotGroupBlock.getPlotGroup(propFeature);
		return plotGroup == null || !propFeature.isActive() ? null
				: "Exported_image_x#" + propFeature.getString("lastwrittenfile");
	}
}
