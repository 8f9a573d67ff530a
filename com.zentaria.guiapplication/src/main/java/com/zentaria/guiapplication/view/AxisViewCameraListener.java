package com.zentaria.guiapplication.view;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewBase;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.renderer.interfaces.ICameraListener;
import com.zentaria.renderer.interfaces.ICsOnScreenContext3d;

/**
 * A camera listener for the application axis view that tracks the views
 * derived for the base target axis of the axis view
 */
public class AxisViewCameraListener extends com.zentaria.guimph.views.AbstractCameraTracker implements ICameraListener {
	
	/** Current application axis view */
	private ApplicationMainAxisView axisView;
	/** Currently shown view */
	private ViewBase currentView;
	
	/** 
	 * Constructor for creating a new camera listener
	 * @param axisView parent axis view
	 * @param parentScene the on-screen context of the scene
	 */
	public AxisViewCameraListener(ApplicationMainAxisView axisView, ICsOnScreenContext3d parentScene) {
		super(axisView, parentScene);
		this.axisView = axisView;
	}	
	
	/**
	 * @return always true
	 */
	protected boolean isCameraTrackingEnabled() {
		return true;
	}
		
	/**
	 * @param model specific model
	 * @return the views of the application feature of the axis view
	 */
	protected ViewList<? extends View> getModelViews(Model model) {
		return (ViewList) axisView.getAppFeature().view();
	}
	
	/** 
	 * Show the view resolved for the given view
	 * @param view a view to show
	 * @param allowRedraw true if redraw is allowed
	 */		
	@Override
	protected void showView(ViewBase view, boolean allowRedraw) {
		// The resolved view replaces the requested one, so both the base class and the axis view
		// see the derived view rather than the selected original.
		this.currentView = resolveDisplayView(view, null);
		super.showView(currentView, allowRedraw);
		// explicitly store the new view in the axis view 
		((ApplicationMainAxisView) parentView).storeCurrentView(currentView);
	}  			
			
	/**
	 * @param selectedView currently selected view
	 * @param ent an entity which specifies dimension to show
	 * @return the view to display for the selected view
	 */
	public ViewBase resolveDisplayView(ViewBase selectedView, ModelEntity ent) {
		ApplicationMainAxisView parentAxisView = (ApplicationMainAxisView) parentView;
		ModelEntity currentEnt = parentAxisView.getSceneInfo().entity;
		// the view is handled by the axis view if entity passed is null
		// or the entity of the scene
		if (ent != null && ent != currentEnt) {
			return selectedView;
		}
		// if current entity is one dimensional result - use it
		if (currentEnt instanceof ResultFeature && ((ResultFeature)currentEnt).getSDim() == 1) {
			selectedView = (ViewBase) currentEnt;
		}
		ViewBase returnedView = selectedView;
		// Only a View has derived model views; any other ViewBase is returned as is.
		if (selectedView instanceof View) {
			IGeomSequence geomSeq = ((View) selectedView).getGeomSequence();
			String targetAxisName = parentAxisView.getBaseTargetAxis();
			// iterate over model views
			for (View modelView : getModelViews(selectedView.getModel())) {
				// match view by selected view original and geometry sequence
				if (geomSeq == null && modelView.getGeomSequence() == null && modelView.getOriginal() == selectedView) {
					returnedView = modelView;
					break;
				}
				// With a geometry sequence the derived view must share the same sequence instance
				// and the base target axis of the axis view.
				if (geomSeq != null && geomSeq == modelView.getGeomSequence() && modelView.getOriginal() == selectedView
						&& targetAxisName.equals(modelView.getTargetAxis())) {
					returnedView = modelView;
					break;
				}
			}
		}
		// Falls back to the selected view when no derived view matches.
		return returnedView;
	}

	/**
	 * @return the base target axis of the axis view
	 */
	protected String getTargetAxisName() {
		return ((ApplicationMainAxisView) parentView).getBaseTargetAxis();
	}
	
	/**
	 * @return current scene view
	 */
	public ViewBase getCurrentView() {
		return currentView;
	}
	
	/**
	 * @return always true
	 */
	protected boolean isSelectionTracked() {
		return true;
	}

	/**
	 * @return always true
	 */
	protected boolean isAutoRefreshEnabled() {
		return true;
	}
	
	/**
	 * Redraws the current view when the camera is updated
	 */
	public void cameraUpdated() {
		final ViewBase currentView = getCurrentView();
		// redraw the scene explicitly
		if (currentView != null && currentView.isInModel()) {
			redrawView(currentView, false);
		}
	}	
	
	/**
	 * Marks the views derived from the given view for the base target axis as current
	 * @param selectedView the original view
	 */
	public void markCurrentViews(View selectedView) {
		String targetAxisName = ((ApplicationMainAxisView) parentView).getBaseTargetAxis();
		for (View modelView : getModelViews(selectedView.getModel())) {
			// Every matching derived view is marked, not only the first, and none is ever unmarked
			// here.
			if (modelView.getOriginal() == selectedView && targetAxisName.equals(modelView.getTargetAxis())) {
				modelView.setCurrent(true);
			}
		}
	}
	
	/**
	 * Redraws the current view
	 */		
	protected void refreshCurrentView() {
		// Resolving again picks up a derived view created since the last call.
		showView(currentView, true);
		// redraw the scene explicitly
		parentView.renderCanvas();
	}  			

}
