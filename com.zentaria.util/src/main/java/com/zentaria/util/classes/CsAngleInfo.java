package com.zentaria.util.classes;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Angles between pairs of entities meeting at an entity, such as the angle between two edges at
 * a vertex or between two faces at an edge. The pair is unordered.
 */
public class CsAngleInfo {

	private final Map<String, Double> angles = new LinkedHashMap<>();

	public CsAngleInfo() {
	}

	private static String key(int at, int a, int b) {
		return at + " " + Math.min(a, b) + " " + Math.max(a, b);
	}

	public void add(int at, int a, int b, double angle) {
		angles.put(key(at, a, b), angle);
	}

	public void addAll(int[] at, int[] a, int[] b, double[] angle) {
		for (int i = 0; i < at.length; i++)
			add(at[i], a[i], b[i], angle[i]);
	}

	public boolean isAdjacent(int at, int a, int b) {
		return angles.containsKey(key(at, a, b));
	}

	/** The angle, or NaN if the two entities do not meet at the entity. */
	public double getAngle(int at, int a, int b) {
		Double d = angles.get(key(at, a, b));
		return d != null ? d : Double.NaN;
	}

	/** The angles as text: "at a b angle" entries separated by ";". */
	public String toSerializedString() {
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, Double> e : angles.entrySet())
			s.append(s.length() > 0 ? ";" : "").append(e.getKey()).append(' ').append(e.getValue());
		return s.toString();
	}

	public static CsAngleInfo fromString(String s) {
		CsAngleInfo info = new CsAngleInfo();
		if (s != null && !s.isEmpty())
			for (String entry : s.split(";")) {
				String[] p = entry.trim().split(" ");
				info.add(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Double.parseDouble(p[3]));
			}
		return info;
	}
}
