package com.zentaria.guiappl.view;

import com.zentaria.util.methods.StringUtil;
import com.zentaria.widgets.CsEquationLabel;

public class EquationLabelWidget extends FeatureWidget {

	public EquationLabelWidget(String tag, String title) {
		CsEquationLabel equationLabel = new CsEquationLabel(tag,
				StringUtil.toEquation(title));
		equationLabel.setAutoSize(true);
		widget = equationLabel;
	}

	
	public void setEquation(String s) {
		((CsEquationLabel)widget).setText(StringUtil.toEquation(s));
	}
}
