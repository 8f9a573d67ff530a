package com.zentaria.design.util.operations;

import com.zentaria.design.operations.ActivatingInputOperation;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.DesignLinkUtil;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.DependentOptions;
import com.zentaria.nativeutil.properties.EquationProperty;
import com.zentaria.nativeutil.properties.FeatureProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntegerProp;
import com.zentaria.nativeutil.properties.IntegerRangeOptions;
import com.zentaria.nativeutil.properties.NameOptions;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyOptions;
import com.zentaria.nativeutil.properties.PropertyRegistry;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffect;
import com.zentaria.nativeutil.properties.StringArrayProperty;
import com.zentaria.nativeutil.properties.UnrestrictedOptions;
import com.zentaria.nativeutil.properties.ValueDescrOptions;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.solver.solution.SolverProperties;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.ArrayUtil;
import java.util.Arrays;
import java.util.Locale;

public class OperationProperties {

	/** Common properties for conditionally activated features */
	public static class ActivationCondition extends OperationBase {
		private final DesignParameterUtil.UserInputContext context;

		public ActivationCondition(String tag, String descr, DesignParameterUtil.UserInputContext context) {
			super(tag, descr);
			this.context = context;
		}

		public ActivationCondition(DesignParameterUtil.UserInputContext context) {
			this("active_condition", "Activation_condition", context);
		}

		@Override
		protected void addProps(PropertyRegistry r, PropFeature f) {

			// The condition expression is built for the given user-input context and checked
			// against references for this feature. It can be specified either by reference or by
			// name, and neither mode is on by default.
			FeatureProperty equation = OperationProperties.createContextProp(r, f, context, new ActivatingInputOperation.UserInputReferenceCheck(f));
			OperationProperties.configureReference(f, equation, PropValues.SpecifyUserInput.ByReference.getValue(), false);
			OperationProperties.configureByName(equation, PropValues.SpecifyUserInput.ByName.getValue(), false);

			// When true, this flips the activation condition. It defaults to false, so the
			// condition is not inverted.
			com.zentaria.nativeutil.properties.Property invert = new com.zentaria.nativeutil.properties.BooleanProp(PropertyID.ACTIVATING_INVERT.getName(), PropertyID.ACTIVATING_INVERT.getDescription(), false);
			r.registerProp(invert);
		}
	}

	/** Common "Advanced" properties */
	public static class AdvancedSettings extends OperationBase {
		public AdvancedSettings() {
			super("advanced", "Advanced");
		}

		@Override
		protected void addProps(PropertyRegistry r, PropFeature f) {

			// The integration order must be at least 1, and it defaults to 4.
			IntegerRangeOptions allowedValues = new IntegerRangeOptions(1);
			IntegerProp intorder = new IntegerProp("intorder", "Integration_order", 4, allowedValues);
			r.registerProp(intorder);

			String[] values = new String[]{
					FrameType.geometry.name(),
					FrameType.material.name(),
					FrameType.spatial.name()
			};
			String[] descrs = new String[]{
					FrameType.geometry.descr(),
					FrameType.material.descr(),
					FrameType.spatial.descr()
			};
			ValueDescrOptions frame_options = new ValueDescrOptions(values, descrs);
			// The frame defaults to spatial, and the stored value is the enum name, not its
			// description.
			Property frame = new EquationProperty("frame", "Frame", FrameType.spatial.name(), frame_options);
			r.registerProp(frame);
		}
	}

	/** Common properties for material properties group */
	public static class MaterialGroupProps extends OperationBase {
		public MaterialGroupProps() {
			super("MaterialGroup", "Material_property_group");
		}

		@Override
		protected void addProps(PropertyRegistry r, PropFeature f) {

			NameOptions options = new NameOptions();
			Property name = new EquationProperty(PropertyID.NAME.getName(), PropertyID.NAME.getDescription(), "Name", options);
			r.registerProp(name);

			EquationProperty descr = new EquationProperty(PropertyID.DESCRIPTION.getName(), PropertyID.DESCRIPTION.getDescription(), "Description");
			r.registerProp(descr);
			r.registerProp(DesignPropertyFactory.createLocalizedProperty(descr));

			// The parent property is hidden and starts empty.
			Property hidden = new EquationProperty(PropertyID.PARENT.getName(), PropertyID.PARENT.getDescription(), "");
			hidden.annotate().hide();
			r.registerProp(hidden);
		}
	}

