/*
 * Builds reusable property blocks for numerical result features: min/max target, evaluation and
 * interpolation settings, integration settings, table output and data series operations. Each
 * block is a PostBlock whose collectProps registers properties into a PropertySet, whose
 * postCreateInit adjusts a newly created feature, and whose getMaskedProps names properties it
 * owns; some blocks also register model event handlers. Static helpers such as getEvalDimension,
 * isAxisymmetricIntegration, getIntegrationOrder and usesIntegration read those properties back
 * from a feature. Property keys are plain strings shared by registration, masking and these
 * readers, so renaming a key means changing every use.
 */
package com.zentaria.post.numerical;

import com.zentaria.core.FeatureListCheck;
import com.zentaria.model.applapi.IVariableContainer;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.operations.OneToOneEffect;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.model.util.ForcedUnitConverter;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntLowerBound;
import com.zentaria.nativeutil.properties.ParamValueProperty;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.NumericProperty;
import com.zentaria.nativeutil.properties.SideEffectHandler;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.post.PostBlock;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.events.IntegrationAxisymEventHandler;
import com.zentaria.post.events.NumericalStateEvent;
import com.zentaria.post.events.PostEventHandler;
import com.zentaria.post.props.UnitDimUpdater;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;

/**
 * Utility class for setting up properties that are commonly used in multiple
 * result features.
 */
public abstract class NumericalBuilder {

	/**
	 * Registers one "obj" choice, default "real", that picks absolute value or real part; target
	 * only shapes the label, e.g. "maximum" gives "Find_maximum_of".
	 */
	public static class MinMaxBlock extends PostBlock {
		private final String target;
		public MinMaxBlock(final String target) {
			super("minmaxadvanced", "Advanced");
			this.target = target;
		}
		@Override
		public void collectProps(final PropertySet props, final PropFeature feature) {
			ChoiceOptions choiceValues = new ChoiceOptions(
					new String[] {"abs", "real"},
					new String[] {"Absolute_value", "Real_part"});
			props.registerProp(new StringProp("obj", "Find_" + this.target + "_of",
					"real", choiceValues));
		}
		@Override
		public ArrayList<String> getMaskedProps() {
			final ArrayList<String> maskedProperties = new ArrayList<String>();
			maskedProperties.add("obj");
			return maskedProperties;
		}
	}

	/**
	 * Evaluation settings whose properties depend on evalType: EVAL adds refinement, smoothing and
	 * evaluation points, INTERP adds an element dimension tied to the selection, GLOBAL has no
	 * recovery; all three add phase, complexfun and matherr.
	 */
	public static class PostEvalInterp extends PostBlock {
		public static enum EvalType {EVAL, INTERP, GLOBAL};
		private EvalType evalType;

		public PostEvalInterp(final EvalType evalType) {
			super("posteval", "Evaluation");
			this.evalType = evalType;
		}


