/*
 * Desktop action bound to one keyboard accelerator that dispatches to one of several targets
 * sharing that key. Each target is either a named action, or a widget or value paired with the
 * feature whose model action should run. doAction picks a target and triggers the matching action
 * through the desktop's action manager. The exclusive flag decides whether the action blocks.
 */
package com.zentaria.guiapplication.runtime;

import com.zentaria.guimph.actions.DesktopAction;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.propwidgets.PropWidget;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;

import java.util.List;

public class KeyboardAcceleratorAction extends DesktopAction {
	private static final String PREFIX = "app_kb_acc_";

	/**
	 * The first constructor sets the widget and feature, and the second sets only an action name;
	 * its nowidgets flag is not stored.
	 */
	public static class ActionTarget<T> {
		private final T widgetOrValue;
		private final PropFeature feature;
		private final String actionName;

		public ActionTarget(T widget, PropFeature feature) {
			this.widgetOrValue = widget;
			this.feature = feature;
			this.actionName = null;
		}

		public ActionTarget(String actionName, boolean nowidgets) {
			this.widgetOrValue = null;
			this.feature = null;
			this.actionName = actionName;
		}

		/**
		 * A PropWidget is unwrapped to its widget. Any other non-null value is cast to CsWidget,
		 * which throws if it is not one, and a name-only target returns null.
		 */
		public CsWidget getWidget() {
			if (this.widgetOrValue instanceof PropWidget) {
				return ((PropWidget) this.widgetOrValue).getWidget();
			}
			return (CsWidget) this.widgetOrValue;
		}

		public PropFeature getFeature() {
			return this.feature;
		}

		public String getActionName() {
			return this.actionName;
		}
	}

	private final List<ActionTarget> targets;
	private final boolean exclusive;

	public KeyboardAcceleratorAction(CsAction.KeyboardAccelerator accelerator,
			List<ActionTarget> targets, DesktopWindow desktop, boolean exclusive) {
		// The tag is the prefix plus the accelerator key, so key F8 gives app_kb_acc_F8. The label
		// is empty and there is no icon.
		super(PREFIX + accelerator.getKey(), "", null, accelerator);
		this.setDesktop(desktop);
		this.targets = targets;
		this.exclusive = exclusive;
	}

	@Override
	public UndoType getUndoType() {
		return UndoType.NONE;
	}

	protected void doAction() {
		ActionTarget toTrigger = null;
		CsActionManager manager = this.getDesktop().getActionManager();
		// A named action is triggered at once; otherwise the last target that is widgetless
		// or has a visible and enabled widget is triggered
		for (ActionTarget target : this.targets) {
			if (target.getActionName() != null) {
				manager.getAction(target.getActionName()).triggerAction();
				return;
			}
			CsWidget widget = target.getWidget();
			if (widget != null) {
				if (widget.isEffectivelyVisible() && widget.isEffectivelyEnabled()) {
					toTrigger = target;
				}
			} else {
				toTrigger = target;
			}
		}
		if (toTrigger != null) {
			// A fresh action info is built from the chosen target's feature so the manager can
			// look up that feature's model action.
			manager.getAction(ApplicationModelActionInfo.newInstance(toTrigger.getFeature()))
					.triggerAction();
		}
	}

	@Override
	public boolean cacheAction() {
		return false;
	}

	@Override
	public CsAction.BlockingType getBlockingType() {
		return this.exclusive ? CsAction.BlockingType.BLOCKING : CsAction.BlockingType.NONBLOCKING;
	}
}
