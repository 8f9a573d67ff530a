/*
 * Auto-sized equation label; the constructor title and every string given to setEquation pass
 * through PropLabel2.toLatexUnit before display.
 */
package com.zentaria.guiappl.view;

import com.zentaria.propwidgets.PropLabel2;
import com.zentaria.widgets.CsEquationLabel;

public class EquationLabelWidget extends FeatureWidget {

	public EquationLabelWidget(String tag, String title) {
		CsEquationLabel equationLabel = new CsEquationLabel(tag,
				PropLabel2.toLatexUnit(title));
		equationLabel.setAutoSize(true);
		widget = equationLabel;
	}

	
	/**
	 * Relies on widget being the CsEquationLabel set in the constructor.
	 */
	public void setEquation(String s) {
		((CsEquationLabel)widget).localizeIfNeeded(PropLabel2.toLatexUnit(s));
	}
}
