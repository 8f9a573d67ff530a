/*
 * Creates a new plot or export feature under the plot group that owns the current selection, with
 * one action instance per Type constant. The constructor takes its label, icon and accelerator
 * from the Type, and typesForDimension chooses which Types a plot group of a given space dimension
 * offers. doAction first climbs to the plot group. Player and Export data then get a feature in
 * the model's export list, which is selected in the tree. Every other type creates a plot inside
 * the group, copies its expression fields from a sibling, and triggers the "post_execute" action
 * to replot.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.MphAction;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.ExportFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.ResultFeatureList;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.post.ExportOperationID;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;

import java.util.List;
import java.util.Locale;

/**
 * ADD 2D & 3D Plots.
 */
public class PostCreatePlotAction extends MphAction {
	/**
	 * Each constant pairs a UI label and icon with the operation id passed to create and the tag
	 * prefix passed to uniquetag. LINE and LINE_3D, and likewise the Surface and Streamline
	 * variants, share opId and tag and differ only in icon. SURFACE_HEIGHT also uses the Surface
	 * operation, and doAction adds a Height child to it.
	 */
	public enum Type {
		ARROW_SURFACE("Arrow_surface", 
				"post_arrow_surface2d.png", 0, false,
				PostOperationID.ARROWSURFACE.toString(),"arws"),
		ARROW_VOLUME("Arrow_volume", 
				"post_arrow_volume.png", 0, false,
				PostOperationID.ARROWVOLUME.toString(),"arwv"),
		CONTOUR("Contour", 
				"post_contour2d.png", 0, true,
				PostOperationID.CONTOUR.toString(),"con"),
		ISOSURFACE("Isosurface", 
				"post_isosurface.png", 0, true,
				PostOperationID.ISOSURFACE.toString(),"iso"),
	    LINE("Line", 
				"post_line2d.png", 0, true,
				PostOperationID.LINE.toString(),"line"),
		LINE_3D("Line", 
				"post_line3d.png", 0, true,
				PostOperationID.LINE.toString(),"line"),
	    SLICE("Slice", 
				"sliceplot.png", 0, true,
				PostOperationID.SLICE.toString(),"slc"),
		STREAMLINE("Streamline", 
				"post_streamline2d.png", 0, false,
				PostOperationID.STREAMLINE.toString(),"str"),
		STREAMLINE_3D("Streamline", 
				"post_streamline3d.png", 0, false,
				PostOperationID.STREAMLINE.toString(),"str"),
		SURFACE("Surface", 
				"post_surface2d.png", 0, true,
				PostOperationID.SURFACE.toString(),"surf"),
		SURFACE_3D("Surface", 
				"post_surface3d.png", 0, true,
				PostOperationID.SURFACE.toString(),"surf"),
		SURFACE_HEIGHT("Surface_with_height",
				"post_height.png", 0, true,
				PostOperationID.SURFACE.toString(),"surf"),
		VOLUME("Volume[plot]", 
				"post_volume.png", 0, true,
				PostOperationID.VOLUME.toString(), "vol"),
		PLAYER("Player", 
				"player.png", 0, true,
				ExportOperationID.PLAYER.toString(),"play"),
		EXPORT_DATA("Export_data", 
				"export.png", 0, true,
				ExportOperationID.PLOT.toString(),"plot")
		;
		private final String text;
		private final String icon;
		private final int keyAccelerator;
		/**
		 * When true, doAction copies expr, descr and unit from an existing sibling plot into the
		 * new one. Arrow and streamline types set it to false and start with their own defaults.
		 */
		private final boolean isScalar;
		private final String opId;
		private final String tag;

		Type(String text, String icon, int keyAccelerator,
				boolean isScalar, String opId, String tag) {
			this.text = text;
			this.icon = icon;
			this.keyAccelerator = keyAccelerator;
			this.isScalar = isScalar;
			this.opId = opId;
			this.tag = tag;
		}

		/**
		 * @return lower case name of enum
		 */
		public String getLowerCaseName() {
			return toString().toLowerCase(Locale.ENGLISH);
		}
	}

	private Type plotType;

	public PostCreatePlotAction(Type type) {
		super(type.getLowerCaseName(),
				actionTypeFor(type),
				type.text,
				type.icon == null ? null : new CsIcon(type.icon),
				type.keyAccelerator, 
				type.text);
		this.plotType=type;
		setInterruptActivity(false);
	}

	public static Type[] typesForDimension(int dim) {
		// Any dimension other than 1, 2 or 3 yields an empty array. PLAYER is offered for both 2
		// and 3, and EXPORT_DATA only for 1.
		if (dim==3)
			return new Type[]{Type.SLICE, Type.ISOSURFACE, Type.VOLUME,
				Type.SURFACE_3D, Type.LINE_3D,
				Type.ARROW_VOLUME, Type.STREAMLINE_3D, Type.PLAYER};
		else if (dim==2)
			return new Type[]{Type.SURFACE, Type.SURFACE_HEIGHT, Type.CONTOUR,
					Type.ARROW_SURFACE, Type.STREAMLINE, Type.LINE, Type.PLAYER};
		else if (dim==1)
			return new Type[]{Type.EXPORT_DATA};
		else
			return new Type[]{};
	}

	private static CsAction.ActionType actionTypeFor(Type t) {
			return CsAction.ActionType.BUTTON;
	}
	

