/*
 * Shows a title as an equation label or an HTML label. When built with a symbol name, bindModel
 * replaces the title with that symbol's text from the model's data set.
 */
package com.zentaria.guiappl.view;

import com.zentaria.widgets.CsEquationLabel;
import com.zentaria.widgets.CsHTMLLabel;
import com.zentaria.widgets.CsWidget;

public class BoundLabelWidget extends FeatureWidget {

	private final String symbolName;
	private final int index;
	private String text;

	public BoundLabelWidget(String tag, String title, ApplFeatureViewInfo featureInfo, String symbolName, int index) {
		super(featureInfo);
		text = title;
		this.symbolName = symbolName;
		this.index = index;
		CsWidget widget;
		// Titles that start with a backslash and an opening bracket become auto-sized equation
		// labels; every other title becomes an HTML label.
		if (title.startsWith("\\["))
		{
			widget = new CsEquationLabel(tag, title);
			((CsEquationLabel)widget).setAutoSize(true);
		}
		else
			widget = new CsHTMLLabel(tag, title);
		
		this.widget = widget;
	}

	public BoundLabelWidget(String tag, String title) {
		this(tag, title, null, null, -1);
	}

	@Override
	public void bindModel(ModelDataAccess model) {
		if (symbolName != null) {
			String value = model.getDataSet(symbolName).getSymbol(model.getParameterContainer(symbolName), index);
			// text holds the last string shown, so the widget is relocalized only when the symbol
			// text differs from it.
			if (!text.equals(value)) {
				if (widget instanceof CsEquationLabel) {
					((CsEquationLabel)widget).localizeIfNeeded(value);
				} else {
					((CsHTMLLabel)widget).localizeIfNeeded(value);
				}
				text = value;
			}
		}
	}
}