	/** Common settings properties */
	public static class Settings extends OperationBase {
		public Settings() {
			super("settings", "Settings");
		}

		@Override
		protected void addProps(PropertyRegistry r, PropFeature f) {
			r.registerProp(DesignPropertyFactory.createOverrideRuleProperty(f));
		}
	}

	/** Common "Operator name" property */
	public static class OperatorName extends OperationBase {
		public OperatorName() {
			super("operatorName", "Operator_name");
		}

		@Override
		protected void addProps(PropertyRegistry r, PropFeature f) {
			// The operator name defaults to the feature tag and must be an identifier. Editing it
			// toggles the touch state through TouchToggler.
			EquationProperty p_name = new EquationProperty("opname", "Operator_name", f.tag(), PropertyOptions.identifier());
			// This cast requires the feature to be a DesignEntity, and otherwise it throws
			// ClassCastException.
			p_name.addSideEffect(new DesignPropertyActions.TouchToggler((DesignEntity) f));
			p_name.annotate().markIdentifier();
			r.registerProp(p_name);
		}
	}

	public static class AbsoluteTolerance extends OperationBase {
		public AbsoluteTolerance() {
			super("atolglobal", "Absolute_tolerance");
		}

		@Override
		public void addProps(PropertyRegistry r, PropFeature f) {
			// This reuses the solver's absolute tolerance property with the "Time" argument.
			Property atol = SolverProperties.AbsoluteTolerance.create("Time");
			r.registerProp(atol);
		}
	}

	public static class Discretization2 extends OperationBase {
		public Discretization2() {
			super("discretization", "Discretization");
		}

		// Shows the given properties as columns of one table on the first property; the others are hidden
		private void annotateGroup(Property...props) {
			String[] names = new String[props.length];
			for (int i = 0; i<names.length; i++) {
				names[i] = props[i].getDescription();
			}
			// Column names are taken from the property descriptions in argument order, so column i
			// maps to props[i].
			PropAnnotationInfo.TableGroup gi = new PropAnnotationInfo.TableGroup(names);
			int[] widths = new int[props.length];
			// Each column gets 75, which is wider than the 200 table width once there are three or
			// more columns. With four columns they total 300.
			Arrays.fill(widths, 75);
			gi.setColumnWidths(widths);
			gi.setTableWidth(200);
			gi.setEditable(false);
			gi.hideToolbar();
			gi.hideHeader();
			// Column 0, the first property, is the key that identifies a row.
			gi.setKeyColumns(new int[]{0});
			for (int i = 0; i<props.length; i++) {
				gi.mapProperty(props[i].getName(), new int[]{i});
			}
			// This starts at 1 so the first property stays visible and carries the whole table. It
			// needs at least one property, and an empty call fails at props[0].
			for (int i = 1; i<props.length; i++) {
				props[i].annotate().hide();
			}
			props[0].annotate().setTableGroup(gi);
		}

