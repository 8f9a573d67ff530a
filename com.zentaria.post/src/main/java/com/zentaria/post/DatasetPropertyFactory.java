/*
 * Builds the property trees that let a user pick a data set and then choose which of its solutions
 * to use. createDataProperties hands a solver link, a solution accessor and a value provider, all
 * tied to one plot group, to PropBuilder. Each of the other three builders makes top-level
 * "outertype" and "solvertype" choices and hangs child properties under particular choice keys
 * with registerProp. It also adds two hidden choices for the analysis types last seen when solnum
 * was set, and returns those four properties in the same order. The caller's PropSource, accessor
 * and solnumActivator are shared by the properties built in one call.
 */
package com.zentaria.post;

import com.zentaria.core.props.AnnotationRule;
import com.zentaria.core.checks.ChangeHandler;
import com.zentaria.core.props.PropBuilder;
import com.zentaria.core.checks.PropSource;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.operations.ManyToOneEffect;
import com.zentaria.nativeutil.properties.ArrayProperty;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntArrayProp;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.IntLowerBound;
import com.zentaria.nativeutil.properties.ParamValueProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffectHandler;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.PropValidator;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.events.DatasetSolutionAccessor;
import com.zentaria.post.props.DatasetSolverLink;
import com.zentaria.post.props.DatasetValueProvider;
import com.zentaria.post.props.FilteredValuesProp;
import com.zentaria.post.props.IndicesLabelProp;
import com.zentaria.post.props.ParameterIndicesLabelProp;
import com.zentaria.post.props.ParameterSelectionInfo;
import com.zentaria.post.props.SelectionLabelProvider;

public class DatasetPropertyFactory {
	/**
	 * Keys and labels are parallel arrays, matched by index, so the key "manual" shows as
	 * "From_list" and "manualindices" shows as "Manual". The inner lists have one extra entry,
	 * "interp".
	 */
	private static String[] innerSelectionKeys = { "all", "first", "last", "manual", "manualindices", "interp" };
	private static String[] innerSelectionLabels = { "All", "First[step]", "Last", "From_list", "Manual", "Interpolated" };
	/**
	 * The outer lists match the inner ones without "interp", so parameter values can't be chosen
	 * by interpolation.
	 */
	private static String[] outerSelectionKeys = { "all", "first", "last", "manual", "manualindices" };
	private static String[] outerSelectionLabels = { "All", "First[step]", "Last", "From_list", "Manual" };
	
	/**
	 * The same plotGroup goes to the link, the accessor, the value provider and PropBuilder, and
	 * "data" is the name passed for the property being built. The false flags match those used for
	 * the single-value providers elsewhere in this class.
	 */
	public static Property[] createDataProperties(final PropFeature feature, final String plotGroup) {
		// //
		// // Create the necessary sub-parts of the properties.
		// //
		DatasetSolverLink propSource = new DatasetSolverLink(feature, plotGroup);
		DatasetSolutionAccessor accessor = new DatasetSolutionAccessor(feature, false, plotGroup);
		DatasetValueProvider valueProvider = new DatasetValueProvider(accessor, false, plotGroup);
		return PropBuilder.createProperties(propSource,
		                     valueProvider,
		                     feature,
		                     accessor,
		                     "data",
		                     plotGroup);
	}
	
