package com.zentaria.core.probe;

import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.ProbeFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.util.classes.FlDoubleList;
import com.zentaria.util.classes.FlStringList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The tables and windows that the probes of a sweep write to.
 */
public final class ProbeUtil {

	private ProbeUtil() {
	}

	/**
	 * Collects the probes that the feature uses ("probesel": all active probes, or the manual
	 * choice "probes") by the tag of the table they write to ("table"); a point probe's values are
	 * its point expressions', each with its table; probes with no table are left out. The map holds
	 * table tag -> list of probe features.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void collectProbeTables(PropFeature feature, Map probes) {
		boolean all = !feature.hasProperty("probesel") || "all".equals(feature.getString("probesel"));
		List<String> chosen = all ? null : Arrays.asList(feature.getStringArray("probes"));
		for (PropFeature probe : feature.getModel().probe()) {
			if (!probe.isActive() || (chosen != null && !chosen.contains(probe.tag()))) {
				continue;
			}
			for (Object e : valueProbes(probe)) {
				PropFeature p = (PropFeature) e;
				String table = p.getString("table");
				if (table == null || table.isEmpty() || "none".equals(table)) {
					continue;
				}
				List list = (List)probes.get(table);
				if (list == null) {
					list = new ArrayList();
					probes.put(table, list);
				}
				list.add(p);
			}
		}
	}

	/**
	 * Evaluates the probe's numerical and appends its values to the row (the imaginary parts to
	 * imagRow, zeros for real values) and, for a new table, the name of its probe's variable to the
	 * headers, as the solver's rows name their columns. Returns whether the row is complex now.
	 */
	public static boolean addProbeColumns(FlStringList headers, boolean isNewTable, FlDoubleList realRow, FlDoubleList imagRow, boolean isComplex, NumericalFeature num) {
		num.run();
		double[][] real = num.getReal();
		boolean complex = num.isComplex();
		double[][] imag = complex ? num.getImag() : null;
		double[] values = real.length > 0 ? real[real.length - 1] : new double[0];
		double[] imagValues = imag != null && imag.length > 0 ? imag[imag.length - 1] : null;
		for (int i = 0; i < values.length; i++) {
			realRow.add(values[i]);
			imagRow.add(imagValues != null && i < imagValues.length ? imagValues[i] : 0.0);
			if (isNewTable) {
				headers.add(probeName(num));
			}
		}
		return isComplex || complex;
	}

	/** The variable name ("probename") of the probe or point expression that the numerical is tagged with, else its name. */
	private static String probeName(NumericalFeature num) {
		String tag = num.getString("probetag");
		for (PropFeature probe : num.getModel().probe()) {
			for (Object e : valueProbes(probe)) {
				if (((PropFeature) e).tag().equals(tag)) {
					return ((PropFeature) e).getString("probename");
				}
			}
		}
		return num.name();
	}

	/** The probes that give values: the probe, or a point probe's point expressions (a point probe has no table of its own). */
	private static Iterable<?> valueProbes(PropFeature probe) {
		return probe.hasProperty("table") ? List.of(probe) : (Iterable<?>) ((ProbeFeature) probe).feature();
	}

	/**
	 * Adds the plot window of the probe ("window") to the window tags when the probe got columns in
	 * the table (its tag is a key of probeColumns).
	 */
	@SuppressWarnings("rawtypes")
	public static void collectWindowTags(Map probeColumns, FlStringList windowTags, ProbeFeature probe, String tableName) {
		if (!probeColumns.containsKey(probe.tag()) || !probe.hasProperty("window")) {
			return;
		}
		String window = probe.getString("window");
		if (window != null && !window.isEmpty() && !"none".equals(window) && !windowTags.contains(window)) {
			windowTags.add(window);
		}
	}
}
