/*
 * Shows or hides a feature group according to a condition on the feature it currently displays.
 * When properties are set, the group takes the feature from the property holder, lets the subclass
 * register model event handlers and evaluates the condition. Each handled event evaluates it
 * again. Clearing properties unregisters the handlers and then drops the feature. The nested
 * form-edit variant watches the layoutMode property.
 */
package com.zentaria.guiapplication;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.FeaturePropertyHolder;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.widgets.CsWidget;

public abstract class ConditionalFeatureGroup extends FeatureGroup implements IEventHandler {
	protected PropFeature propFeature;

	public ConditionalFeatureGroup(String tag, String txt, CsWidget parent, boolean placegrow, boolean selectable) {
		super(tag, txt, parent, placegrow, selectable);
	}

	protected abstract void registerEvents(EventManagerWrapper evtMngr);

	protected abstract void unregisterEvents(EventManagerWrapper evtMngr);

	protected abstract boolean isConditionMet();

	@Override
	public void setProperties(IPropertyContext props) {
		super.setProperties(props);
		MphDesktopWindow desktop = (MphDesktopWindow) getDesktop();
		EventManagerWrapper evtMngr = new EventManagerWrapper(desktop.getModel());
		// The feature must be stored before registerEvents, because subclasses register their
		// handlers on propFeature; the cast requires the context to be a FeaturePropertyHolder.
		propFeature = ((FeaturePropertyHolder) props).getFeature();
		registerEvents(evtMngr);
		updateVisibility();
	}

	public void handleEvent(NodeEvent nodeEvent) {
		updateVisibility();
	}

	private void updateVisibility() {
		setVisible(isConditionMet());
	}

	@Override
	public void clearProperties(IPropertyContext props) {
		super.clearProperties(props);
		MphDesktopWindow desktop = (MphDesktopWindow) getDesktop();
		EventManagerWrapper evtMngr = new EventManagerWrapper(desktop.getModel());
		// Unregistering runs before propFeature is nulled, so the subclass still removes handlers
		// from the same feature it registered on.
		unregisterEvents(evtMngr);
		propFeature = null;
	}

	public PrimitiveModelEntity getOwner() {
		return null;
	}

	public static class FormEditConditionalFGroup extends ConditionalFeatureGroup {
		private final boolean visibleWhenTable;

		public FormEditConditionalFGroup(String tag, String txt, CsWidget parent, boolean placegrow,
				boolean selectable, boolean visibleWhenTable) {
			super(tag, txt, parent, placegrow, selectable);
			this.visibleWhenTable = visibleWhenTable;
		}

		@Override
		protected void registerEvents(EventManagerWrapper evtMngr) {
			// Uses the same tag, handler, event info and property list as unregisterEvents below.
			evtMngr.addPropertyQueuedEventHandler(propFeature,
					"FormEditConditionalFGroup_property_client_event_layoutMode", this,
					MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, new String[] { "layoutMode" });
		}

		@Override
		protected void unregisterEvents(EventManagerWrapper evtMngr) {
			evtMngr.removePropertyQueuedEventHandler(propFeature,
					"FormEditConditionalFGroup_property_client_event_layoutMode", this,
					MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, new String[] { "layoutMode" });
		}

		@Override
		protected boolean isConditionMet() {
			// Before properties are set, or after they are cleared, the group stays hidden.
			if (propFeature == null) {
				return false;
			}
			boolean isTableLayout = "table".equals(propFeature.getString("layoutMode"));
			// With visibleWhenTable true the group shows only when layoutMode is "table"; with
			// false it shows for every other value, null included.
			return isTableLayout ? visibleWhenTable : !visibleWhenTable;
		}
	}
}