		@Override
		public void collectProps(PropertySet props, PropFeature feature) {
			// Recovery is offered for EVAL and INTERP only.
			if (!PostEvalInterp.EvalType.GLOBAL.equals(this.evalType)) {
				// Recover
				ChoiceOptions recoverVals = new ChoiceOptions(
						new String[] {"off", "pprint", "ppr"},
						new String[] {"Off", "Within_domains", "Everywhere"});
				props.registerProp(new StringProp("recover", "Recover",
						"off", recoverVals));
			}
			// Element refinement, smoothing and evaluation points
			if (PostEvalInterp.EvalType.EVAL.equals(this.evalType)) {
				ChoiceOptions refineVals = new ChoiceOptions(new String[] {"auto"},
						new String[] {"Automatic"});
				StringProp refineProp = new StringProp("refine", "Element refinement",
						"auto",
						refineVals);
				// Pairs the "auto" choice with a numeric refinement under the same key "refine",
				// bounded below by 0 and defaulting to 1.
				CompositeProperty refineGroup = new
				CompositeProperty(refineProp);
				IntLowerBound refineRange = new IntLowerBound(0);
				refineGroup.addProperty(new ParamValueProperty(
						"refine", "Element refinement",
						1, refineRange));
				props.registerProp(refineGroup);

				ChoiceOptions smoothVals = new ChoiceOptions(
						new String[] {"none", "internal", "everywhere"},
						new String[] {"None", "Internal", "Everywhere"});
				props.registerProp(new StringProp("smooth",
						"Smoothing", "internal", smoothVals));
				ChoiceProperty patternProp = new ChoiceProperty("pattern", "Evaluate_in",
						"lagrange",
						new String[] {"lagrange", "gauss"}, new String[] {"Lagrange_points", "Gauss_points"});
				props.registerProp(patternProp);
				Property gporderProp = new ParamValueProperty("gporder", "Gauss_point_order",
						1, new IntLowerBound(1));
				// gporder is registered under the "gauss" option of pattern, so it belongs to
				// Gauss-point evaluation only; its order is at least 1.
				patternProp.registerProp("gauss", gporderProp);
			} else if (PostEvalInterp.EvalType.INTERP.equals(this.evalType)) {
				int[] dims = new int[] {0, 1, 2, 3};
				ChoiceOptions refineVals = new ChoiceOptions(new String[] {"auto"},
						new String[] {"Automatic"});
				StringProp refineProp = new StringProp("edim", "Element dimension",
						"auto", refineVals);
				CompositeProperty refineGroup = new
				CompositeProperty(refineProp);
				// The numeric alternative to "auto" is limited to dimensions 0 to 3, default 0.
				ChoiceOptions refineRange = new
				ChoiceOptions(new String[] {"0", "1", "2", "3"}, new String[] {"0", "1", "2", "3"});
				refineGroup.addProperty(new ParamValueProperty(
						"edim", "Element dimension",
						0, refineRange));
				// Changing edim reruns the selection update in EvalSelectionListener.
				refineGroup.addSideEffect(new EvalSelectionListener(this, feature));
				props.registerProp(refineGroup);
			}
			// Phase angle
			ForcedUnitConverter converter = new ForcedUnitConverter(feature.getModel(), feature.model(), "phase",
					new String[] {"deg"});
			props.registerProp(
					new NumericProperty("phase", "Solution_at_angle_(phase)", "0",
							new UnitCheck(PhysicalQuantityID.PLANEANGLE.dimension(), PhysicalQuantityID.PLANEANGLE.fieldName(),
									converter, feature)));
			// Complex
			props.registerProp(new com.zentaria.nativeutil.properties.BooleanProp(
					"complexfun", "Complex-valued functions with real input", true));
			// Mathematical evaluation errors
			props.registerProp(new com.zentaria.nativeutil.properties.BooleanProp(
					"matherr", "Error for undefined operation or variable", false));
		}


		/**
		 * For non-global evaluation a new feature starts with everything selected, but only if it
		 * has a dataset that exposes its selection and the filter allows some entity dimension;
		 * otherwise the selection is left as it is.
		 */
		@Override
		public void postCreateInit(final PropFeature feature) {
			if (!PostEvalInterp.EvalType.GLOBAL.equals(this.evalType)) {
				// select all if the dataset exposes its selection and evaluation is not global
				DatasetFeature dSet = DatasetUtil.getDataset(feature);
				if (dSet != null && ((AbstractDataSetOperation) dSet.getOperation()).exposesSelection()
						&& feature.selection().getSelectionFilter().getAllowedEDims().length > 0) {
					// Select all
					feature.selection().all();
				}
			}
		}

		/**
		 * Only EVAL masks its extra properties; phase is masked for every type, while recover,
		 * edim, complexfun and matherr are never in the list.
		 */
		@Override
		public ArrayList<String> getMaskedProps() {
			ArrayList<String> maskedProps = new ArrayList<String>();
			if (PostEvalInterp.EvalType.EVAL.equals(this.evalType)) {
				maskedProps.add("gporder");
				maskedProps.add("pattern");
				maskedProps.add("smooth");
				maskedProps.add("refine");
			}
			maskedProps.add("phase");
			return maskedProps;
		}

		@Override
		public void applyNativeData(PropFeature pf, PostArgs postArgs) {
			// The phase is kept in degrees and passed to the native arguments in radians, e.g. 90
			// becomes about 1.5708.
			postArgs.set("phase", pf.getDouble("phase") * Math.PI / 180.0);
		}

		/**
		 * Applies the default "matherr" and "phase" arguments.
		 */
		public static void setMathDefaults(PostArgs dsetCmd) {
			dsetCmd.setDefault("matherr");
			dsetCmd.setDefault("phase");
		}

		/**
		 * "auto" defers to the selection's dimension, otherwise the fixed edim wins, e.g. edim 2
		 * with selectionEDim 3 returns 2.
		 */
		public static int getEvalDimension(PropFeature posteval, int selectionEDim) {
			// Evaluation dimension
			if ("auto".equals(posteval.getString("edim"))) {
				return selectionEDim;
			} else {
				return posteval.getInt("edim");
			}
		}
	}

	/**
	 * dimension decides which axisymmetric integral option exists (2 gives intvolume, 1 gives
	 * intsurface, others none); applySideEffects adds the handlers that keep UnitDimUpdater and
	 * axisymshift in step with the settings.
	 */
	public static class IntegrationBlock extends PostBlock {
		private final int dimension;
		private final boolean applySideEffects;