		@Override
		protected void addProps(PropertyRegistry r, PropFeature f) {

			FeatureProperty scalepar = new FeatureProperty(
					PropertyID.DISCRETIZATION_PARAMETER_NAME.getName(),
					PropertyID.DISCRETIZATION_PARAMETER_NAME.getDescription(),
					PropValues.AutoCustomValue.Automatic.getValue(),
					PropValues.AutoCustomValue.getDescrs(),
					PropValues.AutoCustomValue.getValues());
			EquationProperty scalecust = new EquationProperty(
					PropertyID.CUSTOM_PARAM_NAME.getName(),
					PropertyID.CUSTOM_PARAM_NAME.getDescription(),
					"order");
			scalepar.registerProp(PropValues.AutoCustomValue.Custom.getValue(), scalecust);
			r.registerProp(scalepar);

			EquationProperty scaledescr = new EquationProperty(PropertyID.DISCRETIZATION_PARAMETER_DESCRIPTION.getName(), PropertyID.DISCRETIZATION_PARAMETER_DESCRIPTION.getDescription(), "Element order");
			r.registerProp(scaledescr);
			r.registerProp(DesignPropertyFactory.createLocalizedProperty(scaledescr));

			// The order is fixed: index 0 becomes the table's key column and keeps the table
			// annotation, and indices 1 to 3 are hidden and shown only as its columns. All four
			// arrays are parallel by row. For example, level "3" has the description "Cubic",
			// shape order choice "3" and lower level "2".
			Property[] props = new Property[4];
			props[0] = new StringArrayProperty(PropertyID.LEVEL.getName(), PropertyID.LEVEL.getDescription(), new String[]{"1", "2", "3", "4", "5"}, "Level", FeatureOptions.VariableNameValidator.getInstance());
			props[1] = new StringArrayProperty(PropertyID.LEVEL_DESCRIPTION.getName(), PropertyID.LEVEL_DESCRIPTION.getDescription(), new String[]{"Linear", "Quadratic", "Cubic", "Quartic", "Quintic"}, "Description", UnrestrictedOptions.instance());
			// Only the description column gets a localized companion property, because the other
			// columns hold identifiers or numbers.
			r.registerProp(DesignPropertyFactory.createLocalizedProperty(props[1]));
			props[2] = new ChoiceProperty(PropertyID.SHAPE_ORDER.getName(), PropertyID.SHAPE_ORDER.getDescription(), new String[]{"1", "2", "3", "4", "5"}, "2", UnrestrictedOptions.instance());
			// Each entry names the level one step below its row, and the first level points to
			// itself ("1" to "1").
			props[3] = new StringArrayProperty(PropertyID.LOWER_LEVEL.getName(), PropertyID.LOWER_LEVEL.getDescription(), new String[]{"1", "1", "2", "3", "4"}, "Lower_level", UnrestrictedOptions.instance());

			// Resets the default level to the first level when it is no longer among the levels
			props[0].addSideEffect(new SideEffect() {
				@Override
				public void activate(Property source) {
					// This reads the current default level from the feature, not the edited
					// property, so it compares the stored default against the new level list.
					final String lev = f.getString(PropertyID.DEFAULT_LEVEL.getName());
					final String[] vals = source.getStringArray();
					if (!ArrayUtil.contains(vals, lev)) {
						// This sets the default to vals[0] and needs at least one level. An empty
						// level array would throw here instead of clearing the default.
						f.set(PropertyID.DEFAULT_LEVEL.getName(), vals[0]);
					}
				}
			});

			// This must run before the properties are registered so they carry their table and
			// hidden annotations when registered.
			annotateGroup(props);

			DesignPropertyActions.DependentVariableLevels e = new DesignPropertyActions.DependentVariableLevels(f);
			for (Property p : props) {
				p.addSideEffect(e);
				r.registerProp(p);
			}

			DependentOptions levelOptions = new FeatureOptions.DefaultLevelOptions(f);
			// The allowed default levels are recomputed from the level property, so the default
			// "2" is valid only while "2" stays among the levels.
			levelOptions.setAllowedValuesDependProps(new String[]{PropertyID.LEVEL.getName()});
			r.registerProp(new EquationProperty(PropertyID.DEFAULT_LEVEL.getName(), PropertyID.DEFAULT_LEVEL.getDescription(), "2", levelOptions));
		}
	}

	public static class GuiOptions extends OperationBase {
		public GuiOptions() {
			super("GUIoption", "GUI_options");
		}

		@Override
		protected void addProps(PropertyRegistry r, PropFeature f) {
			// Physics interface operations keep the shared hide label and are the only ones that
			// get the custom GUI id.
			final boolean physics = OperationID.matchesAny(f, OperationID.interfaceIds);
			String hidelabel = physics ? PropertyID.HIDE_IN_GUI.getDescription() : "Hide_feature_from_context_menus";
			Property hide = new BooleanProp(PropertyID.HIDE_IN_GUI.getName(), hidelabel, false);
			Property guid = new EquationProperty(PropertyID.CUSTOM_GUI_ID.getName(), PropertyID.CUSTOM_GUI_ID.getDescription(), "");
			// The GUI id is always created, but it is shown only in develop mode, and it is
			// registered only for physics interfaces.
			if (!SystemUtil.isDevelop()) {
				guid.annotate().hide();
			}
			r.registerProp(hide);
			if (physics) {
				r.registerProp(guid);
			}
		}
	}

	public static class SourcePackage extends OperationBase {
		public SourcePackage(String label) {
			super("Source_package", label);
		}

		@Override
		protected void addProps(PropertyRegistry r, PropFeature f) {
			r.registerProp(DesignPropertyFactory.createLinksProperty(f, DesignLinkUtil.getLinkType(f)));
		}
	}

	public static class Integrand extends OperationBase {
		public Integrand() {
			super("Equation_declaration", "Integrand");
		}

