package com.zentaria.guiapplication.view;

import com.zentaria.guigraphics.GuiModelInfo;
import com.zentaria.guigraphics.MainAxisViewProvider;
import com.zentaria.guimph.events.GuiEventManager;
import com.zentaria.guimph.selection.SelectionManager;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.views.ViewContainer;
import com.zentaria.guimph.views.ViewState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Views are grouped by base target axis: one ApplicationViewManager per base axis, each holding
 * every view for that axis. Lookups by a full target axis scan all managers, so they cost one pass
 * over the groups.
 */
public class AxisGraphicsManager implements MainAxisViewProvider {
	private Map<String, ApplicationViewManager> graphicsByAxis = new HashMap<String, ApplicationViewManager>();
	private final AppWindowView appContext;

	public AxisGraphicsManager(AppWindowView appContext) {
		this.appContext = appContext;
	}

	/**
	 * Check if this axis graphics manager has a view with the given targetAxis.
	 */
	@Override
	public boolean hasTargetAxis(String targetAxis) {
		// Only the view targets of each manager are checked; a base axis key with no matching view
		// name returns false.
		for (ApplicationViewManager gc : graphicsByAxis.values()) {
			if (gc.hasView(targetAxis)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a specific view for a given target axis.
	 *
	 * @throws IllegalArgumentException is no view is found for the given target
	 *                                  axis.
	 */
	@Override
	public MainAxisView getMainAxisView(String targetAxis) {
		// The first manager holding the target axis wins; HashMap order decides which one if two
		// managers report the same axis.
		for (ApplicationViewManager gc : graphicsByAxis.values()) {
			if (gc.hasView(targetAxis)) {
				return gc.getView(targetAxis);
			}
		}
		throw new IllegalArgumentException("No graphics with the target axis '" + targetAxis + "'.");
	}

	/**
	 * Returns all the main axis views.
	 */
	@Override
	public MainAxisView[] getMainAxisViews() {
		List<MainAxisView> views = new ArrayList<MainAxisView>();
		for (ApplicationViewManager m : graphicsByAxis.values()) {
			views.addAll(m.getViews());
		}
		return views.toArray(new MainAxisView[views.size()]);
	}

	/**
	 * Adds a new view to this axis graphics manager
	 */
	public void addView(String reconnectKey, ApplicationMainAxisView view) {
		// The manager for a base axis is created on the first view for that axis, and its
		// reconnectKey is fixed then; later calls with another key for the same axis reuse the
		// existing manager.
		ApplicationViewManager gc = graphicsByAxis.get(view.getBaseTargetAxis());
		if (gc == null) {
			gc = new ApplicationViewManager(view.getBaseTargetAxis(), appContext,
					(MphDesktopWindow) appContext.getDesktop(), reconnectKey);
			graphicsByAxis.put(view.getBaseTargetAxis(), gc);
		}
		gc.addView(view);
	}

	/**
	 * Returns the string for how many views there are for the given base axis.
	 */
	public String getViewCountText(String baseTargetAxis) {
		ApplicationViewManager gc = graphicsByAxis.get(baseTargetAxis);
		// An unknown base axis gives an empty string rather than a count; otherwise the count is
		// prefixed with "%$", e.g. three views give "%$3".
		return (gc == null) ? "" : "%$" + gc.getViews().size();
	}

	/**
	 * Return the GuiModelInfo for a given view
	 */
	public GuiModelInfo getGuiModelInfo(String targetAxis) {
		for (ApplicationViewManager gc : graphicsByAxis.values()) {
			if (gc.hasView(targetAxis)) {
				return gc.getAxisUpdater(targetAxis).getUpdateState();
			}
		}
		throw new IllegalArgumentException("No graphics with the target axis '" + targetAxis + "'.");
	}

	/**
	 * Returns the selection manager for the given targetAxis
	 */
	public SelectionManager getSelectionManager(String targetAxis) {
		for (ApplicationViewManager gc : graphicsByAxis.values()) {
			if (gc.hasView(targetAxis)) {
				return gc.getSelectionManager();
			}
		}

		throw new IllegalArgumentException("No graphics with the target axis '" + targetAxis + "'.");
	}

	/**
	 * Return all selection managers for the view. One for each basic axis.
	 */
	public SelectionManager[] getSelectionManagers() {
		List<SelectionManager> selectionManagers = new ArrayList<SelectionManager>();
		for (ApplicationViewManager gc : graphicsByAxis.values()) {
			selectionManagers.add(gc.getSelectionManager());
		}
		return selectionManagers.toArray(new SelectionManager[selectionManagers.size()]);
	}

	/**
	 * Returns the graphics connections that contain a view for the given target
	 * axis.
	 *
	 * @param targetAxis The target axis to get the graphics connections for.
	 */
	public ApplicationViewManager getGraphicsFor(String targetAxis) {
		for (ApplicationViewManager gc : graphicsByAxis.values()) {
			if (gc.hasView(targetAxis)) {
				return gc;
			}
		}
		throw new IllegalArgumentException("No graphics with the target axis '" + targetAxis + "'.");
	}

	/**
	 * Returns the view containers of all the graphics connections
	 */
	protected List<ViewContainer> getAxisViewGroups() {
		// One ViewContainer per base-axis group, in HashMap iteration order, so callers must not
		// rely on a stable ordering.
		return graphicsByAxis.values().stream().map(gc -> gc.getGuiViewHelper()).collect(Collectors.toList());
	}

	@Override
	public GuiEventManager getGuiEventManager(String targetAxis) {
		for (ApplicationViewManager gc : graphicsByAxis.values()) {
			if (gc.hasView(targetAxis)) {
				return gc.getGuiEventManager();
			}
		}
		throw new IllegalArgumentException("No graphics with the target axis ' " + targetAxis + "'.");
	}

	/**
	 * Gets the update handler responsible for updating the graphics for a given
	 * target axis.
	 */
	public SceneUpdateHandler getUpdateHandler(String targetAxis) {
		for (ApplicationViewManager gc : graphicsByAxis.values()) {
			if (gc.hasView(targetAxis)) {
				return gc.getAxisUpdater(targetAxis);
			}
		}
		throw new IllegalArgumentException("No graphics with the target axis ' " + targetAxis + "'.");
	}

	@Override
	public String getTag() {
		return appContext.getTag();
	}

	@Override
	public String getDescription() {
		return appContext.getDescription();
	}

	/**
	 * Applies the viewstates to the manager
	 */
	public void applyViewSettings(ViewState[] vs) {
		// View states are applied to every group before any content panel is requested, so panels
		// are built with the applied states.
		for (ViewContainer vg : getAxisViewGroups())
			vg.applyViewStates(vs);

		// Request the content panel of every view
		for (ApplicationViewManager gc : graphicsByAxis.values())
			for (MainAxisView view : gc.getViews())
				view.getContentPanel();
	}

	/**
	 * Pre-inits all of the views.
	 */
	public void preInitAll() {
		for (MainAxisView view : getMainAxisViews())
			view.preInit();
	}

	/**
	 * Shows all views.
	 */
	public List<RuntimeException> showAllViews() {
		final List<RuntimeException> errors = new ArrayList<RuntimeException>();

		// While reconnecting during a busy period, only preShow runs now; scene updates are
		// deferred to an action run after the reconnect finishes.
		if (((MphDesktopWindow) appContext.getDesktop()).isReconnectingWhileBusy()) {
			// Just pre-show all the views, do not update the scene yet.
			for (ApplicationViewManager gc : graphicsByAxis.values()) {
				for (String targetAxis : gc.getViewTargets()) {
					try {
						gc.getView(targetAxis).preShow();
					} catch (RuntimeException e) {
						errors.add(e);
					}
				}
			}
			// register an action that updates the scenes after reconnecting
			((MphDesktopWindow) appContext.getDesktop()).registerPostReconnectWhileBusyAction(() -> {
				// The deferred action keeps going past failures so every scene gets updated and
				// every group refreshed, then rethrows only the first error.
				RuntimeException error = null;
				for (ApplicationViewManager gc : graphicsByAxis.values()) {
					for (String targetAxis : gc.getViewTargets()) {
						try {
							gc.getAxisUpdater(targetAxis).updateScene();
						} catch (RuntimeException e) {
							// Report only the first error encountered
							if (error == null)
								error = e;
						}
					}

					// Each group is refreshed even if some of its scene updates failed.
					gc.getGuiViewHelper().refresh();
				}
				if (error != null)
					throw error;
			});
		} else {
			// Show this desktop
			for (ApplicationViewManager gc : graphicsByAxis.values()) {
				for (String targetAxis : gc.getViewTargets()) {
					// A failure in one view is collected and the loop moves on; the caller
					// receives all collected errors instead of an exception.
					try {
						MainAxisView view = gc.getView(targetAxis);
						view.preShow();
						gc.getAxisUpdater(targetAxis).updateScene();
					} catch (RuntimeException e) {
						errors.add(e);
					}
				}

				gc.getGuiViewHelper().refresh();
			}
		}

		// Holds only preShow failures in the reconnect branch; scene update failures there surface
		// later from the deferred action.
		return errors;
	}

	/**
	 * Refresh the scene graph for all views
	 */
	public void refreshSceneGraphs() {
		for (ApplicationViewManager gc : graphicsByAxis.values()) {
			for (MainAxisView view : gc.getViews()) {
				// Every view's scene graph manager is assumed to be a ZoomToExtentsRenderer; any
				// other type throws ClassCastException here.
				ZoomToExtentsRenderer srm = (ZoomToExtentsRenderer) view.getSceneGraphManager();
				// Marking the zoom pending first is what makes zoomToExtentsIfNeeded actually
				// zoom.
				srm.setZoomPending(true);
				srm.zoomToExtentsIfNeeded();
			}
		}
	}

	/**
	 * Registers all the graphics connections
	 */
	public void startAll() {
		for (ApplicationViewManager view : graphicsByAxis.values()) {
			view.register();
		}
	}

	/**
	 * Unregisters all the graphics connections
	 */
	public void stopAll() {
		for (ApplicationViewManager view : graphicsByAxis.values()) {
			view.unregister();
		}
	}

	/**
	 * Resumes all views.
	 */
	public void onResumeAll() {
		for (ViewContainer vg : getAxisViewGroups())
			vg.onResume();
	}

	/**
	 * Suspends all views.
	 */
	public void onSuspendAll() {
		for (ViewContainer vg : getAxisViewGroups())
			vg.onSuspend();
	}

	// Inits all the views
	public RuntimeException initAll() {
		// Every group is initialised even after a failure; only the first exception is returned,
		// and null means all succeeded.
		RuntimeException error = null;
		for (ViewContainer vg : getAxisViewGroups())
			try {
				vg.init();
			} catch (RuntimeException e) {
				if (error == null)
					error = e;
			}
		return error;
	}

	// Call the finish init for all the views
	public RuntimeException finishAll() {
		// Same policy as initAll: finish every group and return the first failure, or null.
		RuntimeException error = null;
		for (ViewContainer vg : getAxisViewGroups())
			try {
				vg.finishInit();
			} catch (RuntimeException e) {
				if (error == null)
					error = e;
			}
		return error;
	}

	/**
	 * Disposes the graphics connections of all the views
	 */
	public void disposeAll() {
		for (ApplicationViewManager view : graphicsByAxis.values()) {
			view.dispose();
		}
		// Cleared after disposal so later lookups throw instead of reaching disposed managers, and
		// addView starts fresh groups.
		graphicsByAxis.clear();
	}

	/**
	 * Set the busy state for every MainAxisView
	 */
	public void setBusyState(boolean busy, boolean onInit) {
		for (MainAxisView view : getMainAxisViews()) {
			view.doOnShowBusy(busy, onInit);
		}
	}

	/**
	 * Calls the focus method for every MainAxisView
	 */
	public void focusAll() {
		for (MainAxisView view : getMainAxisViews()) {
			view.onFocus();
		}
	}

	protected AppWindowView getAppContext() {
		return appContext;
	}

}