	public static Property[] createOuterSolutionProperties(final PropFeature feature, final PropSource propSource,
	                                                       final DatasetSolutionAccessor accessor, final ChangeHandler solnumActivator) {
		// Outer solution selection type.
		ChoiceProperty outertypeprop = new ChoiceProperty("outertype", "Solver outer type", "none", new String[] { "none", "solnum" }, new String[] {
		        "None", "solnum" });
		outertypeprop.annotate().setWidgetType(IAnnotation.WidgetType.CHOICE);
		// Selection of the outer solutions.
		ChoiceProperty outerinputprop = new ChoiceProperty("outerinput", "Parameter_selection", "all", outerSelectionKeys, outerSelectionLabels,
		                                                   new ManyToOneEffect(feature, "outerinput"));
		// The info text comes from the accessor, and the allowed values are marked as depending on
		// the "data" property.
		outerinputprop.annotate().setInfo(new ParameterSelectionInfo(accessor));
		outerinputprop.getCheck().setAllowedValuesDependProps(new String[] { "data" });
		// This is a separate link with an empty plot group, used only for the parameter-value list
		// below. It is not the caller's propSource.
		DatasetSolverLink propSource2 = new DatasetSolverLink(feature, "");
		// Defaults to the single value 1.
		Property outerSolnum = new ArrayProperty("outersolnum", "Parameter_values", new int[] {1}, propSource2);
		outerSolnum.annotate().setWidgetType(IAnnotation.WidgetType.LIST);
		outerSolnum.annotate().setWidgetSize(IAnnotation.WidgetSize.LARGE);
		// initValues runs after the property that takes propSource2 has been built, the same order
		// the other builders follow.
		propSource2.initValues();
		// This list is attached to the "manual" key, which the user sees as "From_list".
		outerinputprop.registerProp("manual", outerSolnum);
		// Requires every index to be at least 1. The same check object is given to "solnumindices"
		// further down.
		PropCheck outersolnumdomain = new IntLowerBound(1);
		outersolnumdomain.setAllowedValuesDependProps(new String[] { "data" });
		IntArrayProp outerIndicesProp = new IntArrayProp("outersolnumindices", "Parameter_indices", new int[0], outersolnumdomain);
		outerIndicesProp.annotate().setInfo(new ParameterIndicesLabelProp(accessor));
		// Index mode marks the values of this property as indices into the stored parameter
		// values, not the values themselves.
		outerIndicesProp.annotate().setIndexMode(true);
		outerinputprop.registerProp("manualindices", outerIndicesProp);
		// Register this solution selection props for the case of a single
		// outer solution.
		outertypeprop.registerProp("solnum", outerinputprop);
		// Internal, hidden props: the analysis types from the last time
		// solnum was set.
		SOL_ANALYSIS_TYPES[] availableOuterTypes = SOL_ANALYSIS_TYPES.values();
		// The array is one longer than the enum values, so it can hold "noneavailable" as the last
		// entry. With N constants, slots 0..N-1 hold the constant names and slot N holds
		// "noneavailable".
		String[] nextOuterAnalTypes = new String[availableOuterTypes.length + 1];
		for (int i = 0; i < availableOuterTypes.length; ++i)
			nextOuterAnalTypes[i] = availableOuterTypes[i].toString();
		nextOuterAnalTypes[nextOuterAnalTypes.length - 1] = "noneavailable";
		// The same array serves as both keys and labels, so each hidden value is its own label.
		ChoiceOptions analTypesValues = new ChoiceOptions(nextOuterAnalTypes, nextOuterAnalTypes);
		// The default "noneavailable" is the extra last entry added above.
		Property oldOuterAnalType = new ChoiceProperty("oldanalysistype", "Analysis type last time solnum was set", "noneavailable", analTypesValues);
		oldOuterAnalType.annotate().setHidden();
		// The outer analysis type can only be recorded as "noneavailable" or "parametric".
		String[] nextOuterOuterAnalTypes = new String[] { "noneavailable", "parametric" };
		ChoiceOptions outeranalTypesValues = new ChoiceOptions(nextOuterOuterAnalTypes, nextOuterOuterAnalTypes);
		Property oldOuterOuterAnalType = new ChoiceProperty("oldouteranalysistype", "Outer analysis type last time solnum was set", "noneavailable",
		                                        outeranalTypesValues);
		oldOuterOuterAnalType.annotate().setHidden();
		// Solution type.
		ChoiceProperty solvertypeprop = new ChoiceProperty("solvertype", "Solver number type", "none", new String[] { "none", "solnum" }, new String[] {
		        "None", "Solnum" });
		solvertypeprop.annotate().setWidgetType(IAnnotation.WidgetType.CHOICE);
		// Selection of the inner solutions.
		FilteredValuesProp filteredValuesProp = new FilteredValuesProp(feature, innerSelectionKeys, innerSelectionLabels);
		filteredValuesProp.setAllowedValuesDependProps(new String[] { "data" });
		// The ManyToOneEffect is tied to the feature under the same name "innerinput", and
		// filteredValuesProp limits which inner keys are offered.
		ChoiceProperty inputprop = new ChoiceProperty("innerinput", "Solution_selection", "all", innerSelectionKeys, innerSelectionLabels,
		                                              new ManyToOneEffect(feature, "innerinput"), filteredValuesProp);
		inputprop.annotate().setInfo(new SelectionLabelProvider(accessor));
		// Starts with no solution numbers, and its values come from the caller's propSource.
		Property solnum = new ArrayProperty("solnum", "Solution_number", new int[0], propSource);
		// init runs only after the solnum property that uses this source exists.
		propSource.init();
		solnum.annotate().setInfo(new AnnotationRule(accessor, true));
		solnum.annotate().setWidgetType(IAnnotation.WidgetType.LIST);
		solnum.annotate().setWidgetSize(IAnnotation.WidgetSize.LARGE);
		// The caller's solnumActivator is attached as a side effect of solnum changing.
		solnum.addSideEffect(solnumActivator);
		inputprop.registerProp("manual", solnum);
		solvertypeprop.registerProp("solnum", inputprop);
		// Reuses the lower-bound-1 check built for the outer indices.
		IntArrayProp indicesProperty = new IntArrayProp("solnumindices", "Solution_indices", new int[0], outersolnumdomain);
		indicesProperty.annotate().setIndexMode(true);
		indicesProperty.getCheck().setAllowedValuesDependProps(new String[] { "data" });
		indicesProperty.annotate().setInfo(new IndicesLabelProp(accessor));
		inputprop.registerProp("manualindices", indicesProperty);
		// Free-text list of times, used when "interp" is chosen.
		final Property tprop = new StringProperty("t", "Times", "", new PropValidator());
		tprop.annotate().setInfo(new PropAnnotationInfo.TextProvider() {
			@Override
            public String get() {
				// Appends "s" to the accessor's time description for the info label.
				return accessor.getTimeDescr() + "s";
			}
		});
		tprop.getCheck().setAllowedValuesDependProps(new String[] { "data" });
		inputprop.registerProp("interp", tprop);
		// Filtering is switched on last, after every key of inputprop has its child properties
		// registered.
		filteredValuesProp.enableFiltering();
		// Only these four are returned. Every other property built here can only be reached
		// through a registerProp link.
		return new Property[] { oldOuterAnalType, oldOuterOuterAnalType, outertypeprop, solvertypeprop };
	}
	