		public IntegrationBlock(final int dimension, final boolean applySideEffects) {
			super("integration", "Integration_settings");
			this.dimension = dimension;
			this.applySideEffects = applySideEffects;
		}

		@Override
		public void collectProps(final PropertySet props, final PropFeature feature) {
			// create integration method list and group
			final ChoiceOptions method = new ChoiceOptions(
					new String[] {"auto", "integration", "summation"},
					new String[] {"Auto", "Integration", "Summation"});
			Property methodProp = new StringProp("method", "Method", "auto", method);
			// The UnitDimUpdater for this dimension runs on every change of method.
			if (this.applySideEffects) {
				methodProp.addSideEffect(new UnitDimUpdater(feature, this.dimension));
			}
			props.registerProp(methodProp);

			// create integration order list
			Property integrationOrder = new ParamValueProperty("intorder", "Integration_order",
					4, new IntLowerBound(0));
			props.registerProp(
					integrationOrder, new OneToOneEffect(feature));

			// A checkbox defaulting to "on"; the axisymmetric integral options are registered
			// under "on", so they apply only while it is checked.
			final ChoiceProperty isAxisymmetric = new ChoiceProperty("dataisaxisym",
					"Data is axisymmetric", "on", new String[] {"on", "off"},
					new String[] {"On", "Off"});
			isAxisymmetric.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX);
			props.registerProp(isAxisymmetric);

			// Compute volume or surface integral
			final Property axisymInt;
			if (this.dimension == 2) {
				axisymInt = new com.zentaria.nativeutil.properties.BooleanProp("intvolume",
						"Compute_volume_integral_(axial_symmetry)", false);
				isAxisymmetric.registerProp("on", axisymInt);
			} else if (this.dimension == 1) {
				axisymInt = new com.zentaria.nativeutil.properties.BooleanProp("intsurface",
						"Compute_surface_integral_(axial_symmetry)", false);
				isAxisymmetric.registerProp("on", axisymInt);
			} else {
				// Null marks that no axisymmetric option exists; the side-effect step below checks
				// for it.
				axisymInt = null;
			}

			if (this.applySideEffects) {
				// Add 1 to integration dimension
				Property axisymShift = new ParamValueProperty("axisymshift", "Dimension shift", 0);
				axisymShift.annotate().hidden();
				axisymShift.addSideEffect(new UnitDimUpdater(feature, this.dimension));
				props.registerProp(axisymShift);

				if (axisymInt != null)
					axisymInt.addSideEffect(new SideEffectHandler() {
						@Override
						public void activate(final Property pprop) {
							// Shift by one when the axisymmetric integral is computed
							feature.set("axisymshift", pprop.getBoolean() ? 1 : 0);
						}
					});
			}
		}

		@Override
		protected void onRegisterEventHandlers(final ModelEventManager manager, final PropFeature feature) {
			// Attaches the shared axisymmetry handler and subscribes it to attribute events on
			// this feature.
			PostEventHandler eh = IntegrationAxisymEventHandler.getInstance();
			eh.onAttach(feature, manager);
			manager.addEntityEventHandler(feature, ENTITY_EVENT_TYPES.ATTRIBUTE, 28, feature, eh.getEventType()
					.toString(), false);
		}

		@Override
		public void postCreateInit(final PropFeature feature) {
			// Sets the axisymmetry flag once for a freshly created feature.
			IntegrationAxisymEventHandler.updateAxisymFlag(feature);
		}

		@Override
		public ArrayList<String> getMaskedProps() {
			final ArrayList<String> masked = new ArrayList<String>();
			masked.add("intorderactive");
			masked.add("intorder");
			masked.add("intsurface");
			masked.add("intvolume");
			masked.add("method");
			masked.add("axisymshift");
			masked.add("dataisaxisym");
			return masked;
		}

		/**
		 * "off" always wins; otherwise intsurface is checked before intvolume, and at most one of
		 * them is registered for a given dimension. E.g. dimension 2, "on", intvolume true gives
		 * true; with neither option registered the answer is false.
		 */
		public static boolean isAxisymmetricIntegration(PropFeature feature) {
			if ("off".equals(feature.getString("dataisaxisym"))) {
				return false;
			}
			PropertySet props = feature.getOperation().getPropSet();
			if (props.getFromAllProperty("intsurface") != null) {
				return feature.getBoolean("intsurface");
			}
			if (props.getFromAllProperty("intvolume") != null) {
				return feature.getBoolean("intvolume");
			}
			return false;
		}

