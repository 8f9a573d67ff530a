/*
 * Sets up the GUI for a result feature. The constructor reads window and dimension from the plot
 * group: a graphics window that counts as 3D selects the POST view with its dimension. The
 * selection geometry may switch it to the GEOM view, and max/min features link their table.
 * applyContext may auto-plot, marks the feature ready to plot, and syncs the input-mode actions
 * with the plot group.
 */
package com.zentaria.model.edit.util;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.internal.TableFeatureList;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.model.util.ModelPostUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.IdUtil;
import com.zentaria.widgets.actions.CsActionInfo;

public class PostGuiInfo extends GuiInfo {

	private final ResultFeature resultFeature;

	public PostGuiInfo(ResultFeature f) {

		resultFeature = f;

		ResultFeature plot_f = f.getPlotGroup();

		boolean graphics_window = false;
		boolean is3d = false;
		// On the CAD desktop only a 3D plot group counts as 3D; elsewhere every plot group does.
		if(SystemUtil.isCadDesktop()) {
			is3d = plot_f.getSDim() == 3;
		} else
			is3d = true;

		if("graphics".equals(plot_f.getString("window")) && is3d) {
			graphics_window = true;
		}

		if(graphics_window) {
			setGuiViewType(GuiViewType.POST); 
			setMakeDirty(false);

			setViewDimension(((IPostOperation)plot_f.getOperation()).getSDim());
		}
		boolean readyToPlot = true;
		if(f.hasProperty("readytoplot")) {
			if(!f.getBoolean("readytoplot")) {
				readyToPlot = false;
			}
		}
		boolean selection_enabled = true;

		// On other desktops, a feature that is ready to plot in a graphics window keeps the POST
		// view. Otherwise a feature with a selection switches to GEOM, which overrides the POST
		// type set above.
		if(f.hasSelection() && (!readyToPlot || !"graphics".equals(plot_f.getString("window")) || SystemUtil.isCadDesktop()))
			selection_enabled = true;
		else
			selection_enabled = false;

		DatasetFeature ds = ModelPostUtil.getDataset(f);
		if(ds != null) {
			// A dataset whose operation does not expose a selection turns the selection view off
			// in every case.
			if(!((IDatasetOperation)ds.getOperation()).exposesSelection())
				selection_enabled = false;
		}

		if(selection_enabled) {
			setGuiViewType(GuiViewType.GEOM);
			setGeometry(f.selection().getGeomSequence());           
		}
		if(IdUtil.matches(PostOperationID.MAX_MIN, f.getOperationID())) {
			setTable(getTable2());
		}
	}

	@Override
	protected void applyContext(ContextInfo ci) {
		DesktopWindow desktopWindow = ci.getDesktop();
		PropFeature f = (PropFeature)ci.getContext();
		ResultFeature rf = (ResultFeature)f;
		
		boolean readyToPlot = true;
		if(f.hasProperty("readytoplot")) {
			if(!f.getBoolean("readytoplot")) {
				readyToPlot = false;
			}
		}

		boolean run_plot = true;

		// On a desktop other than the Zentaria one, only a 3D feature auto-plots.
		if(!desktopWindow.isZentariaDesktop())
			run_plot = rf.getSDim() == 3;

		if(Preferences.getInstance().getBooleanPreference("results.plot.autoplot") && readyToPlot && run_plot) {
			desktopWindow.getActionManager().getAction( new CsActionInfo("post_execute_noforce")).triggerAction();    
		}
		// The flag is written with m.hist() disabled, and the finally block re-enables it even if
		// set throws.
		if(!readyToPlot) {
			Model m = f.getModel();
			try {
				m.hist().disable();
				f.set("readytoplot", true);
			} finally {
				m.hist().enable();
			}
		}
		
		// Climbs two containment levels per step until it reaches the plot group; each ancestor on
		// the way is cast to ResultFeature.
		while(!rf.isPlotGroup()) {
			rf = (ResultFeature)rf.eContainer().eContainer();
		}

		if(rf.hasProperty("inputmode")) {
			String inputmode = rf.getString("inputmode");
			// Each row pairs an action id with an inputmode value. Only the matching action is
			// selected, so "planedir" selects plane_dir and deselects the other eight.
			String[][] arr = new String[][] { { "evaluate", "evaluate" },
					{ "line_first_point", "linefirst" },
					{ "line_second_point", "linesecond" },
					{ "line_dir", "linedir" },
					{ "line_normal", "linenormal" },
					{ "plane_first_point", "planefirst" },
					{ "plane_second_point", "planesecond" },
					{ "plane_dir", "planedir" },
					{ "plane_normal", "planenormal" }
			};

			for(String[] res : arr) {
				desktopWindow.getActionManager().getAction(new CsActionInfo(res[0])).setSelected(inputmode.equals(res[1]));
			}
		}
	}

	@Override
	public String getOptionalViewID() {
		// A max/min feature prefers the results table only when its table exists; otherwise the
		// default applies.
		if(IdUtil.matches(PostOperationID.MAX_MIN, resultFeature.getOperationID())) {
			if(getTable2() != null)
				return "results_table";
		}
		return super.getOptionalViewID();
	}

	/**
	 * Returns null when the table tag is not found in the model's table list.
	 */
	private TableFeature getTable2() {
		String tblTag = resultFeature.getString("table");
		TableFeatureList tblList = resultFeature.getModel().result().table();
		if(tblList.index(tblTag) >= 0) {
			return (TableFeature)tblList.get(tblTag);
		}
		return null;
	}
}
