/*
 * Static helpers for turning form features into widgets. They resolve a custom background colour,
 * choose the root container widget and let the feature's widget operation fill it, list operation
 * ids for each form editor category, and compute cell margins for table layouts.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.operations.WidgetOperation;
import com.zentaria.application.util.AppPropertyID;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guiapplication.view.FormWidgetBuilder;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.util.methods.ColorSpec;
import com.zentaria.util.methods.CsColor;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsExtendedGridPanel;
import com.zentaria.widgets.CsFixedPanel;
import com.zentaria.widgets.CsForm;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsWidget;

import java.util.ArrayList;
import java.util.List;

public class FormWidgetUtil {
	
	/**
	 * Returns null when no custom colour applies, including when the background property is
	 * missing or the custombackground array is null.
	 */
	public static ColorSpec getBackgroundColor(PropFeature window) {
		if (window.hasPropValue(AppPropertyID.BACKGROUND.getPropertyName())) {
			if (!"default".equals(window.getString(AppPropertyID.BACKGROUND.getPropertyName()))) {
				double[] array = window.getDoubleArray("custombackground");
				if (array != null) {
					return new CsColor(array);
				}
			} else {
				// With a "default" background, the main window's custom colour is used unless the
				// main window is also "default".
				PropFeature mainWindow = ApplicationUtil.getMainWindow(window.getModel());
				if (!"default".equals(mainWindow.getString(AppPropertyID.BACKGROUND.getPropertyName()))) {
					double[] array = mainWindow.getDoubleArray("custombackground");
					if (array != null) {
						return new CsColor(array);
					}
				}
			}
		}
		return null;
	}
	
	public static CsWidget createWidget(PropFeature operation, boolean skipTitle, MphDesktopWindow window) {
		return buildWidget(operation, skipTitle, false, window);
	}

	/**
	 * The root container is an extended grid panel by default; application features get a CsForm
	 * instead, and static container types get a grid of 1 column by 3 rows.
	 */
	public static CsWidget buildWidget(PropFeature operation, boolean skipTitle, boolean builtFromEditor, MphDesktopWindow window) {
		String operationID = operation.getOperationID();
		CsContainer parentWidget = null;
		CsExtendedGridPanel csPanel = new CsExtendedGridPanel();
		csPanel.setColumnCount(-1);
		csPanel.setRowCount(-1);
		parentWidget = csPanel;
		if (AppOperationID.isOfType(operation, new AppOperationID[]{AppOperationID.APPLICATION_FEATURE})) {
			parentWidget = new CsForm("gui_builder_tag", null);
		} else if (FormWidgetUtil.getStaticContainerTypes().contains(operationID)) {
			parentWidget = new CsGridPanel();
			((CsGridPanel)parentWidget).setColumnCount(1);
			((CsGridPanel)parentWidget).setRowCount(3);
		}
		// Checked last, so the "sketch" layout mode overrides every choice above with a fixed
		// panel.
		if (operation.hasProperty("layoutMode") && "sketch".equals(operation.getString("layoutMode"))) {
			parentWidget = new CsFixedPanel();
		}
		FormWidgetBuilder widgetBuilder = new FormWidgetBuilder(parentWidget, null, window);
		if (skipTitle) {
			// The style mask is applied to the builder's widget only when the title is skipped.
			widgetBuilder.applyStyleMask(operation, widgetBuilder.getWidget(), null, 319);
		}
		// Tag groups are only enabled for editor builds; createWidget always passes false.
		widgetBuilder.setTagGroupsEnabled(builtFromEditor);
		// Filler mode is off exactly when the operation itself is a FILLER.
		widgetBuilder.setFillerMode(!AppOperationID.isOfType(operation, new AppOperationID[]{AppOperationID.FILLER}));
		widgetBuilder.pushFeature(operation);
		((WidgetOperation)operation.getOperation()).createWidgets(widgetBuilder, operation);
		return parentWidget;
	}

	public static List<String> getWidgetTypes() {
		return FormWidgetUtil.getTypeIds(AppOperationID.FORM_EDITOR_TYPE.WIDGET);
	}

	public static List<String> getContainerWidgetTypes() {
		return FormWidgetUtil.getTypeIds(AppOperationID.FORM_EDITOR_TYPE.CONTAINER_WIDGET);
	}

	public static List<String> getContainerTypes() {
		return FormWidgetUtil.getTypeIds(AppOperationID.FORM_EDITOR_TYPE.CONTAINER);
	}

	public static List<String> getStaticContainerTypes() {
		return FormWidgetUtil.getTypeIds(AppOperationID.FORM_EDITOR_TYPE.STATIC_CONTAINER);
	}

	/**
	 * Scans every AppOperationID on each call, so the list follows the enum's declaration order.
	 */
	private static List<String> getTypeIds(AppOperationID.FORM_EDITOR_TYPE type) {
		ArrayList<String> types = new ArrayList<>();
		for (AppOperationID operation : AppOperationID.values()) {
			if (operation.formEditor() == type) {
				types.add(operation.id());
			}
		}
		return types;
	}

	public static int[] getCellMargins(PropFeature element, PropFeature parent) {
		// Every condition must hold: a parent with "table" layout, both parent margin properties
		// and the element's widgetCellMargins; otherwise the result is null.
		if (parent != null && 
				"table".equals(parent.getString("layoutMode")) && 
				parent.hasProperty("verCellMargin") && 
				parent.hasProperty("horCellMargin") &&
				element.hasProperty("widgetCellMargins")) {
			String widgetCellMargins = element.getString("widgetCellMargins");
			int mu = 0;
			int mv = 0;
			// "form" takes the parent's margins, "custom" takes the element's own, and any other
			// value gives {0, 0}. The result is {horizontal, vertical}, so "custom" with
			// widgetHorMargin 4 and widgetVerMargin 2 gives {4, 2}.
			if ("form".equals(widgetCellMargins)) {
				if (parent.hasProperty("verCellMargin") && parent.hasProperty("horCellMargin")) {
					mv = parent.getInt("verCellMargin");
					mu = parent.getInt("horCellMargin");
				} 
			} else if ("custom".equals(widgetCellMargins)) {
				mu = element.getInt("widgetHorMargin");
				mv = element.getInt("widgetVerMargin");
			}
			return new int[]{mu, mv};
		}
		return null;
	}
}