		@Override
		protected void addProps(PropertyRegistry p, PropFeature f) {
			EquationProperty e = new EquationProperty(PropertyID.VARIABLE_EXPRESSION.getName(), PropertyID.VARIABLE_EXPRESSION.getDescription(), "");
			BuilderExpressionInfo expressionInfo = new BuilderExpressionInfo();
			expressionInfo.setFeature(f);
			e.annotate().setExpressionInfo(expressionInfo);
			p.registerProp(e);
		}
	}

	public static class EquationDisplay extends OperationBase {
		public EquationDisplay() {
			super("Equation_display", "Equation");
		}

		@Override
		public boolean isOneCol() {
			return true;
		}

		@Override
		protected void addProps(PropertyRegistry p, PropFeature f) {
			Property code = new EquationProperty(PropertyID.EQUATION_STRING.getName(), PropertyID.EQUATION_STRING.getDescription(), "");
			code.annotate().setExpressionInfo(new LatexExpressionInfo());
			code.annotate().setWidgetType(IAnnotation.WidgetType.EQUATION_EDITOR);
			code.annotate().setWidgetId("equationDisplay");
			p.registerProp(code);
			// The side effect is attached after registering, and it writes to EQUATION_DISP, which
			// is registered below. The preview property must stay registered on the same feature.
			code.addSideEffect(new SideEffect() {
				@Override
				public void activate(Property source) {
					// Mirrors the equation into the preview as display math
					f.set(PropertyID.EQUATION_DISP.getName(), "\\[" + source.getString() + "\\]");
				}
			});
			Property disp = new EquationProperty(PropertyID.EQUATION_DISP.getName(), PropertyID.EQUATION_DISP.getDescription(), "");
			disp.annotate().setWidgetType(IAnnotation.WidgetType.LATEX_PREVIEW);
			disp.annotate().setLabel("Equation_preview");
			p.registerProp(disp);
		}
	}

	public static class CoefficientDeclaration extends OperationBase {
		public CoefficientDeclaration() {
			super("Coefficient_declaration", "Coefficients");
		}

		public boolean allowSymbolColumn() {
			return true;
		}

		@Override
		public boolean isOneCol() {
			return true;
		}

		@Override
		protected void addProps(PropertyRegistry p, PropFeature f) {

			BuilderExpressionInfo expressionInfo = new BuilderExpressionInfo();
			expressionInfo.setFeature(f);

			// For the coefficient-form operation, the first coefficient takes its label and symbol
			// from the U variable instead of GA.
			final boolean special = OperationID.COEFFICIENT_FORM.matches(f);
			String ga_de = PropertyID.GA_COEFFICIENT.getDescription();
			String ga_symbol = PhysicsDB.Var.GA.symbol();
			if (special) {
				ga_de = PhysicsDB.Var.U.descr();
				ga_symbol = PhysicsDB.Var.U.symbol();
			}
			// All coefficients default to "0" and share one expression info bound to this feature.
			EquationProperty da = new EquationProperty(PropertyID.GA_COEFFICIENT.getName(), ga_de, "0");
			da.annotate().symbolInfo().set(new ExpressionInfos.RegexExpressionInfo(ga_symbol));
			da.annotate().setExpressionInfo(expressionInfo);

			EquationProperty f_was = new EquationProperty(PropertyID.F_COEFFICIENT.getName(), PropertyID.F_COEFFICIENT.getDescription(), "0");
			f_was.annotate().symbolInfo().set(new ExpressionInfos.RegexExpressionInfo(PhysicsDB.Var.F.symbol()));
			f_was.annotate().setExpressionInfo(expressionInfo);

			EquationProperty a = new EquationProperty(PropertyID.A_COEFFICIENT.getName(), PropertyID.A_COEFFICIENT.getDescription(), "0");
			a.annotate().symbolInfo().set(new ExpressionInfos.RegexExpressionInfo(PhysicsDB.Var.A.symbol()));
			a.annotate().setExpressionInfo(expressionInfo);

			EquationProperty al = new EquationProperty(PropertyID.AL_COEFFICIENT.getName(), PropertyID.AL_COEFFICIENT.getDescription(), "0");
			al.annotate().symbolInfo().set(new ExpressionInfos.RegexExpressionInfo(PhysicsDB.Var.AL.symbol()));
			al.annotate().setExpressionInfo(expressionInfo);

			EquationProperty be = new EquationProperty(PropertyID.BE_COEFFICIENT.getName(), PropertyID.BE_COEFFICIENT.getDescription(), "0");
			be.annotate().symbolInfo().set(new ExpressionInfos.RegexExpressionInfo(PhysicsDB.Var.BE.symbol()));
			be.annotate().setExpressionInfo(expressionInfo);

			EquationProperty c = new EquationProperty(PropertyID.C_COEFFICIENT.getName(), PropertyID.C_COEFFICIENT.getDescription(), "0");
			c.annotate().symbolInfo().set(new ExpressionInfos.RegexExpressionInfo(PhysicsDB.Var.C.symbol()));
			c.annotate().setExpressionInfo(expressionInfo);

			EquationProperty d = new EquationProperty(PropertyID.DA_COEFFICIENT.getName(), PropertyID.DA_COEFFICIENT.getDescription(), "0");
			d.annotate().symbolInfo().set(new ExpressionInfos.RegexExpressionInfo(PhysicsDB.Var.DA.symbol()));
			d.annotate().setExpressionInfo(expressionInfo);

			EquationProperty ea = new EquationProperty(PropertyID.EA_COEFFICIENT.getName(), PropertyID.EA_COEFFICIENT.getDescription(), "0");
			ea.annotate().symbolInfo().set(new ExpressionInfos.RegexExpressionInfo(PhysicsDB.Var.EA.symbol()));
			ea.annotate().setExpressionInfo(expressionInfo);

			// Registration order is display order. The a, al, be and c coefficients appear only
			// for the coefficient form, placed between the first coefficient and f.
			p.registerProp(da);
			if (special) {
				p.registerProp(a);
				p.registerProp(al);
				p.registerProp(be);
				p.registerProp(c);
			}
			p.registerProp(f_was);
			p.registerProp(d);
			p.registerProp(ea);
		}
	}