	/**
	 * Builds the variant with an inner/outer switch under outertype "solnum" and a "time" option
	 * for solvertype. Under "time", stored times are picked through solnum and interpolated times
	 * through the "t" text.
	 */
	public static Property[] createSolnumTypeProperties(final PropFeature feature, final PropSource propSource,
	                                                    DatasetSolverLink propSource2, final DatasetSolutionAccessor accessor,
	                                                    final ChangeHandler solnumActivator, boolean addOuterProps) {
		// Outer solution selection type.
		ChoiceProperty outertypeprop = new ChoiceProperty("outertype", "Solver outer type", "none", new String[] { "none", "solnum" }, new String[] {
		        "None", "solnum" });
		outertypeprop.annotate().setWidgetType(IAnnotation.WidgetType.CHOICE);
		// Solution type.
		ChoiceProperty solvertypeprop = new ChoiceProperty("solvertype", "Solver number type", "none", new String[] { "none", "solnum", "time" },
		                                                   new String[] { "None", "Solnum", "Time" });
		solvertypeprop.annotate().setWidgetType(IAnnotation.WidgetType.CHOICE);
		// Choosing "outer" shows the parameter list and inner type. Choosing "inner" (the default)
		// shows a single parameter value.
		ChoiceProperty solnumtype = new ChoiceProperty("solnumtype", "Solutions", "inner", new String[] { "inner", "outer" }, new String[] {
		        "Inner_solutions", "Outer_solutions" });
		// Keeps "solvertype" in line with the selected solutions and the
		// analysis type of the plot group's data set.
		solnumtype.addSideEffect(new SideEffectHandler() {
			@Override
			public void activate(Property prop) {
				// The "outer" choice always forces solvertype to "none". For inner solutions the
				// value comes from the plot group's data set: TIME gives "time", NONE or
				// STATIONARY give "none", and any other analysis type, such as a parametric one,
				// gives "solnum".
				if ("outer".equals(feature.getString("solnumtype")))
					feature.set("solvertype", "none");
				else {
					// Inner solutions selected - check the underlying
					// analysis, and translate "stationary" to "none".
					String pgtag = feature.getString("plotgroup");
					if ("none".equals(pgtag))
						feature.set("solvertype", "none");
					// The data set is found from the plot group's result feature. With none found,
					// solvertype is set to "none" and the handler stops.
					DatasetFeature dsfeat = DatasetUtil.getDataset(feature.getModel().result(pgtag));
					if (dsfeat == null) {
						feature.set("solvertype", "none");
						return;
					}
					SOL_ANALYSIS_TYPES analysisType = dsfeat.getAnalysisType();
					if (SOL_ANALYSIS_TYPES.TIME.equals(analysisType))
						feature.set("solvertype", "time");
					else {
						if (analysisType.equals(SOL_ANALYSIS_TYPES.NONE) || analysisType.equals(SOL_ANALYSIS_TYPES.STATIONARY))
							feature.set("solvertype", "none");
						else
							// All other types have a solution number
							// selection.
							feature.set("solvertype", "solnum");
					}
				}
			}
		});
		// Default parameter value is 1. This list shares propSource2 with the single-value
		// property below.
		ArrayProperty outerSolnum = new ArrayProperty("outersolnumarray", "Parameter_values", new int[] {1}, propSource2);
		outerSolnum.annotate().setWidgetType(IAnnotation.WidgetType.LIST);
		outerSolnum.annotate().setWidgetSize(IAnnotation.WidgetSize.LARGE);
		// Outer solutions.
		DatasetValueProvider vp = new DatasetValueProvider(accessor, true, "");
		outerSolnum.annotate().setInfo(vp);
		// Two properties are registered under "outer": this list and the inner-type choice just
		// below. Both belong to the "outer" setting.
		solnumtype.registerProp("outer", outerSolnum);
		// Inner solutions control.
		String[] innertypes = new String[] { "first", "last", "all" };
		String[] innerlabels = new String[] { "First[step]", "Last", "All" };
		ChoiceOptions values = new ChoiceOptions(innertypes, innerlabels);
		// When outer solutions are chosen, the inner step defaults to "last".
		solnumtype.registerProp("outer", new ChoiceProperty("outerinnertype", "Inner_type", "last", values));
		Property outersingleprop = new ParamValueProperty("outersolnumsingle", "Parameter_values", 1, propSource2);
		outersingleprop.annotate().setInfo(new DatasetValueProvider(accessor, false, ""));
		// Called after both properties bound to propSource2 have been built.
		propSource2.initValues();
		solnumtype.registerProp("inner", outersingleprop);
		// Only when outertype is "solnum" does the inner/outer switch apply.
		outertypeprop.registerProp("solnum", solnumtype);
		// Internal, hidden props: the analysis types from the last time
		// solnum was set.
		SOL_ANALYSIS_TYPES[] availableOuterTypes = SOL_ANALYSIS_TYPES.values();
		// Same layout as in the outer builder: every enum name, then "noneavailable" in the final
		// slot.
		String[] nextOuterAnalTypes = new String[availableOuterTypes.length + 1];
		for (int i = 0; i < availableOuterTypes.length; ++i)
			nextOuterAnalTypes[i] = availableOuterTypes[i].toString();
		nextOuterAnalTypes[nextOuterAnalTypes.length - 1] = "noneavailable";
		ChoiceOptions analTypesValues = new ChoiceOptions(nextOuterAnalTypes, nextOuterAnalTypes);
		Property oldOuterAnalType = new ChoiceProperty("oldanalysistype", "Analysis type last time solnum was set", "noneavailable", analTypesValues);
		oldOuterAnalType.annotate().setHidden();
		String[] nextOuterOuterEigTypes = new String[] { "noneavailable", "parametric" };
		ChoiceOptions outeranalTypesValues = new ChoiceOptions(nextOuterOuterEigTypes, nextOuterOuterEigTypes);
		Property oldOuterOuterAnalType = new ChoiceProperty("oldouteranalysistype", "Outer analysis type last time solnum was set", "noneavailable",
		                                        outeranalTypesValues);
		oldOuterOuterAnalType.annotate().setHidden();
		// Selection for a single solution parameter value.
		Property solnum = new ArrayProperty("solnum", "Solution_number", new int[0], propSource);
		solnum.annotate().setInfo(new AnnotationRule(accessor, true));
		// init follows the creation of the solnum property bound to propSource.
		propSource.init();
		solnum.annotate().setWidgetType(IAnnotation.WidgetType.LIST);
		solnum.annotate().setWidgetSize(IAnnotation.WidgetSize.LARGE);
		solnum.addSideEffect(solnumActivator);
		solvertypeprop.registerProp("solnum", solnum);
		// Selection for time interpolation.
		ChoiceProperty timeinter = new ChoiceProperty("timeinterp", "Select_via", "off", new String[] { "on", "off" }, new String[] {
		        "Interpolated_times", "Stored_output_times" }, new ManyToOneEffect(feature, "timeinterp"));
		final Property tprop = new StringProperty("t", "Times", "", new PropValidator());
		tprop.annotate().setInfo(new PropAnnotationInfo.TextProvider() {
			@Override
            public String get() {
				return accessor.getTimeDescr() + "s";
			}
		});
		// Here the times depend on "plotgroup", while the other builders make them depend on
		// "data".
		tprop.getCheck().setAllowedValuesDependProps(new String[] { "plotgroup" });
		timeinter.registerProp("on", tprop);
		// With interpolation off, stored times are chosen through the same solnum list used for
		// "solnum".
		timeinter.registerProp("off", solnum);
		solvertypeprop.registerProp("time", timeinter);
		return new Property[] { oldOuterAnalType, oldOuterOuterAnalType, outertypeprop, solvertypeprop };
	}
	
