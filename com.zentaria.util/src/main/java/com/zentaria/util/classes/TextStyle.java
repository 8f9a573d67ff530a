package com.zentaria.util.classes;

/**
 * The style of a widget's text as an annotation gives it: bold, italic and underlined.
 */
public class TextStyle {

	private final boolean bold;
	private final boolean italic;
	private final boolean underline;

	public TextStyle(boolean bold, boolean italic, boolean underline) {
		this.bold = bold;
		this.italic = italic;
		this.underline = underline;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isUnderline() {
		return underline;
	}
}
