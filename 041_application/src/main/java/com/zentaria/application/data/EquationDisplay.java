package com.zentaria.application.data;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;

/**
 * The equation that an equation form object shows: its text as LaTeX (the symbol), or as plain
 * text.
 */
public class EquationDisplay {

	private final PropFeature feature;
	private final boolean useLaTeX;
	private boolean preview;

	public EquationDisplay(PropFeature feature, Model model, boolean useLaTeX, Object context) {
		this.feature = feature;
		this.useLaTeX = useLaTeX;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
	}

	public boolean isPreview() {
		return this.preview;
	}

	/** The equation as LaTeX. */
	public String getSymbol() {
		String text = this.feature.hasProperty("text") ? this.feature.getString("text") : "";
		return this.useLaTeX ? "\\[" + text + "\\]" : text;
	}

	/** The equation as plain text. */
	public String getString(PropFeature obj) {
		return obj.hasProperty("text") ? obj.getString("text") : "";
	}
}
