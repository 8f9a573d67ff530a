package com.zentaria.guiappl.view;

import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ParameterEvent;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.widgets.CsWidget;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base of the view widgets: holds the wrapped widget, the data binding and extra listeners that
 * follow this widget's attach and detach.
 */
public abstract class FeatureWidget implements PhysicsEventHandler {

	protected CsWidget widget;
	protected ViewUpdater updateListener;
	protected ParameterDisplay dataBinding;
	protected ApplFeatureViewInfo featureInfo;
	private Collection<Action> listeners;

	public FeatureWidget() {
	}

	public FeatureWidget(ApplFeatureViewInfo featureInfo) {
		this.featureInfo = featureInfo;
	}

	/**
	 * @return the underlying widget
	 */
	public CsWidget getWidget() {
		return widget;
	}

	/**
	 * Notifies the update listener, if any, that this widget changed.
	 */
	public void fireChanged() {
		if (updateListener != null) {
			updateListener.apply(this);
		}
	}

	/**
	 * Bind to a new datamodel.
	 * 
	 * @param model
	 */
	public void bindModel(ModelDataAccess model) {
	}

	/**
	 * Called when the widget's value changed. Does nothing by default.
	 */
	public void onValueChanged() {
	}

	/**
	 * Returns the sub widgets, or null if there are none.
	 */
	public FeatureWidget[] getSubWidgets() {
		return null;
	}

	/**
	 * Adds a listener that is attached and detached together with this widget.
	 * 
	 * @param listener
	 *            the listener to add
	 */
	public final void addListener(Action listener) {
		// The list is created on first add, so widgets without extra bindings keep it null.
		if (listeners == null)
			listeners = new ArrayList<Action>();

		listeners.add(listener);
	}

	/**
	 * Add listeners based on annotations.
	 * 
	 * @param annotations
	 */
	public final void addBindingsFrom(PropAnnotationInfo.EditFieldInfo annotations) {
		// Annotations without extra bindings add no listeners; PAIR ignores the binding value.
		if (annotations.getExtraBindings() != null) {
			for (PropAnnotationInfo.EditFieldInfo.ExtraBinding binding : annotations
					.getExtraBindings()) {
				switch (binding.getType()) {
				case TAG:
					addListener(new TagBinding(binding.getValue()));
					break;

				case FIELD_NAME:
					addListener(new TagBinding(binding.getValue()));
					break;

				case PAIR:
					addListener(new PairForwarder());
					break;
				}
			}
		}
	}

	protected void attach() {
		// Nothing is registered unless both a data binding and feature info exist, and detach
		// checks the same, so the two stay paired.
		if (dataBinding != null && featureInfo != null) {
			dataBinding.addHandler(this);
			if (listeners != null)
				for (Action listener : listeners) {
					listener.addTo(featureInfo.getData(), this);
				}
		}
	}

	protected void detach() {
		if (dataBinding != null && featureInfo != null) {
			dataBinding.removeHandler(this);
			if (listeners != null)
				for (Action listener : listeners) {
					listener.removeFrom(featureInfo.getData(), this);
				}
		}
	}

	@Override
	public final void handleEvent(ParameterEvent e) {
		// Both event kinds lead to the same refresh hook, which subclasses override.
		onModelChanged();
	}

	@Override
	public final void handleEvent(ModelEntityEvent e) {
		onModelChanged();
	}

	protected void onModelChanged() {
	}
	
	public boolean disposeOnUndoRedo() {
		return true;
	}
	
	public boolean triggerDuringUndoRedo() {
		return false;
	}
}