	public static class DependentVariable extends OperationBase {
		public DependentVariable() {
			super("Dependent_variable", "Dependent_variable");
		}

		@Override
		protected void addProps(PropertyRegistry p, PropFeature f) {

			// The label is built from the NAME description lowercased in the English locale, so
			// the result does not depend on the user's locale.
			EquationProperty name = new EquationProperty(PropertyID.NAME.getName(), "Variable_" + PropertyID.NAME.getDescription().toLowerCase(Locale.ENGLISH), "name", PropertyOptions.identifier());
			FeatureProperty field_id = DesignPropertyFactory.createFieldIdProperty(f);
			// Only the first property of the returned list is used.
			Property unit = DesignPropertyFactory.createPhysicalQuantityProperties(f, true).get(0);

			// Coefficient form registers the field id and the first physical-quantity property,
			// which is the unit. Other operations register only the variable name.
			if (OperationID.COEFFICIENT_FORM.matches(f)) {
				p.registerProp(field_id);
				p.registerProp(unit);
			} else {
				p.registerProp(name);
			}
		}
	}

	public static class OperationCodeMap extends OperationBase {
		private static int[] switchTableCache;

		public OperationCodeMap() {
			super("preferences", "Preferences");
		}

		@Override
		protected void addProps(PropertyRegistry r, PropFeature f) {
			Property singleton = new BooleanProp(PropertyID.IS_SINGLETON.getName(), PropertyID.IS_SINGLETON.getDescription(), false);
			Property use_modelinputs = new BooleanProp(PropertyID.USE_MODEL_INPUTS.getName(), PropertyID.USE_MODEL_INPUTS.getDescription(), false);

			final PropFeatureList con = f.getContainer();
			// The feature counts as a singleton only when its container reports a feature; only
			// then are default properties added, in the default branch and for entry 78.
			final boolean isSingleton = con.getFeature() != null;

			// Cases are the switch-table entries of the operation's OperationID
			switch (operationIdSwitchTable()[OperationID.idOf(f).ordinal()]) {
				case 78:
					r.registerProp(singleton);
					if (isSingleton) {
						r.registerProp(DesignPropertyFactory.addDefaultProperties(f, r));
					}
					break;
				case 80:
				case 81:
					r.registerProp(singleton);
					r.registerProp(use_modelinputs);
					break;
				default:
					r.registerProp(singleton);
					r.registerProp(use_modelinputs);
					if (isSingleton) {
						r.registerProp(DesignPropertyFactory.addDefaultProperties(f, r));
					}
					break;
			}
		}
	}
}
