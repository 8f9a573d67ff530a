package com.zentaria.application.util;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.classes.TextRange;

/** The code of a method and the selection in it that its editor keeps. */
public final class MethodCodeUtil {

	private MethodCodeUtil() {
	}

	public static String getCode(PropFeature feature) {
		return feature.getString("code");
	}

	/** The selection kept with the method's code, within the code. */
	public static TextRange getSelection(PropFeature feature) {
		int[] selection = feature.getIntArray("selection");
		int length = getCode(feature).length();
		if (selection.length < 2) {
			return new TextRange(length, length);
		}
		return new TextRange(Math.min(selection[0], length), Math.min(selection[1], length));
	}

	/** The part of the code that the user edits: all of it. */
	public static TextRange getEditableRange(PropFeature feature) {
		return new TextRange(0, getCode(feature).length());
	}
}
