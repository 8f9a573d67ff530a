/*
 * Builds the props that pick a feature's child entities: a hidden defaults array, a node reference
 * that starts at "none", the common include flags, and a children table with a name column plus
 * one column per description. createChildProp registers them in that order and attaches two inner
 * helpers. One is a side effect on the node reference that rebuilds the rows and moves list-event
 * registration to the current child list. The other is a row provider that shows each row under
 * the entity's display string. Subclasses supply the list through getChildList.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.model.properties.ModelEntityReferenceCheck;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.SideEffectHandler;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.util.classes.ContextInfo;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;
import java.util.Map;

/**
 * This class builds the properties for defining the child entities of a
 * feature: a reference to a node and a table with one row per child entity.
 */

public abstract class ChildListBuilder<T extends ModelEntity> {

	/**
	 * Method that returns the list of applicable entities. Must be overridden
	 * 
	 * @param feature
	 *            The feature that the entities will be added to.
	 * @return The model entity list from which entities can be added.
	 */
	protected abstract ModelEntityList<? extends ModelEntity> getChildList(
			PropFeature feature);

	/**
	 * Method that registers the common props: including an image and including
	 * the settings
	 */
	protected void registerCommonProps(PropertySet props) {
		// Both flags default to true. createChildProp calls this method after registering the node
		// reference and before the children table.
		props.registerProp(new BooleanProp("includeimage", "Include_image", true));
		Property incsett = new BooleanProp("includesettings", "Include_settings",
				true);
		props.registerProp(incsett);
	}

	/**
	 * Counts the name column plus one per description, e.g. 3 for two descriptions. Each
	 * createChildProp call resets it, and the listener reads it at event time, so a second call on
	 * the same builder changes the width its earlier listener uses.
	 */
	private int childCount;

	/**
	 * Method that registers the child defaults, the node reference and the
	 * children table, and returns the node reference property
	 */
	public CompositeProperty createChildProp(
			PropertySet props, PropFeature feature,
			ModelEntityList<T> creationList, String userreflabel,
			String[] userDescriptions) {

		childCount = userDescriptions.length + 1;

		// One ON default per description column; these values are copied into columns 1 onward of
		// each row the listener builds.
		String[] defaultChildren = new String[childCount - 1];
		Arrays.fill(defaultChildren, BooleanProp.OnOff.ON.toString());
		Property childDefaults = new StringArrayProp("childdefaults", "Defaults", defaultChildren);
		childDefaults.annotate().setWidgetType(IAnnotation.WidgetType.CHECK_BOXES);
		childDefaults.annotate().hide();
		props.registerProp(childDefaults);

		ModelEntityReferenceCheck nodecheck = new ModelEntityReferenceCheck(
				feature, creationList, "A reference to a model entity", null,
				new String[0]);
		// The choice offers only "none", which is both the starting value and the value that
		// empties the table. The reference check limits any other value to entities of
		// creationList.
		ChoiceOptions noref = new ChoiceOptions(new String[] { "none" },
				new String[] { "None" });
		ChoiceProperty noderef_refritem = new ChoiceProperty("noderef",
				userreflabel, "none", noref);
		CompositeProperty noderef = new CompositeProperty(
				noderef_refritem);

		noderef.setReference(new ReferenceProperty("noderef", userreflabel, nodecheck));
		props.registerProp(noderef);
		registerCommonProps(props);
		StringMatrixProp childrenTab = new StringMatrixProp("children", "Children",
				childCount);
		props.registerProp(childrenTab);

		// Headers are "Name" followed by the descriptions, so their count equals childCount.
		// Widths are 200 for the name column and 70 for each other column, e.g. [200, 70, 70].
		String[] headers = ArrayUtil.concat(
				new String[][] { { "Name" }, userDescriptions });
		PropAnnotationInfo.TableInfo tableann = new PropAnnotationInfo.TableInfo(headers);
		tableann.setHeight(250);
		int[] lengths = new int[childCount];
		lengths[0] = 200;
		for (int idx = 1; idx < childCount; idx++) {
			lengths[idx] = 70;
		}
		tableann.setColumnWidths(lengths);

		boolean[] stretch = new boolean[childCount];
		Arrays.fill(stretch, true);
		tableann.setColumnStretchable(stretch);
		// Every column stretches. After the first entry is set to false, the same array marks the
		// name column as neither editable nor enabled.
		stretch[0] = false;
		tableann.setColumnEditable(stretch);
		tableann.setColumnEnabled(stretch);
		childrenTab.annotate().addTable(tableann).contextInfo(new ContextInfo().withText(""));

		childrenTab.annotate().rowProvider(new ChildRowsProvider(childrenTab, feature));

		childrenTab.annotate().setGroupLabel("Features");
		ChildListListener childSync = new ChildListListener(feature, childrenTab);
		noderef.addSideEffect(childSync);

		return noderef;
	}

