package com.zentaria.util.methods;

/** The tool tip a widget shows: its text. */
public class ToolTipInfo {

	private final String text;

	public ToolTipInfo(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
