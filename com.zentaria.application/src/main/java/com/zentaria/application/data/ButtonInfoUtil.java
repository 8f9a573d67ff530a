package com.zentaria.application.data;

import com.zentaria.application.util.AppPropertyID;
import com.zentaria.application.util.DialogTitles;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.ApplicationUtil;

/**
 * What a button, item or the action of a method shows: its runtime name (the tag of its action),
 * text, icon, the setting that borrows the label of other actions, size and tooltip, in that order.
 */
public final class ButtonInfoUtil {

	private ButtonInfoUtil() {
	}

	/** The settings of the node; in a preview the texts are shown as they are written. */
	public static String[] getButtonInfo(PropFeature feature, boolean preview) {
		String text = string(feature, AppPropertyID.TEXT.getPropertyName());
		String tooltip = string(feature, "tooltip");
		if (!preview) {
			text = DialogTitles.translate(feature, text);
			tooltip = DialogTitles.evaluate(feature, tooltip);
		} else {
			text = "#" + text;
		}
		String size = string(feature, AppPropertyID.SIZE.getPropertyName());
		return new String[] { ApplicationUtil.getPropName(feature), text, string(feature, "icon"),
				string(feature, "labelSource"), size.isEmpty() ? "DEFAULT" : size, tooltip };
	}

	private static String string(PropFeature feature, String name) {
		return feature.hasProperty(name) ? feature.getString(name) : "";
	}
}