	/**
	 * Side effect of the node reference that keeps the table in step with the referenced node's
	 * child list; listened holds the list that its three event handlers are currently on.
	 */
	private class ChildListListener implements SideEffectHandler {

		private PropFeature feature;

		private StringMatrixProp children;

		private ModelEntityList<? extends ModelEntity> listened = null;

		public ChildListListener(PropFeature theFeature, StringMatrixProp theTab) {
			feature = theFeature;
			children = theTab;
		}

		public void activate(Property prop) {
			// With no reference, the handlers come off the last list, that list is forgotten, and
			// the table is emptied to zero rows of childCount columns.
			if (feature.getReference(prop.getName()) == null) {
				if (listened != null) {
					ModelEventManager em = feature.getModel()
					.getModelEventManager();
					em.removeListEventHandler(listened, LIST_EVENT_TYPES.REMOVE, feature,
							"entityRemoved", false);
					em.removeListEventHandler(listened, LIST_EVENT_TYPES.ADD, feature,
							"entityAdded", false);
					em.removeListEventHandler(listened, LIST_EVENT_TYPES.MOVE, feature,
							"entityMoved", false);
					listened = null;
				}
				children.set(new String[0][childCount]);

				return;
			}
			ModelEntityList<? extends ModelEntity> childList = getChildList(feature);
			// While the feature is initializing, the stored rows stay as they are. Otherwise each
			// child gets a row made of its tag followed by the childdefaults values, e.g. [tag,
			// ON, ON].
			if (!feature.isInitializing()) {
				final String[][] newRows = new String[childList.size()][childCount];
				for (int i = 0; i < childList.size(); ++i) {
					newRows[i][0] = ((ModelEntity) ((Map.Entry) childList.getList().get(i))
							.getValue()).tag();
					for (int j = 1; j < childCount; j++) {
						newRows[i][j] = feature.getStringArray("childdefaults")[j-1];
					}
				}
				children.set(newRows);
			}
			ModelEventManager em = feature.getModel().getModelEventManager();
			// Handlers are added to the new list before they are removed from the old one; an
			// unchanged list is not registered again.
			if (childList != listened) {
				em.addListEventHandler(childList, LIST_EVENT_TYPES.REMOVE, feature,
						"entityRemoved", false);
				em.addListEventHandler(childList, LIST_EVENT_TYPES.ADD, feature,
						"entityAdded", false);
				em.addListEventHandler(childList, LIST_EVENT_TYPES.MOVE, feature,
						"entityMoved", false);
				if (listened != null) {
					em.removeListEventHandler(listened, LIST_EVENT_TYPES.REMOVE, feature,
							"entityRemoved", false);
					em.removeListEventHandler(listened, LIST_EVENT_TYPES.ADD, feature,
							"entityAdded", false);
					em.removeListEventHandler(listened, LIST_EVENT_TYPES.MOVE, feature,
							"entityMoved", false);

				}
				listened = childList;
			}
		}
	}
	/**
	 * Shows the stored rows with column 0 replaced by each child's display string; the stored tags
	 * are left unchanged.
	 */
	private class ChildRowsProvider implements PropAnnotationInfo.RowProvider {

		private PropFeature feature;
		private StringMatrixProp children;

		public ChildRowsProvider(StringMatrixProp children2, PropFeature theFeature2) {
			children = children2;
			feature = theFeature2;
		}

		public String[][] getRows() {
			final String[][] childRows = children.getStringMatrix();
			if (childRows.length == 0)
				return childRows;
			// Names are read from the child list by row index, so the list must hold at least as
			// many entries as the matrix has rows.
			String[] names = getRowNames();
			final String[][] newChildRows = new String[childRows.length][childRows[0].length];
			for (int i = 0; i < names.length; ++i) {
				newChildRows[i][0] = names[i];
				for (int j = 1; j < childRows[0].length; j++) {
					newChildRows[i][j] = childRows[i][j];
				}
			}
			return newChildRows;
		}

		public String[] getRowNames() {
			final String[][] childRows = children.getStringMatrix();
			final String[] names = new String[childRows.length];
			for (int i = 0; i < childRows.length; ++i) {
				names[i] = ((ModelEntity) ((Map.Entry) getChildList(feature).getList()
						.get(i)).getValue()).getDisplayString();
			}
			return names;
		}

		public int[] getSpan(int row, int column) {
			return new int[] { row, column };
		}
	}
}
