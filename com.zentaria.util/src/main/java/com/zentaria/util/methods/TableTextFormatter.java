package com.zentaria.util.methods;

/** Tables as text. */
public final class TableTextFormatter {

	private TableTextFormatter() {
	}

	/** The headers and rows as tab-separated lines, for the clipboard. */
	public static String format(String[] headers, String[][] rows) {
		StringBuilder sb = new StringBuilder();
		if (headers != null)
			sb.append(String.join("\t", headers)).append(System.lineSeparator());
		for (String[] row : rows)
			sb.append(String.join("\t", row)).append(System.lineSeparator());
		return sb.toString();
	}
}
