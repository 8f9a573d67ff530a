package com.zentaria.application.data;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativeutil.properties.Property;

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
		String text = getString(this.feature);
		return this.useLaTeX ? "\\[" + text + "\\]" : text;
	}

	/** The equation as plain text; a data display's is the value that its source names (a parameter's expression). */
	public String getString(PropFeature obj) {
		if (!obj.hasProperty("source") || obj.getString("source").isEmpty()) {
			return obj.hasProperty("text") ? obj.getString("text") : "";
		}
		return (String)DataSourceReader.read(obj.getString("source"), Property.PropertyType.STRING, obj.getModel(), 0);
	}
}