	/**
	 * Builds a simpler time variant. outertype "solnum" leads straight to one parameter value,
	 * with no inner/outer switch, while solvertype offers "solnum" and "time" as in the builder
	 * above.
	 */
	public static Property[] createTimeSolutionProperties(final PropFeature feature, final PropSource propSource, DatasetSolverLink propSource2,
	                                                      final DatasetSolutionAccessor accessor, final ChangeHandler solnumActivator) {
		// Outer solution selection type.
		ChoiceProperty outertypeprop = new ChoiceProperty("outertype", "Solver outer type", "none", new String[] { "none", "solnum" }, new String[] {
		        "None", "solnum" });
		outertypeprop.annotate().setWidgetType(IAnnotation.WidgetType.CHOICE);
		// Solution type.
		ChoiceProperty solvertypeprop = new ChoiceProperty("solvertype", "Solver number type", "none", new String[] { "none", "solnum", "time" },
		                                                   new String[] { "None", "Solnum", "Time" });
		solvertypeprop.annotate().setWidgetType(IAnnotation.WidgetType.CHOICE);
		// The key here is "outersolnum", with a single default value of 1, unlike the array
		// "outersolnum" list in the outer builder.
		Property outersingleprop = new ParamValueProperty("outersolnum", "Parameter_values", 1, propSource2);
		outersingleprop.annotate().setInfo(new DatasetValueProvider(accessor, false, ""));
		// initValues runs after the property on propSource2 is built.
		propSource2.initValues();
		// Register this solution selection props for the case of a single
		// outer solution.
		outertypeprop.registerProp("solnum", outersingleprop);
		// Internal, hidden props: the analysis types from the last time
		// solnum was set.
		SOL_ANALYSIS_TYPES[] availableOuterTypes = SOL_ANALYSIS_TYPES.values();
		String[] nextOuterAnalTypes = new String[availableOuterTypes.length + 1];
		for (int i = 0; i < availableOuterTypes.length; ++i)
			nextOuterAnalTypes[i] = availableOuterTypes[i].toString();
		nextOuterAnalTypes[nextOuterAnalTypes.length - 1] = "noneavailable";
		ChoiceOptions analTypesValues = new ChoiceOptions(nextOuterAnalTypes, nextOuterAnalTypes);
		Property oldOuterAnalType = new ChoiceProperty("oldanalysistype", "Analysis type last time solnum was set", "noneavailable", analTypesValues);
		oldOuterAnalType.annotate().setHidden();
		String[] nextOuterOuterEigTypes = new String[] { "noneavailable", "parametric" };
		ChoiceOptions outeranalTypesValues = new ChoiceOptions(nextOuterOuterEigTypes, nextOuterOuterEigTypes);
		Property oldOuterOuterAnalType = new ChoiceProperty("oldouteranalysistype", "Outer analysis type last time solnum was set", "noneavailable",
		                                        outeranalTypesValues);
		oldOuterOuterAnalType.annotate().setHidden();
		// Selection for a single solution parameter value.
		Property solnum = new ArrayProperty("solnum", "Solution_number", new int[0], propSource);
		solnum.annotate().setInfo(new AnnotationRule(accessor, true));
		solnum.annotate().setWidgetType(IAnnotation.WidgetType.LIST);
		solnum.annotate().setWidgetSize(IAnnotation.WidgetSize.LARGE);
		solnum.addSideEffect(solnumActivator);
		// init runs here after the solnum annotations are set, still after solnum was built.
		propSource.init();
		solvertypeprop.registerProp("solnum", solnum);
		// Selection for time interpolation.
		ChoiceProperty timeinter = new ChoiceProperty("timeinterp", "Select_via", "off", new String[] { "on", "off" }, new String[] {
		        "Interpolated_times", "Stored_output_times" }, new ManyToOneEffect(feature, "timeinterp"));
		final Property tprop = new StringProperty("t", "Times", "", new PropValidator());
		tprop.annotate().setInfo(new PropAnnotationInfo.TextProvider() {
			@Override
            public String get() {
				return accessor.getTimeDescr() + "s";
			}
		});
		// Unlike the solnum-type builder, the times here depend on "data".
		tprop.getCheck().setAllowedValuesDependProps(new String[] { "data" });
		timeinter.registerProp("on", tprop);
		// When interpolation is off, stored times are chosen through solnum, which is also
		// registered directly under solvertype "solnum".
		timeinter.registerProp("off", solnum);
		solvertypeprop.registerProp("time", timeinter);
		return new Property[] { oldOuterAnalType, oldOuterOuterAnalType, outertypeprop, solvertypeprop };
	}
}
