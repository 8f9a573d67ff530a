package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A graphics form object: a view of the model's geometry, mesh or results, with its toolbar. */
public class GraphicsOperation extends WidgetOperation {

	/**
	 * The groups of the graphics toolbar: the name of each group (the property "toolbar_" plus the
	 * name holds its mode when the toolbar is custom) and its description.
	 */
	public static final String[][] toolbarGroups = {
			{ "zoom", "Zoom" },
			{ "views", "Views" },
			{ "selection", "Selection" },
			{ "transparency", "Transparency" },
			{ "image", "Image" } };

	public GraphicsOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.addGraphicsWidget(this, feature);
	}
}
