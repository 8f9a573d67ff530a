/*
 * Builds the feature groups of a feature view and keeps its properties and feature views bound to
 * one ModelDataAccess. getGroups assembles the groups in a fixed order: entity identifier, domain
 * and override groups, application feature groups with optional section toolbars, then the field
 * group. readValues detaches the ViewAttachable properties, reads the values, rebinds every
 * feature view to the data, loads the field panel, reattaches through update and fires style
 * events with true. doOnHide refreshes the views, clears the field values, drops the data and
 * fires the same events with false. setData must come before getGroups and readValues, since both
 * dereference the data.
 */
package com.zentaria.guiappl.view;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guiappl.property.ViewAttachable;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.ApplProperties;
import com.zentaria.guimph.views.EntityIdentifierFeatureGroup;
import com.zentaria.guimph.views.OverrideContributeFeatureGroup;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.data.StyleDataEvent;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.List;

public class ApplFeatureViewInfo extends FeatureViewInfo {

	/**
	 * Fixed at construction; when false, getGroups never adds the domain or override group.
	 */
	private boolean selectionEnabled;

	private ModelDataAccess data;

	private ApplDomainFeatureGroup domainGroup;

	private OverrideContributeFeatureGroup overrideGroup;

	private ApplFieldFeatureGroup fieldGroup;

	/**
	 * Both setApplGroups and addStandardGroup append, so repeated calls accumulate groups in call
	 * order.
	 */
	private List<ViewFeature> applGroups = new ArrayList<ViewFeature>();

	private EntityIdentifierFeatureGroup entityGroup;

	/**
	 * The style value always comes from the constructor flag: applyFlag(true) on an instance built
	 * with false installs false.
	 */
	private class StyleDataOverride extends StyleData {
		private final boolean flag;

		public StyleDataOverride(StyleData.Type type, boolean flag) {
			super(type);
			this.flag = flag;
		}

		public void applyFlag(boolean d) {
			setValue(Boolean.valueOf(flag));
		}

	};

	public ApplFeatureViewInfo(String label, boolean isSelectionEnabled) {
		super(label);
		selectionEnabled = isSelectionEnabled;
	}


	public void setApplGroups(ViewFeature[] groups) {
		for (ViewFeature group : groups) {
			// A group is kept only if LicenseCheck accepts its license types; rejected groups are
			// dropped without notice.
			if (LicenseCheck.hasLicenses(group.getLicenseTypes())) {
				applGroups.add(group);
			}
		}
	}

	public void setFieldGroup(ApplFieldFeatureGroup dvarGroup) {
		fieldGroup = dvarGroup;
	}

	public void addStandardGroup(ViewFeature group) {
		if (group != null)
			applGroups.add(group);
	}


	public void setData(ModelDataAccess data) {
		this.data = data;

		// Before the first getGroups call the domain group is still null, so only the field is
		// stored.
		if (domainGroup != null)
			domainGroup.setData(data);
	}

	public ModelDataAccess getData() {
		return data;
	}

	protected FeatureGroup[] getGroups() {

		if (applGroups == null)
			applGroups = new ArrayList<ViewFeature>();

		// A negative matrix size skips both the domain and the override group, whatever
		// selectionEnabled says.
		int dim = data.getMatrixSize();
		List groups = new ArrayList();

		entityGroup = data.getEntityIdentifierGroup();
		if (entityGroup != null)
			groups.add(entityGroup);

		if (dim >= 0) {
			// Show selection nodes if enabled and entities are supported:
			if (selectionEnabled) {
				// A new domain group is made on every call, replacing the one that setData
				// forwards data to.
				domainGroup = new ApplDomainFeatureGroup(dim, data);
                groups.add(domainGroup);

				if (data.isLoaded()) {
					overrideGroup = new OverrideContributeFeatureGroup(true);
					groups.add(overrideGroup);
				}
			}
		}

		for (ViewFeature vf : applGroups) {
			// Each feature view creates its group against this view info, and the toolbar context
			// uses the group's content panel tag.
			FeatureGroup g = vf.createFeatureGroup(this);

			CsActionContext sctx = new CsActionContext(
					CsActionContext.Type.SECTION, g.getContentPanel()
							.getTag());
			CsMenuManager menuManager = vf.getMenuManager();
			CsActionManager actionManager = vf.createActionManager(
					sctx, this);
			// Exactly one null manager throws. Both null means no toolbar, and both non-null
			// installs one.
			if ( menuManager == null ^ actionManager == null )
			{
				throw new IllegalStateException(
						"Both the menu manager and action manager must be non-null to create a tool bar.");
			}

			if ( menuManager != null && actionManager != null )
			{
				g.setSectionToolBar(menuManager, actionManager);
			}

			groups.add(g);
		}

		if (fieldGroup != null)
			groups.add(fieldGroup);

		// Resulting order, for example: entity group, domain group, override group, then each
		// licensed feature group, then the field group.
		return (FeatureGroup[]) groups.toArray(new FeatureGroup[groups.size()]);
	}