		/**
		 * The stored order is used only when intorderactive is true; otherwise the fixed 4 matches
		 * the intorder default.
		 */
		public static int getIntegrationOrder(PropFeature feature) {
			if (feature.getBoolean("intorderactive")) {
				return feature.getInt("intorder");
			}
			return 4;
		}

		/**
		 * Decides integration versus summation: features without a method property always
		 * integrate, and an explicit "integration" or "summation" wins. With "auto", an empty
		 * expression, a call to reacf or any scalar variable whose info asks for a sum gives
		 * summation, e.g. "reacf(u)" returns false; anything else integrates.
		 */
		public static boolean usesIntegration(PropFeature feature, final String expr) {
			if (feature.getOperation().getPropSet().getFromAllProperty("method") != null) {
				String method = feature.getString("method");
				if ("integration".equals(method)) {
					return true;
				} else if ("summation".equals(method)) {
					return false;
				} else {
					// Null and whitespace-only expressions both count as empty.
					if (expr == null || expr.trim().length() == 0) {
						return false;
					} else {
						String[][] variables = ParseUtil.getVariablesAndFunctions(expr);
						String[] functions = variables[1];
						for (int i = 0; i < functions.length; i++) {
							if (functions[i].equals("reacf")) {
								return false;
							}
						}
						String[] simpleVars = variables[0];
						IVariableData vars = feature.getModel().physics().getVarData();
						for (int i = 0; i < simpleVars.length; i++) {
							// Only the first completed name of each variable is looked up;
							// variables unknown to the physics data do not force summation.
							String[] unprefixed = NumericalTableBuilder.toCompleteNames(feature, simpleVars[i]);
							IVariableContainer varInfo = vars.getScalarVariable(unprefixed[0]);
							if (varInfo != null) {
								if (varInfo.getInfo().useSum()) {
									return false;
								}
							}
						}
					}
				}
			}
			return true;
		}
	}

	/** Solution data block that also holds the table output properties. */
	public static class TableBlock extends com.zentaria.post.plot.PlotBlocks.NestedSolutionDataBlock {
		/**
		 * Needs no required properties and allows restricting to boundaries.
		 */
		public TableBlock(final int[] allowedDims, final int selectedMinDim, final boolean useImplicitSelection) {
			this(allowedDims, selectedMinDim, useImplicitSelection, null, true);
		}

		public TableBlock(final int[] allowedDims, final int selectedMinDim, final boolean useImplicitSelection,
				final String[] requiredProps, final boolean allowRestrictToBoundaries) {
			super(allowedDims, selectedMinDim, useImplicitSelection, requiredProps, allowRestrictToBoundaries);
		}
		@Override
		public void collectProps(final PropertySet props, final PropFeature feature) {
			// The parent's solution data properties are registered before the table properties.
			super.collectProps(props, feature);

			final ChoiceOptions alg = new ChoiceOptions(new String[] {"new"}, new String[] {"New_table",});
			final StringProp list = new StringProp("table", "New table", "new", alg);
			final CompositeProperty listGroup = new CompositeProperty(list);

			// The table reference lists the model's result tables plus "new"; the whole group is
			// hidden, internal and locked.
			final FeatureListCheck reference = new FeatureListCheck(feature, feature.getModel().result().table(), "new");
			listGroup.addProperty(new ReferenceProperty("table", "Table", reference));
			listGroup.annotate().hidden().internal().locked();
			props.registerProp(listGroup);

			// Internal checkbox, default off; tablerows (inner or outer solutions) exists only
			// under "on".
			ChoiceProperty hasOuter = new ChoiceProperty("hasouter", "Has outer solnum", "off", new String[] {"on","off",}, new String[] {"On", "Off"});
			hasOuter.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX);
			hasOuter.annotate().internal();
			hasOuter.registerProp("on", new ChoiceProperty("tablerows", "Table_rows",
					"inner", new String[] {"inner", "outer"},
					new String[] {"Inner_solutions" ,"Outer_solutions"}));
			props.registerProp(hasOuter);

			// Hidden, internal, derived tag whose default is "none".
			final Property listParam = new StringProp("probetag", "Probe_tag", "none");
			listParam.annotate().hidden().internal().derived();
			props.registerProp(listParam);
		}
		@Override
		protected void onRegisterEventHandlers(final ModelEventManager events,
				final PropFeature feature) {
			super.onRegisterEventHandlers(events, feature);
			// The numerical state handler listens both to attribute events and to any property
			// change of this feature.
			PostEventHandler eh = NumericalStateEvent.getInstance();
			eh.onAttach(feature, events);
			events.addEntityEventHandler(feature, ENTITY_EVENT_TYPES.ATTRIBUTE, 28, feature, eh.getEventType()
					.toString(), false);
			events.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.ANYPROPERTY, feature, eh.getEventType()
					.toString(), false);
		}
		@Override
		public void postCreateInit(final PropFeature feature) {
			super.postCreateInit(feature);
			// Runs after the parent's initialisation so hasouter reflects the new feature.
			NumericalStateEvent.updateHasOuter(feature);
		}
		@Override
		public ArrayList<String> getMaskedProps() {
			// Adds the table keys to the parent's mask list and returns that same list.
			ArrayList<String> maskedProps = super.getMaskedProps();
			maskedProps.add("hasouter");
			maskedProps.add("table");
			maskedProps.add("tablerows");
			maskedProps.add("probetag");
			return maskedProps;
		}
	}

	/**
	 * For each prefix registers one "<prefix>dataseries" choice over operations and labels, plus
	 * abs/real restrictions under maximum and minimum when offered. prefixes, titles and defaults
	 * are read by the same index, so titles and defaults must be at least as long as prefixes.
	 */
	public static class DataSeriesBlock extends PostBlock {
		/**
		 * Keys pair by position with defaultLabels, e.g. "rms" with "RMS".
		 */
		private final static String[] operationKeys = {"none", "average", "integral",
			"maximum", "minimum", "rms", "stddev", "variance"};
		private final static String[] defaultLabels = {"None", "Average", "Integral",
			"Maximum", "Minimum", "RMS", "Standard_deviation", "Variance"};
		private final boolean visible;
		private String[] prefixes;
		private String[] defaults;
		private String[] labels;
		private String[] operations;
		private String[] titles;
		private boolean ignoreNan;

		/**
		 * Creates an object with the provided data series operations
		 */
		public DataSeriesBlock(final boolean visible,
				final String[] prefixes, final String[] defaults, final String[] titles,
				final String[] operations, final String[] labels,
				final boolean ignoreNan) {
			super("dataseries", "Data_series_operation");
			this.prefixes = prefixes;
			this.defaults = defaults;
			this.titles = titles;
			this.visible = visible;
			this.operations = operations;
			this.labels = labels;
			this.ignoreNan = ignoreNan;
		}

		/**
		 * One unprefixed series: keys "dataseries", "maximumobj" and "minimumobj", default "none",
		 * all eight operations, no ignorenan.
		 */
		public DataSeriesBlock(final boolean visible) {
			this(visible, new String[]{""},
					new String[] {"none"}, new String[] {"Operation"},
					DataSeriesBlock.operationKeys,
					DataSeriesBlock.defaultLabels,
					false);
		}

		@Override
		public void collectProps(PropertySet propSet, PropFeature feature) {
			for (int i = 0; i < prefixes.length; i++) {
				ChoiceProperty operationProp = new ChoiceProperty(this.prefixes[i] + "dataseries", this.titles[i],
						this.defaults[i],
						this.operations,
						this.labels);
				propSet.registerProp(operationProp);

				ChoiceOptions restrictVals = new ChoiceOptions(
						new String[] {"abs", "real"},
						new String[] {"Absolute_value", "Real_part"});
				// The restriction key joins prefix and operator, e.g. prefix "x" gives
				// "xmaximumobj"; when not visible it is hidden.
				for (String operator : new String[]{"maximum", "minimum"}) {
					if (ArrayUtil.contains(this.operations, operator)) {
						Property restrictProp = new StringProp(this.prefixes[i] + operator + "obj", "Find_"
								+ operator + "_of", "real", restrictVals);
						if (!this.visible) {
							restrictProp.annotate().hidden();
						}
						operationProp.registerProp(operator, restrictProp);
					}
				}

			}

			// ignorenan is registered only on request and then defaults to true.
			if (this.ignoreNan) {
				propSet.registerProp(new BooleanProp("ignorenan", "Ignore_NaN", true));
			}
		}

		@Override
		public ArrayList<String> getMaskedProps() {
			ArrayList<String> maskedProps = new ArrayList<String>();

			// Both restriction keys are masked for every prefix, whether or not operations
			// contains maximum or minimum.
			for (String prefix : this.prefixes) {
				maskedProps.add(prefix + "dataseries");
				maskedProps.add(prefix + "maximumobj");
				maskedProps.add(prefix + "minimumobj");
			}

			if (this.ignoreNan) {
				maskedProps.add("ignorenan");
			}

			return maskedProps;
		}

		/**
		 * The block is always shown expanded.
		 */
		public boolean isDefaultExpanded() {
			return true;
		}
	}
}