	@Override
	public void doAction() {
		//get resul feature (so we can add to plot group)
		ResultFeature pgFeature=(ResultFeature)getSelectedObject();
		// Each step goes up two container levels, first the feature list and then its owning
		// feature. The selection must therefore be a ResultFeature nested somewhere under a plot
		// group, because the casts assume it.
		while (!pgFeature.isPlotGroup())
			pgFeature=(ResultFeature) pgFeature.getContainer().getContainer();
		
		CsActionManager am = getDesktop().getActionManager();
		
		if (Type.PLAYER.equals(plotType)) {
			ExportFeatureList list= pgFeature.getModel().result().export();
			// The player goes into the model-wide export list, not into the plot group. uniquetag
			// turns the prefix "play" into a tag that is not yet used there.
			ExportFeature plotFeature = (ExportFeature) list.create(
					list.uniquetag(plotType.tag), plotType.opId);
			plotFeature.set("plotgroup", pgFeature.getTag());
			
			//Find the analysis type (freq/may/time)
			DatasetFeature data=com.zentaria.post.dataset.DatasetUtil.getDataset(pgFeature);
			//check children as well
			for (PropFeature c : (List<PropFeature>) (List) pgFeature.feature().getActiveList()) {
				// The plot group's own dataset wins. Otherwise the first active child that yields
				// a dataset is used, and the loop stops there.
				if (data!=null)
					break;
				data=com.zentaria.post.dataset.DatasetUtil.getDataset(c);
			}
			//set some settings in the player
			if (data!=null) {
				SOL_ANALYSIS_TYPES aType = data.getAnalysisType();
				switch (aType) {
				case EIGENFREQUENCY:
				case EIGENVALUE:
					// Only eigenfrequency and eigenvalue analyses change the sweep type and cap
					// the frames at 11. Other analysis types, and a missing dataset, keep the
					// player's defaults.
					plotFeature.set("sweeptype", "dde").set("maxframes", 11);
					break;
				default:
					break;
				}
			}
			plotFeature.set("autoplay", true);
			getDesktop().getModelTreeView().selectTree(plotFeature);
			// The player path ends here and never triggers post_execute.
			return;
		} else if (Type.EXPORT_DATA.equals(plotType)) {
			//find the plot to export
			ResultFeature selectedPlot = null;
			// Inequality means the walk above moved, so the user selected a plot or a descendant
			// of one rather than the plot group itself.
			if (pgFeature != getSelectedObject()) {
				//a plot (or one of its children) is selected
				selectedPlot=(ResultFeature) getSelectedObject();
				// Climbs until the grandparent is the plot group. selectedPlot then ends as the
				// plot directly under the group, even when a plot's child such as a Height feature
				// was selected.
				while (true) {
					ResultFeature c=(ResultFeature) selectedPlot.getContainer().getContainer();
					if (c.isPlotGroup())
						break;
					selectedPlot=c;
				}
			} else {
				List active = pgFeature.feature().getActiveList();
				// With the group itself selected, a plot is chosen only when exactly one child is
				// active. With zero or several active children nothing is exported.
				if (active.size() == 1)
					selectedPlot = (ResultFeature) active.get(0);
			}
			if (selectedPlot!=null) {
				ExportFeatureList list = pgFeature.getModel().result().export();
				ExportFeature plotFeature = (ExportFeature) list.create(list.uniquetag(plotType.tag), plotType.opId);
				plotFeature.set("plotgroup", pgFeature.getTag());
				plotFeature.set("plot", selectedPlot.getTag());
				getDesktop().getModelTreeView().selectTree(plotFeature, list, 1, null);
				return;
			}
			// No export feature is created when no single plot could be identified.
			return;
		}
		// All remaining types create the plot directly inside the plot group, with a fresh tag
		// built from the prefix, for example from "surf".
		String tag= pgFeature.feature().uniquetag(plotType.tag);
		ResultFeature plotFeature = (ResultFeature) pgFeature.feature().create(tag, plotType.opId);
		//height plot needs special handling (create a Height feature as well)
		if (Type.SURFACE_HEIGHT.equals(plotType)) {
				ResultFeatureList as = plotFeature.feature();
				// This Height feature becomes the first active child of the new plot, which is the
				// entry the copy loop below writes the height values into.
				as.create(as.uniquetag("hght"), "Height");
		}
		//now if the plot has expression and description, assign from parent
		if (plotType.isScalar) {
			for (PropFeature c : (List<PropFeature>) (List) pgFeature.feature().getActiveList()) {
				// The active list already contains the new plot, so it is skipped to avoid copying
				// its own defaults onto itself.
				if (c==plotFeature)
					continue;
				//try to set expr, descr and unit
				boolean success=false;
				PropertySet ps = c.getOperation().getPropSet();
				for (String propName : new String[]{"expr", "descr", "unit"}) {
					Property prop = ps.getProperty(propName);
					// Only string-typed properties are copied. A sibling counts as a source once
					// any of the three is copied, and the outer loop stops after the first such
					// sibling.
					if (prop != null && prop.getType()==Property.PropertyType.STRING) {
						plotFeature.set(propName, prop.getString());
						//also set for height:
						if (Type.SURFACE_HEIGHT.equals(plotType)) {
							plotFeature.feature().getActiveList().get(0).set(propName, prop.getString());
						}
						success=true;
					}
				}
				if (success)
					break;
			}

		}
		// Triggers the shared "post_execute" action so the new plot is drawn at once.
		am.getAction(new CsActionInfo("post_execute")).triggerAction();
	}

	@Override
	public boolean isInterruptActivity() {
		return false;
	}

	@Override
	protected UndoType getUndoType() {
		return UndoType.NOT_UNDOABLE;
	}
}
