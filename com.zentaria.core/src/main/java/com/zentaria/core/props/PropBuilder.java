package com.zentaria.core.props;

import com.zentaria.core.checks.PropSource;
import com.zentaria.core.solnum.SolutionInfoProvider;
import com.zentaria.core.solution.SolverLink;
import com.zentaria.core.solution.ValueProvider;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.SolutionInfo;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.ParamValueProperty;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringProperty;

/**
 * Builds the data properties of result features and reads the solutions of solver sequences.
 */
public final class PropBuilder {

	private PropBuilder() {
	}

	/**
	 * The solution selection of a feature's data set (the property name&lt;suffix&gt;, which the
	 * caller makes): the outer solution ("outertype&lt;suffix&gt;": none, or the parameter value
	 * "outersolnum&lt;suffix&gt;" that the link checks and the value provider names), the inner
	 * solution ("solvertype&lt;suffix&gt;": none, the solution number "solnum&lt;suffix&gt;" of the
	 * solutions the info describes, or a time, stored or interpolated at "t&lt;suffix&gt;"), and the
	 * hidden analysis types of the data last time the solution numbers were set, as the time
	 * solution properties of the data sets are made. A plot (group) shows one solution: both numbers
	 * are single values, not matrix-typed, as PlotBlocks.isInterpolated and putSolutionArgs read them
	 * (timeinterp, getInt), unlike the lists of the evaluations' solution selection.
	 */
	public static Property[] createProperties(SolverLink link, ValueProvider values, PropFeature feature,
			SolutionInfoProvider info, String name, String suffix) {
		ChoiceProperty outertype = new ChoiceProperty("outertype" + suffix, "Solver outer type", "none", new String[] { "none", "solnum" },
				new String[] { "None", "solnum" });
		Property outer = new ParamValueProperty("outersolnum" + suffix, "Parameter_value", 1, link);
		outer.annotate().setInfo(values);
		link.initValues();
		outertype.registerProp("solnum", outer);

		SOL_ANALYSIS_TYPES[] types = SOL_ANALYSIS_TYPES.values();
		String[] analysisTypes = new String[types.length + 1];
		for (int i = 0; i < types.length; i++)
			analysisTypes[i] = types[i].toString();
		analysisTypes[types.length] = "noneavailable";
		Property oldType = new ChoiceProperty("oldanalysistype" + suffix, "Analysis type last time solnum was set", "noneavailable",
				new ChoiceOptions(analysisTypes, analysisTypes));
		oldType.annotate().setHidden();
		String[] outerTypes = new String[] { "noneavailable", "parametric" };
		Property oldOuterType = new ChoiceProperty("oldouteranalysistype" + suffix, "Outer analysis type last time solnum was set",
				"noneavailable", new ChoiceOptions(outerTypes, outerTypes));
		oldOuterType.annotate().setHidden();

		ChoiceProperty solvertype = new ChoiceProperty("solvertype" + suffix, "Solver number type", "none", new String[] { "none", "solnum", "time" },
				new String[] { "None", "Solnum", "Time" });
		PropSource source = new PropSource(info, new String[] { name + suffix, "outersolnum" + suffix }, false);
		Property solnum = new ParamValueProperty("solnum" + suffix, "Solution_number", 1, source);
		solnum.annotate().setInfo(new AnnotationRule(info, true));
		source.init();
		solvertype.registerProp("solnum", solnum);
		ChoiceProperty timeinterp = new ChoiceProperty("timeinterp" + suffix, "Select_via", "off", new String[] { "on", "off" },
				new String[] { "Interpolated_times", "Stored_output_times" });
		timeinterp.registerProp("on", new StringProperty("t" + suffix, "Times", ""));
		timeinterp.registerProp("off", solnum);
		solvertype.registerProp("time", timeinterp);
		return new Property[] { oldType, oldOuterType, outertype, solvertype };
	}

	private static SolutionInfo infoOf(SolverSequence sol) {
		return sol == null ? null : sol.getSolutioninfo();
	}

	/** The names of the solution levels of the sequence; none without a sequence. */
	public static String[] getSolutionNames(SolverSequence sol) {
		SolutionInfo info = infoOf(sol);
		String[] names = info == null ? null : info.getLevelNames();
		return names == null ? new String[0] : names;
	}

	/**
	 * The descriptions of the outer solutions, with the parameter names unless hideDoFs; a solution
	 * of no outer (parameter) loop is one outer solution, of no description, and so is no solution (a
	 * data set on none has the outer solution 1, as DatasetUtil.getSolnums says).
	 */
	public static String[] getSolutionLabels(SolverSequence sol, boolean hideDoFs) {
		SolutionInfo info = infoOf(sol);
		String[] labels = info == null ? null : info.getSolDescriptions(0, !hideDoFs);
		return labels != null && labels.length > 0 ? labels : new String[] { "" };
	}

	/** The solution numbers 1 to the number of solutions of the sequence. */
	public static int[] getSolnums(SolverSequence sol) {
		int n = getSolutionLabels(sol, false).length;
		int[] nums = new int[n];
		for (int i = 0; i < n; i++)
			nums[i] = i + 1;
		return nums;
	}

	/** Whether the solution the feature refers to has outer solutions: outer parameters, filled in. */
	public static boolean hasOuterSolnum(PropFeature feature) {
		Object sol = feature.getReference("solution");
		SolutionInfo info = sol instanceof SolverSequence ? infoOf((SolverSequence) sol) : null;
		String[] outer = info == null ? null : info.getPNamesOuter();
		return outer != null && outer.length > 0 && info.isOuterFilled();
	}

	/**
	 * The feature hears about changes of the solution under the tag: each of its attributes (its type, its solver mode
	 * when it is solved again, ...), as an attribute event of the attribute's ID.
	 */
	public static void addHandlers(PropFeature feature, ModelEventManager manager, ModelEntity solution, String tag) {
		manager.addEntityEventHandler(solution, ENTITY_EVENT_TYPES.ANYATTRIBUTE, feature, tag, false);
	}

	public static void removeHandlers(PropFeature feature, ModelEventManager manager, ModelEntity solution, String tag) {
		manager.removeEntityEventHandler(solution, ENTITY_EVENT_TYPES.ANYATTRIBUTE, feature, tag, false);
	}
}
