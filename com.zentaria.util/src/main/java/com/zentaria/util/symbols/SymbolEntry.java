package com.zentaria.util.symbols;

/** A symbol of the equation editor: its name, label, icon and the command text it inserts. */
public class SymbolEntry {

	private final String name;
	private final String label;
	private final String iconPath;
	private final String text;

	public SymbolEntry(String name, String label, String iconPath, String text) {
		this.name = name;
		this.label = label;
		this.iconPath = iconPath;
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getText() {
		return text;
	}
}