	/**
	 * The properties are detached before the superclass reads values and are reattached by update
	 * at the end, so they end up attached to the current data.
	 */
	@Override
	public void readValues() {
		// Detach old model
		PropertySet props = getPropSet();
		if (props != null) {
			for (String n : props.getNames()) {
				Property p = props.getProperty(n);
				if (p instanceof ViewAttachable) {
					((ViewAttachable) p).detach();
				}
			}
		}

		// read values
		super.readValues();

		// rebind model
		for (ViewFeature vf : applGroups) {
			vf.bindModel(data);
		}

		if (fieldGroup != null) {
			// data must be non-null here, because getApi is called on it unconditionally.
			fieldGroup.readValues(data.getApi());
		}

		update();
		fireStyleEvents(true);
	}

	public void doOnHide() {
		for (ViewFeature vf : applGroups) {
			vf.refreshView();
		}

		// Field values are cleared only while the data reports a selection; data is read here
		// before it is dropped below.
		if (fieldGroup != null && data.hasSelection()) {
			fieldGroup.clearValues(data.getApi());
		}

		data = null;
		fireStyleEvents(false);
	}

	private void fireStyleEvents(boolean overrideFlag) {
		// The desktop must be an MphDesktopWindow or the cast fails; both events go to its main
		// axis with redraw off.
		MphDesktopWindow mdw = (MphDesktopWindow) getDesktop();
		RenderDataEventManager rdeMgr = mdw.getRenderingDataEventManager();

		// Two events are fired to the window's main axis, first the override state and then the
		// contribute state, both carrying the same flag.
		for (int i = 0; i < 2; i++) {
			StyleDataEvent.StyleEventType type = null;
			StyleData.Type value = null;
			if (i == 0) {
				type = StyleDataEvent.StyleEventType.OVERRIDE_STATE;
				value = StyleData.Type.OVERRIDE;
			} else {
				type = StyleDataEvent.StyleEventType.CONTRIBUTE_STATE;
				value = StyleData.Type.CONTRIBUTE;
			}

			StyleDataEvent event = new StyleDataEvent(-1, 0, type);
			event.setRedraw(false);
			event.setTargetAxis(mdw.getMainAxisTargetAxis());

			StyleDataOverride svo = new StyleDataOverride(value,
					overrideFlag);
			event.addStyleData(svo);
			svo.applyFlag(true); // Install flag now

			rdeMgr.fireStyleEvent(event);
		}
	}

	public void update() {
		// With a selection present, every application view is disposed before the properties are
		// reattached to the data, which may be null after doOnHide.
		if (data != null && data.hasSelection()) {
			for (ViewFeature vf : applGroups) {
				vf.disposeView();
			}
		}

		PropertySet props = getPropSet();
		if (props != null) {
			for (String n : props.getNames()) {
				Property p = props.getProperty(n);
				if (p instanceof ViewAttachable) {
					((ViewAttachable) p).attach(data);
				}
			}
		}
	}

	public void doPreInit() {
		// Pass the desktop window on to the properties
		if (getProperties() != null) {
			((ApplProperties) getProperties()).setDesktopWindow((MphDesktopWindow) getDesktop());
		}
	}

	/**
	 * Returns null when no properties are set, and every caller checks for that.
	 */
	public PropertySet getPropSet() {
		// Property set of the current properties, if any
		if (getProperties() != null) {
			return ((ApplProperties) getProperties()).getPropertySet();
		}
		return null;
	}
}
