package com.zentaria.guipost.actions;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.ViewUtil;
import com.zentaria.guimph.actions.MphAction;
import com.zentaria.guimph.progress.ProgressType;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.Results;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.internal.TableFeatureList;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * Runs the plot group that belongs to the selection; EXPORT_REFRESH instead runs the plot group an
 * image, animation or player export refers to.
 */
public class PostExecuteAction extends MphAction {
	public enum Type {
		MAIN("post_execute", 
				"Plot", "plot.png", 
				151),
		/**
		 * MAIN_NOFORCE does not clear an error status or enable a disabled feature before the run.
		 */
		MAIN_NOFORCE("post_execute_noforce", 
				"Plot", "plot.png", 
				0),
		WINDOW("post_execute_window_main", 
				"Plot_in_window", "plot_in_window.png", 
				0),
		EXPORT_REFRESH("export_plotpg", 
				"Refresh",
				"refresh.png", 
				0);
		
		String tag;
		String text;
		String toolTip;
		String icon;
		int keyAccel;
		
		Type(String t, String text, String icon, int key) {
			this.tag=t;
			this.text=text;
			this.toolTip=text;
			this.icon=icon;
			this.keyAccel = key;
		}

		public String getTag() {
			return tag;
		}
		
		public static Type [] getRefreshTypes() {
			return new Type [] {MAIN, MAIN_NOFORCE, EXPORT_REFRESH};
		}
	}
	
	private Type actionType;
	
	public PostExecuteAction(Type actionType) {
		super(actionType.tag, CsAction.ActionType.BUTTON, 
				actionType.text, 
				actionType.icon == null ? null : new CsIcon(actionType.icon),
				actionType.keyAccel, 
				actionType.toolTip);
		this.actionType=actionType;
	}

	@Override
	protected void preDoGuiThreadAction() {
		// The window must be chosen and shown on the GUI thread before the plot runs, so that the
		// plot draws into it.
		ResultFeature rf = findResultFeature(actionType, getSelectedObject());
		runInWindow(actionType, getSelectedObject(), getDesktop(), rf!=null ? rf.getString("window") : null, rf!=null ? rf.getString("windowtitle") : null);
		super.preDoGuiThreadAction();
	}	
	
	/**
	 * Plot group used when the selection is the Results node or not a result feature; cleared
	 * after each run.
	 */
	private static ResultFeature currentFeature;

	/**
	 * Selects and shows the window the plot group of the feature is plotted in.
	 * 
	 * @param type
	 *            the type of action executed
	 * @param feat
	 *            the feature
	 * @param desktop
	 *            the gui
	 * @param defaultWindow
	 *            the default window to select (if graphics then the Graphics
	 *            window, another tag means that window, for example 'window1'
	 *            if 'new' then a new window is opened)
	 * @return the selected window
	 */
	static String runInWindow(Type type, Object feat, MphDesktopWindow desktop, String defaultWindow, String defaultWindowTitle) {
		String s=defaultWindow;
		
		ResultFeature pgf=findResultFeature(type, feat);
		if (pgf==null)
			return null;
		
		//if we are executing the plot (not 'refresh for export)
		if (!type.equals(Type.EXPORT_REFRESH)) {
			//outside the ZENTARIA Desktop only 3D plots stay in the graphics window
			if ("graphics".equals(defaultWindow)) {
				// Outside the ZENTARIA Desktop, non-3D plots asked for the graphics window get a new
				// window instead.
				boolean is3d = (pgf.getSDim() == 3);
				if (!desktop.isZentariaDesktop() && !is3d)
					defaultWindow="new";
			}
			//Show window (create or reuse, or show new)
			if (!"graphics".equals(defaultWindow)) {
				String windowtag="new".equals(defaultWindow) ? desktop.getGraphicsWindowManager().showNewWindow(pgf.getSDim(), false) : 
							desktop.getGraphicsWindowManager().showWindow(defaultWindow, defaultWindowTitle,pgf.getSDim(), false);
				s=windowtag;
				// Only a real window tag is stored on the plot group, so the next run reuses the
				// same window.
				if (windowtag!=null && !"graphics".equals(windowtag) && !"new".equals(windowtag)) {
					//assign the selected window to the plotgroup (for reuse)
					pgf.set("window", s);
					//update the 'windowtitle'
					String[] windowTags = pgf.getModel().result().getWindowtags();
					String[] windowTitles = pgf.getModel().result().getWindowtitles();
					int titleIdx=com.zentaria.util.methods.OperationUtil.indexOf(windowTags, s);
					// Index 0 is skipped, so the first window tag never has its title copied, and
					// an index past the titles array is ignored.
					if (titleIdx>0 && titleIdx<windowTitles.length)
						pgf.set("windowtitle", windowTitles[titleIdx]);
				}
			}
		} else {
			//It was export refresh, and export in this case should be set to graphics
			s="graphics";
		}
		com.zentaria.guipost.ReportBuilder.resetConnectedAxes(pgf, s, desktop);

		//For 1D plots (not for refresh or plot in window) toggle 'plotwindowchanged' without recording it in the history
		if (pgf.getSDim()==1 && !Type.EXPORT_REFRESH.equals(type) && !Type.WINDOW.equals(type)) {
			// The toggle only tells 1D plots that the window changed; history is switched off so
			// it is not recorded, and the finally block turns it back on even if set fails.
			try {
				pgf.getModel().hist().disable();
				pgf.set("plotwindowchanged", !pgf.getBoolean("plotwindowchanged"));
			} finally {
				pgf.getModel().hist().enable();
			}
		}
		
		//Also bring graphics window to front
		desktop.getGraphicsWindowManager().bringToTop(s);
		return s;
	}

