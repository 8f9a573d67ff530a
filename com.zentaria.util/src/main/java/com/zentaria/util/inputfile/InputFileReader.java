package com.zentaria.util.inputfile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

/**
 * Input files of methods: one "name = value" a line, where a value is text, an array
 * "[a, b]" or a matrix "[[a, b], [c, d]]"; empty lines and lines starting with '%' or '#' are
 * skipped.
 */
public final class InputFileReader {

	private InputFileReader() {
	}

	/** The values by name: String, String[] or String[][]. */
	public static Map<String, Object> read(File file, String fileName, String kind) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String t = line.trim();
				if (t.isEmpty() || t.startsWith("%") || t.startsWith("#"))
					continue;
				int eq = t.indexOf('=');
				if (eq < 0)
					throw new FlException("Invalid_line_in_X_Y#" + fileName + "#" + t);
				String name = t.substring(0, eq).trim(), value = t.substring(eq + 1).trim();
				r.put(name, value.startsWith("[[") ? ArrayUtil.parseStringMatrix(value) : value.startsWith("[") ? ArrayUtil.parseStringArray(value) : value);
			}
		} catch (IOException e) {
			throw new FlException("Failed_to_read_X#" + kind, e);
		}
		return r;
	}
}
