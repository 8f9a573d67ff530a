package com.zentaria.util.methods;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/** Header lines of table text files. */
public final class FileHeaderUtil {

	private FileHeaderUtil() {
	}

	/** Each (name, value) row as a comment line "% name: value"; values aligned when aligned. */
	public static void writeCommentHeader(Writer w, List<String[]> rows, boolean aligned) throws IOException {
		writeInfoRows(w, rows, false, aligned);
	}

	/** The rows as "name,value" lines in CSV, else as aligned comment lines. */
	public static void write(Writer w, List<String[]> rows, boolean csv) throws IOException {
		writeInfoRows(w, rows, csv, !csv);
	}

	/** Each (name, value) row as a line: "% name: value", or "name,value" in CSV. */
	public static void writeInfoRows(Writer w, List<String[]> rows, boolean csv, boolean aligned) throws IOException {
		int width = 0;
		if (aligned)
			for (String[] r : rows)
				width = Math.max(width, r[0].length() + 1);
		for (String[] r : rows) {
			String name = r[0], value = r.length > 1 ? r[1] : "";
			if (csv)
				w.write(FlFileUtil.formatLine(true, false, 0, new String[]{name, value}));
			else
				w.write("% " + String.format("%-" + Math.max(1, width) + "s", name + ":") + " " + value);
			w.write(System.lineSeparator());
		}
	}
}