	@Override
	protected void doAction() {
		runFeature(actionType, getSelectedObject(), getDesktop());
	}
	
	/**
	 * This will execute the plot group of the feature.
	 * For 'EXPORT_REFRESH' it runs the plot group referenced by the export
	 * feature in the graphics window.
	 * 
	 * @param type
	 *            The type of action that is executed
	 * @param feat
	 *            The object from where we found the ResultFeature
	 * @param desktop
	 *            the desktop window
	 */
	static void runFeature(Type type, Object feat, MphDesktopWindow desktop) {
		ResultFeature pgf=findResultFeature(type, feat);
		if (pgf==null)
			return;
		
		String windowTag=pgf.getString("window");
		String windowtitle=pgf.getString("windowtitle");

		// The finally block puts back the window and title that were replaced for an export
		// refresh, even if the run fails.
		try {
			//Clear an error status by resetting it to FEATURE_STATUS.EDITED
			if (!type.equals(Type.MAIN_NOFORCE) && !type.equals(Type.EXPORT_REFRESH)) {
				// This cast assumes the selection is a result feature for every type except
				// EXPORT_REFRESH.
				ResultFeature rf = (ResultFeature)feat;
				if (rf.hasError())
					rf.setStatus(FEATURE_STATUS.EDITED);
				//If disabled let's enable it
				if (!rf.isActive())
					rf.active(true);
			}
			if (!type.equals(Type.EXPORT_REFRESH)) {
				pgf.run();
			} else {
				ExportFeature ef = (ExportFeature) feat;
				//run in the graphics window, with the view of the export unless it is 'auto'
				pgf.set("window", "graphics");
				if (pgf.hasProperty("view") && ef.hasProperty("view")) {
					String oldPlotView=pgf.getString("view");
					String selectedExportView=ef.getString("view");
					// The plot group's view is changed only for the duration of the run and
					// restored afterwards, unless the export view is "auto" and nothing was
					// changed.
					try {
						if (!"auto".equals(selectedExportView))
							pgf.set("view", selectedExportView);
						pgf.run();
					} finally {
						if (!"auto".equals(selectedExportView))
							pgf.set("view", oldPlotView);
					}
				} else
					pgf.run();
			}
			
		} finally {
			if (type.equals(Type.EXPORT_REFRESH)) {
				pgf.set("window", windowTag);
				pgf.set("windowtitle", windowtitle);
			}
		}		
	}

	@Override
	protected void postDoGuiThreadAction() {
		//open the table of a max/min evaluation after it executes
		if ((getSelectedObject() instanceof PropFeature) && Type.MAIN.equals(actionType)) {
			// After a max/min evaluation, its table is opened, but only if the tag it names exists
			// in the table list.
			if (com.zentaria.util.methods.OperationUtil.matches(PostOperationID.MAX_MIN, ((PropFeature)getSelectedObject()).getOperationID())) {
				ResultFeature f = (ResultFeature)getSelectedObject();
				String nt = f.getString("table");
				TableFeatureList tblf = f.getModel().result().table();
				if (f.getModel().result().table().hasTag(nt)) {
					getDesktop().getGuiModel().setCurrentTable((TableFeature)tblf.get(f.getString("table")));
					ViewUtil.showView("results_table", getDesktop());
				}
			}
		}
		// Reset so that a later run from the Results node does not use a stale plot group.
		currentFeature=null;
	}
	
	@Override
	protected ProgressType getProgressType() {
		return ProgressType.PLOT;
	}

	@Override
	public boolean isInterruptActivity() {
		return false;
	}
	
	private static ResultFeature findResultFeature(Type type, Object feat) {
		if (type.equals(Type.EXPORT_REFRESH)) {
			ExportFeature ef = (ExportFeature) feat;
			// Only image, animation and player exports refer to a plot group; other exports, and a
			// plot group set to "none", give null, and no run happens.
			if (ef.getOperation().getID().startsWith("Image") || ef.getOperation().getID().startsWith("Anim")
					|| ef.getOperation().getID().startsWith("Player")) {
				if (!"none".equals(ef.getString("plotgroup"))) {
					//We execute reference plotgroup
					ResultFeature pgf = (ResultFeature) ef.getReference("plotgroup");
					return pgf;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else if (feat instanceof Results) {
			//for the all results object use the current feature
			return currentFeature;
		} else if (feat instanceof ResultFeature) {
			ResultFeature rf = (ResultFeature) feat;
			return rf.getPlotGroup();
		}
		return currentFeature;
	}
	
	public static void setCurrentFeature(ResultFeature currentFeature) {
		PostExecuteAction.currentFeature = currentFeature;
	}

	@Override
	protected UndoType getUndoType() {
		return UndoType.NOT_UNDOABLE;
	}
}
