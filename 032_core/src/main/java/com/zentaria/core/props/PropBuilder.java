package com.zentaria.core.props;

import com.zentaria.core.FeatureListCheck;
import com.zentaria.core.solnum.SolutionInfoProvider;
import com.zentaria.core.solution.SolverLink;
import com.zentaria.core.solution.ValueProvider;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SolutionInfo;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.nativeutil.properties.IntArrayProp;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringProperty;

/**
 * Builds the data properties of result features and reads the solutions of solver sequences.
 */
public final class PropBuilder {

	private PropBuilder() {
	}

	/**
	 * The data set property ("&lt;name&gt;&lt;suffix&gt;": "parent" or a data set of the model) and
	 * the outer solution numbers ("outersolnum&lt;suffix&gt;") that the link checks and the value
	 * provider names.
	 */
	public static Property[] createProperties(SolverLink link, ValueProvider values, PropFeature feature,
			SolutionInfoProvider info, String name, String suffix) {
		FeatureListCheck datasets = new FeatureListCheck(feature, (ModelEntityList<?>) feature.getModel().result().dataset(), "parent");
		Property data = new StringProperty(name + suffix, "Data_set", datasets.getAllowedValues()[0], datasets);
		IntArrayProp outer = new IntArrayProp("outersolnum" + suffix, "Parameter_value", new int[] { 1 }, link);
		outer.annotate().setInfo(values);
		link.initValues();
		return new Property[] { data, outer };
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

	/** The descriptions of the inner solutions, with the outer ones unless hideDoFs. */
	public static String[] getSolutionLabels(SolverSequence sol, boolean hideDoFs) {
		SolutionInfo info = infoOf(sol);
		String[] labels = info == null ? null : info.getSolDescriptions(0, !hideDoFs);
		return labels == null ? new String[0] : labels;
	}

	/** The solution numbers 1 to the number of solutions of the sequence. */
	public static int[] getSolnums(SolverSequence sol) {
		int n = getSolutionLabels(sol, false).length;
		int[] nums = new int[n];
		for (int i = 0; i < n; i++)
			nums[i] = i + 1;
		return nums;
	}

	/** Whether the solution the feature refers to has outer solutions. */
	public static boolean hasOuterSolnum(PropFeature feature) {
		Object sol = feature.getReference("solution");
		SolutionInfo info = sol instanceof SolverSequence ? infoOf((SolverSequence) sol) : null;
		return info != null && info.isOuterFilled();
	}

	/** The feature hears about changes of the solution under the tag. */
	public static void addHandlers(PropFeature feature, ModelEventManager manager, ModelEntity solution, String tag) {
		manager.addEntityEventHandler(solution, ENTITY_EVENT_TYPES.ATTRIBUTE, feature, tag, false);
	}

	public static void removeHandlers(PropFeature feature, ModelEventManager manager, ModelEntity solution, String tag) {
		manager.removeEntityEventHandler(solution, ENTITY_EVENT_TYPES.ATTRIBUTE, feature, tag, false);
	}
}
