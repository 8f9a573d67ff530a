/*
 * HTML label whose title, unless disableHtml is false, first passes through
 * StringUtil.replaceMarker with ":" and '#'.
 */
package com.zentaria.guiappl.view;

import com.zentaria.util.methods.StringUtil;
import com.zentaria.widgets.CsHTMLLabel;

public class HtmlLabelWidget extends FeatureWidget {

	public HtmlLabelWidget(String tag, String title) {
		// The short form always takes the replacing path.
		this(tag, title, true);
	}

	/**
	 * @param disableHtml
	 *            if true processes the string
	 */
	public HtmlLabelWidget(String tag, String title, boolean disableHtml) {
		if (disableHtml) {
			title = StringUtil.replaceMarker(title, ":", '#');
		}
		widget = new CsHTMLLabel(tag, title);
	}
}
