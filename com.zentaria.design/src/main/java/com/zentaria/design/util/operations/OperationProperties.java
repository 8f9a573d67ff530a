/*
 * Defines the property blocks that operations in the design tree show and store. Each nested class
 * extends OperationBase and, in addProps, builds properties, nests many of them under choice
 * properties so they apply only when a given value is chosen, and attaches validators and side
 * effects that react to edits. OperationBase.collectProps wraps addProps and compares the
 * registry's names before and after, so getPropNames can later return just the names one block
 * added for an operation ID. Several blocks branch on the feature's OperationID through
 * getOperationIdSwitchTable, a lazily built static array whose entries are the case labels those
 * switches test. The static helpers createUserInputProps, addActivatingHiddenGroup and
 * addActivatingTableName assemble the user-input activation groups used by ActivationCondition and
 * UseCondition, and in part by UsageCondition, while a few blocks register event handlers whose
 * tags their onPropertyEvent overrides check.
 */
package com.zentaria.design.util.operations;

import com.zentaria.util.methods.StringUtil;
import com.zentaria.nativeutil.properties.Checks;
import com.zentaria.design.operations.ActivatingInputOperation;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.VariableNameCheck;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringArrayProp;
import java.util.Locale;
import com.zentaria.applapi.stdfeatures.StdShapeFunctions;
import com.zentaria.core.block.BlockBase;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.nativeutil.properties.IntLowerBound;
import com.zentaria.nativeutil.properties.IntProperty;
import com.zentaria.nativeutil.properties.SideEffect;
import com.zentaria.nativeutil.properties.StringArrayProperty;
import com.zentaria.solver.solution.tolerance.ToleranceProps;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.zentaria.design.util.link.DesignLinkUtil;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.ArrayUtil;
import java.util.Arrays;
import com.zentaria.applapi.DomainType;
import com.zentaria.design.migration.OperationMigrator;
import com.zentaria.design.operations.DesignImport;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.util.classes.FlFileTypes;
import java.util.Iterator;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.design.migration.RenameMigration;
import com.zentaria.model.operations.OneToOneEffect;
import com.zentaria.nativeutil.properties.PropertyActivationListener;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import com.zentaria.applapi.variables.VariableProvider;
import com.zentaria.design.operations.MaterialInputOperation;
import com.zentaria.model.operations.HAutoTable;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.PropertySideEffect;
import com.zentaria.nativeutil.properties.IntRangeCheck;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.nativeutil.properties.IntArrayProp;
import com.zentaria.util.methods.BaseDimensions;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.model.applapi.FeatureInputEvent;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.PropValidator;
import java.util.Collection;
import com.zentaria.design.util.operations.FeatureOptions.SelectionComponentReference;
import com.zentaria.design.util.operations.FeatureOptions.SelectionOptions;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.design.operations.UseConditionOperation;
import com.zentaria.model.operations.ReferenceArrayProperty;

/**
 * Holds the property blocks as static nested classes, plus static helpers that several blocks
 * share. It is never instantiated itself, and its own static state is the switch table cached by
 * getOperationIdSwitchTable.
 */
public class OperationProperties {

    /**
     * Dependent-variable settings whose layout depends on the operation type.
     * DependentVariableUserDef further down builds the same layout but validates the name with a
     * VariableNameCheck instead of the default checks.
     */
    public static class DependentVariable extends OperationProperties.OperationBase {

        public DependentVariable() {
            super("Dependent_variable", "Dependent_variable");
        }

        /**
         * All three properties are built on every call, but only one layout is registered. A
         * coefficient-form operation gets the field id choice and the first physical-quantity
         * property. Any other operation gets just the variable name. The objects that are not
         * registered are dropped when the method returns.
         */
        @Override
    protected void addProps(PropertySet pr, PropFeature feature) {
      // The label is "Variable_" followed by the NAME description in lower case, with a default
      // value of "name". Lowercasing with Locale.ENGLISH keeps the label the same whatever the
      // default locale, for example where a Turkish locale would map "I" to a dotless i.
      StringProp name = new StringProp(PropertyID.NAME.getName(), "Variable_" + PropertyID.NAME.getDescription().toLowerCase(Locale.ENGLISH), "name", Checks.getDefault());
      ChoiceProperty field = DesignPropertyFactory.createFieldIdProperty(feature);
      // Only the first property of the factory list is used here, so the list must hold at least
      // one element or get(0) throws.
      Property phq = (DesignPropertyFactory.createPhysicalQuantityProperties(feature, true).get(0));
      if (OperationID.COEFFICIENT_FORM.matches(feature)) {
        pr.registerProp(field);
        pr.registerProp(phq);
      } else {
        pr.registerProp(name);
      }
    }
    }

    /**
     * Property block for a material property group: a name, a description that can be localized,
     * and a hidden parent reference.
     */
    public static class MaterialGroupProps extends OperationProperties.OperationBase {

        public MaterialGroupProps() {
            super("MaterialGroup", "Material_property_group");
        }

        /**
         * Registers, in order, a name checked by VariableNameCheck, a description with its
         * localized companion, and a hidden parent string whose default is empty.
         */
        @Override
    protected void addProps(PropertySet registry, PropFeature feature) {
      // The check validates the group name, so a name that VariableNameCheck rejects is not
      // accepted for the NAME property.
      VariableNameCheck mo = new VariableNameCheck();

      Property name = new StringProp(PropertyID.NAME.getName(),
          PropertyID.NAME.getDescription(),
          "Name",
          mo);
      registry.registerProp(name);

      StringProp description = new StringProp(PropertyID.DESCRIPTION.getName(),
          PropertyID.DESCRIPTION.getDescription(),
          "Description");
      registry.registerProp(description);
      // The localized companion is built from the description property and registered right after
      // it, so each description has a matching localized entry in the same block.
      registry.registerProp(DesignPropertyFactory.createLocalizedProperty(description));

      Property parent = new StringProp(PropertyID.PARENT.getName(), PropertyID.PARENT.getDescription(),
          "");
      // Hidden properties are still registered and stored with the feature; the annotation only
      // keeps them out of the settings form.
      parent.annotate().hidden();
      registry.registerProp(parent);
    }
    }

    /**
     * Settings block with a single property, the override rule that DesignPropertyFactory builds
     * for the given feature.
     */
    public static class Settings extends OperationProperties.OperationBase {

        public Settings() {
            super("settings", "Settings");
        }

        @Override
        protected void addProps(PropertySet registry, PropFeature feature) {
            registry.registerProp(DesignPropertyFactory.createOverrideRuleProperty(feature));
        }
    }

    /**
     * Shows the operator's name as a read-only text property.
     */
    public static class OperatorName extends OperationProperties.OperationBase {

        public OperatorName() {
            super("operatorName", "Operator_name");
        }

        @Override
    protected void addProps(PropertySet pr, PropFeature feature) {
      // The default text is the feature's own tag, so each operator starts out showing its tag as
      // its name, checked by the default checks.
      StringProp prop = new StringProp("opname", "Operator_name",feature.tag(), Checks.getDefault());
      // The cast requires the feature to be a DesignEntity; any other PropFeature makes this line
      // throw ClassCastException. The TouchToggler is attached as a side effect of the name
      // property.
      prop.addSideEffect(new DesignPropertyActions.TouchToggler((DesignEntity) feature));
      // Marked read-only, so the form shows the value but offers no edit; the tag supplied as the
      // default stays what users see.
      prop.annotate().setReadOnly();
      pr.registerProp(prop);
    }
    }

    /**
     * A single boolean that records the material-property flag, off by default.
     */
    public static class Preferences extends OperationProperties.OperationBase {

        public Preferences() {
            super("Preferences", "preferences");
        }

        @Override
    protected void addProps(PropertySet pr, PropFeature feature) {
      pr.registerProp(new BooleanProp(PropertyID.MATERIAL_PROPERTY.getName(), PropertyID.MATERIAL_PROPERTY.getDescription(), false));
    }
    }

    /**
     * Preferences for weak equations, holding one boolean whose allowed values follow the
     * feature's selection.
     */
    public static class WeakEquationPreferences extends OperationProperties.OperationBase {

        public WeakEquationPreferences() {
            super("Weak_equation_preferences", "Preferences");
        }

        @Override
		protected void addProps(PropertySet reg,PropFeature feature) {
			// Uses the four-argument BooleanProp constructor with a default of true.
			Property volumeFactorProperty= new BooleanProp(PropertyID.USE_VOLUME_FACTOR.getName(), PropertyID.USE_VOLUME_FACTOR.getDescription(), true, false);
			// Names SELECTION as the property the check's allowed values depend on, so when the
			// selection changes, the check re-evaluates which values this boolean may take.
			volumeFactorProperty.getCheck().setAllowedValuesDependProps(new String[]{PropertyID.SELECTION.getName()});
			// Adds a GlobalSelectionInfo bound to this feature to the property's annotations, next
			// to the dependency set on the line above.
			volumeFactorProperty.annotate().add(new AnnotationInfos.GlobalSelectionInfo(feature));
			reg.registerProp(volumeFactorProperty);
		}
    }

    /**
     * Builds the "specify user input" choice (by reference or by name) into the given registry and
     * returns it so callers can register more properties under its two values. Four contexts also
     * get a "from" choice under the by-reference branch; every context gets a "from" choice and a
     * property-name string under the by-name branch, plus a reference or a name for the activating
     * input itself.
     */
    private static ChoiceProperty createUserInputProps(PropertySet registry, PropFeature feature, DesignParameterUtil.UserInputContext context, ReferencePropCheck check) {
        // Defaults to ByReference and is registered straight into the registry passed in;
        // UseCondition passes the property set of its user-input On value, so there the whole
        // group appears only when user input is switched on.
        ChoiceProperty specifyProp = new ChoiceProperty(PropertyID.SPECIFY_USER_INPUT.getName(), PropertyID.SPECIFY_USER_INPUT.getDescription(), PropValues.SpecifyUserInput.ByReference.getValue(), PropValues.SpecifyUserInput.getDescrs(), PropValues.SpecifyUserInput.getValues());
        registry.registerProp(specifyProp);
        PropFeature container;
        // Only PROPERTY, FEATURE, SUBFEATURE and INTERFACE reach the block below; the switch has
        // no default, so any other context skips it and the by-reference branch then holds just
        // the input reference.
        switch (context) {
            case PROPERTY:
            case FEATURE:
            case SUBFEATURE:
            case INTERFACE:
                // The default, the allowed values and their descriptions come from UserInputFrom
                // for the given context, so the same choice offers different sources in different
                // contexts.
                ChoiceProperty fromRefProp = new ChoiceProperty(PropertyID.USER_INPUT_FROM_REF.getName(), PropertyID.USER_INPUT_FROM_REF.getDescription(), PropValues.UserInputFrom.firstValueFor(context), PropValues.UserInputFrom.valuesFor(context), PropValues.UserInputFrom.descrsFor(context));
                // Both this choice and the property reference below get an InputRefResetActivator
                // for the same registry and feature; they differ only in the boolean flag passed
                // (false here, true there).
                fromRefProp.addSideEffect(new ActivatingInputOperation.InputRefResetActivator(registry, feature, false));
                specifyProp.registerProp(PropValues.SpecifyUserInput.ByReference.getValue(), fromRefProp);
                // walk up to the enclosing physics or multiphysics interface
                for(container = (PropFeature)feature.getContainer().getContainer(); !OperationID.matchesAny(container, OperationID.PHYSICS_INTERFACE, OperationID.MULTIPHYSICS_INTERFACE); container = (PropFeature)container.getContainer().getContainer()) {
                }

                // The loop just above climbs two container levels per step, from a feature to its
                // list and on to the list's owner, and stops only at a physics or multiphysics
                // interface, so features in these contexts must sit below one. The check then
                // limits the property reference to that interface's feature list.
                ActivatingInputOperation.PropertyReferenceCheck referenceCheck = new ActivatingInputOperation.PropertyReferenceCheck(feature, (ModelEntityList)container.getFeature());
                ReferenceProperty propertyRefProp = new ReferenceProperty(PropertyID.ACTIVATING_PROPERTY_REF.getName(), PropertyID.ACTIVATING_PROPERTY_REF.getDescription(), referenceCheck);
                propertyRefProp.addSideEffect(new ActivatingInputOperation.InputRefResetActivator(registry, feature, true));
                // The property reference appears only when "from" is set to AnotherProperty,
                // nested two levels under the by-reference branch.
                fromRefProp.registerProp(PropValues.UserInputFrom.AnotherProperty.getValue(), propertyRefProp);
                // In the interface context the "from" choice is drawn as radio buttons instead of
                // the default widget.
                if (context == DesignParameterUtil.UserInputContext.INTERFACE) {
                    fromRefProp.annotate().setWidgetType(IAnnotation.WidgetType.RADIO);
                }
        }

        // Built for every context, unlike the by-reference "from" choice, so the by-name branch
        // offers the same context-dependent sources, with the property name typed as plain text
        // instead of picked as a reference.
        ChoiceProperty fromNameProp = new ChoiceProperty(PropertyID.USER_INPUT_FROM_NAME.getName(), PropertyID.USER_INPUT_FROM_NAME.getDescription(), PropValues.UserInputFrom.firstValueFor(context), PropValues.UserInputFrom.valuesFor(context), PropValues.UserInputFrom.descrsFor(context));
        specifyProp.registerProp(PropValues.SpecifyUserInput.ByName.getValue(), fromNameProp);
        StringProp propertyNameProp = new StringProp(PropertyID.ACTIVATING_PROPERTY_NAME.getName(), PropertyID.ACTIVATING_PROPERTY_NAME.getDescription(), "");
        fromNameProp.registerProp(PropValues.UserInputFrom.AnotherProperty.getValue(), propertyNameProp);
        if (context == DesignParameterUtil.UserInputContext.INTERFACE) {
            fromNameProp.annotate().setWidgetType(IAnnotation.WidgetType.RADIO);
        }

        // The caller's check decides which inputs may be referenced; ActivationCondition passes a
        // UserInputReferenceCheck and UseCondition an anonymous subclass of it.
        ReferenceProperty inputRefProp = new ReferenceProperty(PropertyID.ACTIVATING_INPUT_REF.getName(), PropertyID.ACTIVATING_INPUT_REF.getDescription(), check);
        // Registered after the "from" choice, so under ByReference the order is the optional
        // "from" choice first and then this input reference, which carries a BooleanInputActivator
        // for the feature.
        inputRefProp.addSideEffect(new ActivatingInputOperation.BooleanInputActivator(feature));
        specifyProp.registerProp(PropValues.SpecifyUserInput.ByReference.getValue(), inputRefProp);
        // The by-name counterpart of the input reference: a free-text input name whose default is
        // empty.
        StringProp inputNameProp = new StringProp(PropertyID.ACTIVATING_INPUT_NAME.getName(), PropertyID.ACTIVATING_INPUT_NAME.getDescription(), "");
        specifyProp.registerProp(PropValues.SpecifyUserInput.ByName.getValue(), inputNameProp);
        // Returned so the caller can add the hidden group or table name, or its own condition
        // choices, under the ByReference and ByName values.
        return specifyProp;
    }

    /**
     * Adds, under the given value of parent, a radio choice of how the activating values are
     * entered: a Boolean string, a validated list, or a one-column table, with Table as the
     * default. When asVariable is true every label goes through toVariableName.
     */
    private static void addActivatingHiddenGroup(PropFeature feature, ChoiceProperty parent, String value, boolean asVariable) {
        ChoiceProperty hiddenGroup = new ChoiceProperty(PropertyID.ACTIVATING_HIDDEN.getName(), PropertyID.ACTIVATING_HIDDEN.getDescription(), PropValues.ActivatingHiddenGroup.Table.getValue(), PropValues.ActivatingHiddenGroup.getDescrs(), PropValues.ActivatingHiddenGroup.getValues());
        // The ACTIVATING_HIDDEN choice is drawn as radio buttons and registered under the given
        // value of parent, not into a registry.
        hiddenGroup.annotate().setWidgetType(IAnnotation.WidgetType.RADIO);
        parent.registerProp(value, hiddenGroup);
        // A string restricted to the ActivatingBoolean choices, defaulting to Selected; it is
        // shown only when the hidden group is set to Boolean.
        StringProp booleanProp = new StringProp(PropertyID.ACTIVATING_BOOLEAN.getName(), toVariableName(PropertyID.ACTIVATING_BOOLEAN.getDescription(), asVariable), PropValues.ActivatingBoolean.Selected.getValue(), new ChoiceOptions(PropValues.ActivatingBoolean.getDescrs(), PropValues.ActivatingBoolean.getValues()));
        hiddenGroup.registerProp(PropValues.ActivatingHiddenGroup.Boolean.getValue(), booleanProp);
        // The list starts empty and each entry is validated by a ValidValuesCheck for this
        // feature.
        StringArrayProp listProp = new StringArrayProp(PropertyID.ACTIVATING_LIST.getName(), toVariableName(PropertyID.ACTIVATING_LIST.getDescription(), asVariable), new String[0], new ActivatingInputOperation.ValidValuesCheck(feature));
        listProp.annotate().setWidgetType(IAnnotation.WidgetType.LIST);
        hiddenGroup.registerProp(PropValues.ActivatingHiddenGroup.List.getValue(), listProp);
        StringArrayProp tableProp = new StringArrayProp(PropertyID.ACTIVATING_TABLE_REF.getName(), toVariableName(PropertyID.ACTIVATING_TABLE_REF.getDescription(), asVariable), new String[0]);
        // A single-column table labelled with the same, possibly renamed, description, in compact
        // form with a height of 150.
        tableProp.annotate().setWidgetType(IAnnotation.WidgetType.TABLE).add(new PropAnnotationInfo.TableInfo(new String[]{toVariableName(PropertyID.ACTIVATING_TABLE_REF.getDescription(), asVariable)}).compact().setHeight(150));
        hiddenGroup.registerProp(PropValues.ActivatingHiddenGroup.Table.getValue(), tableProp);
    }

    /**
     * Adds a one-column table of activating values, empty by default, under the given value of
     * parent; the name-based counterpart of the table in addActivatingHiddenGroup, used where the
     * input is given by name.
     */
    private static void addActivatingTableName(ChoiceProperty parent, String value, boolean asVariable) {
        StringArrayProp tableProp = new StringArrayProp(PropertyID.ACTIVATING_TABLE_NAME.getName(), PropertyID.ACTIVATING_TABLE_NAME.getDescription(), new String[0]);
        tableProp.annotate().setWidgetType(IAnnotation.WidgetType.TABLE).add(new PropAnnotationInfo.TableInfo(new String[]{toVariableName(PropertyID.ACTIVATING_TABLE_NAME.getDescription(), asVariable)}).compact().setHeight(150));
        parent.registerProp(value, tableProp);
    }

    /**
     * With asVariable false the description is returned as is. With true, its first twelve
     * characters, the length of "Activating_v", are replaced by "V": for example
     * "Activating_values" becomes "V" plus "alues", that is "Values". The description must
     * therefore start with that prefix and be at least twelve characters long, or substring
     * throws.
     */
    private static String toVariableName(String description, boolean asVariable) {
        return asVariable ? "V" + description.substring("Activating_v".length(), description.length()) : description;
    }

    /**
     * Activation condition block that asks which user input turns the feature on and for which
     * values, and whether that test is inverted.
     */
    public static class ActivationCondition extends OperationProperties.OperationBase {

        /**
         * Chooses which sources createUserInputProps offers; it is fixed at construction and used
         * on every addProps call.
         */
        private final DesignParameterUtil.UserInputContext context;

        /**
         * The tag and label are passed through, so subclasses such as
         * ActivationConditionRequirement reuse the same properties under another tag.
         */
        public ActivationCondition(String name, String description, DesignParameterUtil.UserInputContext context) {
            super(name, description);
            this.context = context;
        }

        /**
         * Uses the fixed tag "active_condition" and label "Activation_condition".
         */
        public ActivationCondition(DesignParameterUtil.UserInputContext context) {
            this("active_condition", "Activation_condition", context);
        }

        /**
         * Builds the specify-by choice, puts the hidden value group under its by-reference branch
         * and the value table under its by-name branch, both with unrenamed labels, then adds the
         * invert flag at the top level.
         */
        @Override
    protected void addProps(PropertySet registry, PropFeature feature) {
      // The reference check is bound to this feature and becomes the check of the
      // ACTIVATING_INPUT_REF property built in createUserInputProps.
      ActivatingInputOperation.UserInputReferenceCheck referenceCheck = new ActivatingInputOperation.UserInputReferenceCheck(feature);
      ChoiceProperty specifyBy = createUserInputProps(registry, feature, context, referenceCheck);
      addActivatingHiddenGroup(feature, specifyBy, PropValues.SpecifyUserInput.ByReference.getValue(), false);
      addActivatingTableName(specifyBy, PropValues.SpecifyUserInput.ByName.getValue(), false);
      // Registered directly in the block's registry, so the invert flag shows whichever way the
      // input is specified, and it defaults to false.
      BooleanProp invertKeepShow = new BooleanProp(PropertyID.ACTIVATING_INVERT.getName(),
          PropertyID.ACTIVATING_INVERT.getDescription(), false);
      registry.registerProp(invertKeepShow);
    }
    }

    /**
     * Same properties as ActivationCondition, stored under the tag "active_condition_requirement".
     */
    public static class ActivationConditionRequirement extends OperationProperties.ActivationCondition {

        public ActivationConditionRequirement(DesignParameterUtil.UserInputContext context) {
            super("active_condition_requirement", "Activation_condition_requirement", context);
        }
    }

    /**
     * Advanced settings for the point type used by an operation, with an integration order or a
     * Lagrange order shown for the matching choice.
     */
    public static class Advanced extends OperationProperties.OperationBase {

        private boolean includeBaseVector;

        public Advanced(boolean includeBaseVector) {
            super("advanced", "Advanced");
            this.includeBaseVector = includeBaseVector;
        }

        /**
         * Overrides OperationBase, which expands every block by default, so this block starts
         * collapsed.
         */
        @Override
        public boolean isDefaultExpanded() {
            return false;
        }

        /**
         * The points choice is the single top-level property; the two order properties live under
         * its "integration" and "lagrange" values, and "node" shows nothing extra.
         */
        @Override
		protected void addProps(PropertySet reg, PropFeature feature) {
			// The choice defaults to "node"; the first array gives the stored values and the
			// second the matching labels, position by position.
			ChoiceProperty pointsProp = new ChoiceProperty("points","Point_type","node", new String[]{	"node",	"integration",	"lagrange"},new String[]{"Node_points", "Integration_points",	"Lagrange_points" });

			//side effect for integration order
			OneToOneEffect integrationOrderEff = new OneToOneEffect(feature);
			// The OneToOneEffect is initialised with the points property name and its
			// "integration" value, and is then attached as a side effect of the integration order.
			integrationOrderEff.init("points", "integration");
			// A lower bound of 1 lets the integration order take any integer from 1 upwards; it
			// defaults to 4.
			LowerBoundCheck integrationOrderRestriction = new LowerBoundCheck(1);
			Property integrationOrderProp = new IntProp("intorder","Integration_order",4,integrationOrderRestriction);
			integrationOrderProp.addSideEffect(integrationOrderEff);
			pointsProp.registerProp("integration", integrationOrderProp);

			//side effect for Lagrange order
			OneToOneEffect lagrangeOrderEff = new OneToOneEffect(feature);
			lagrangeOrderEff.init("points", "lagrange");
			// The range check keeps the Lagrange order between 1 and 5; it defaults to 2 and has
			// its own OneToOneEffect initialised for the "lagrange" value.
			IntRangeCheck lagrangeOrderRestriction = new IntRangeCheck(1,5);
			Property lagrangeOrderProp = new IntProp("lagrange","Lagrange_order",2, lagrangeOrderRestriction);
			lagrangeOrderProp.addSideEffect(lagrangeOrderEff);
			pointsProp.registerProp("lagrange", lagrangeOrderProp);

			// Registered after both order properties were nested, so the whole tree is present
			// when the choice enters the registry.
			reg.registerProp(pointsProp);
		}

		/**
		 * The no-argument constructor leaves includeBaseVector at Java's default of false.
		 */
		public Advanced() {
			super("advanced", "Advanced");
		}
    }

  /**
   * Base of every block here. Subclasses put their properties in addProps, and the final
   * collectProps wraps it to record, per operation ID, which names that call added, so
   * getPropNames can answer for the block without the base implementation.
   */
  public abstract static class OperationBase extends BlockBase {
    /**
     * Maps an operation ID to the names that addProps added for it. The map belongs to the block
     * instance, so one block reused by several operation IDs keeps a separate entry for each.
     */
    protected Map<String, String[]> propNamesByOperation = new HashMap<>();

    /**
     * The tag identifies the block and the label is its displayed title; both go to BlockBase
     * unchanged.
     */
    public OperationBase(String tag, String label) {
      super(tag, label);
    }

    // Make sure the properties are expanded by default
    @Override
    public boolean isDefaultExpanded() {
      return true;
    }

    /**
     * These three handlers do nothing here. ImportFile, Identifiers, MaterialList and Declaration
     * override onPropertyEvent to act on the tags they pass to addPropertyEventHandler.
     */
    public void onModelEntityEvent(ModelEntityEvent event, PropFeature feature) {
      // Do nothing;
    }

    public void onModelEntityListEvent(ModelEntityListEvent event, PropFeature feature) {
      // Do nothing;
    }

    public void onPropertyEvent(PropertyEvent event, PropFeature feature) {
      // Do nothing
    }

    /**
     * The real definition of the properties. Using this method instead of the collectProps
     * method in a subclass makes it possible to populate the propNamesByOperation map.
     */
    protected abstract void addProps(PropertySet registry, PropFeature feature);

    /**
     * Collect properties and store the property names in the propNamesByOperation field.
     * Since an operation base may be used for several operation IDs, the property names
     * are stored in the map using operation ID as key.
     */
    @Override
    public final void collectProps(PropertySet registry, PropFeature feature) {
      // Snapshot of the names present before this block adds its own; properties registered
      // earlier by other blocks on the same registry are thus left out of the result.
      final String[] propNames = registry.getNames();

      // Runs unconditionally, so the block's properties are registered on every call, whether or
      // not names were already recorded.
      addProps(registry, feature);

      // Only the first collection for an operation ID is recorded; later calls for the same ID
      // leave the stored names as they were. Example: the registry holds {a, b} before and {a, b,
      // c, d} after, so {c, d} is stored under the feature's operation ID.
      if (!propNamesByOperation.containsKey(feature.getOperationID())) {
        propNamesByOperation.put(feature.getOperationID(), com.zentaria.util.methods.ArrayUtil.subtract(registry.getNames(), propNames));
      }
    }

    @Override
    public final String[] getPropNames(PropFeature feature) {

      // Answers from the recorded names when collectProps has already run for this feature's
      // operation ID.
      if (propNamesByOperation.containsKey(feature.getOperationID())) {
        return propNamesByOperation.get(feature.getOperationID());
      }

      // Before any collection for this operation ID the answer comes from BlockBase instead.
      return super.getPropNames(feature);
    }
  }

  /**
   * Common settings including integration order and frame.
   */
  public static class AdvancedSettings extends OperationBase {
    /**
     * Uses the tag "advanced" like Advanced and AdvancedProperties, but registers both properties
     * at the top level with no choice above them.
     */
    public AdvancedSettings() {
      super("advanced", "Advanced");
    }

    @Override
    protected void addProps(PropertySet registry, PropFeature feature) {
      // An IntProperty bounded below by 1 with default 4; unlike AdvancedProperties there is no
      // method choice, so the order is always shown.
      IntProperty intorder = new IntProperty("intorder", "Integration_order", 4,
          new IntLowerBound(1));
      registry.registerProp(intorder);

      // The first array holds the FrameType names used as stored values and the second their
      // descriptions, in the same order geometry, material, spatial.
      ChoiceOptions frameOptions = new ChoiceOptions(new String[]{
          FrameType.geometry.name(),
          FrameType.material.name(),
          FrameType.spatial.name()
      },
                                                                                    new String[]{
                                                                                        FrameType.geometry.descr(),
                                                                                        FrameType.material.descr(),
                                                                                        FrameType.spatial.descr()
                                                                                    });
      // The frame string defaults to the spatial frame and may only take one of the three names
      // listed in the options.
      Property frameProp = new StringProp("frame", "Frame", FrameType.spatial.name(), frameOptions);
      registry.registerProp(frameProp);
    }
  }

  /**
   * Property for specifying absolute tolerance.
   */
  public static class AbsoluteTolerance extends OperationBase {
    /**
     * Registers only the absolute tolerance property that ToleranceProps builds.
     */
    public AbsoluteTolerance() {
      super("atolglobal", "Absolute_tolerance");
    }

    @Override
    public void addProps(PropertySet registry, PropFeature feature) {
      // Built by ToleranceProps with the argument "Time"; this block adds nothing else.
      Property atol = ToleranceProps.createAbsoluteTolerance("Time");
      registry.registerProp(atol);
    }
  }

  public static class CoordinateSystemsDefinition extends OperationBase {
    public CoordinateSystemsDefinition() {
      super("coordinateSystems", "Coordinate_systems");
    }

    /**
     * Registers the material type first, then two base-vector system properties built with the
     * same settings and default but for different property ids.
     */
    @Override
    protected void addProps(PropertySet registry, PropFeature feature) {
      // Add Material type property
      Property materialTypeProperty = DesignPropertyFactory.createMaterialTypeProperty();

      registry.registerProp(materialTypeProperty);

      // Add input_base_vector system
      KeyValuePair defaultValue= PropValues.BaseVectorSystems.Global.toOperation();
      // The pair from toOperation has its value field replaced before it is passed as the default
      // for both properties below.
      defaultValue.value="Frame_system_compatible_with_material_type";

      // Both properties use Global as their base system, this feature and false; they differ only
      // in the PropertyID they are built for.
      Property inputBaseVectorProp = DesignPropertyFactory.createBaseVectorSystemProperty(PropertyID.INPUT_BASE_VECTOR, PropValues.BaseVectorSystems.Global, feature, false, defaultValue);

      Property baseVectorProp = DesignPropertyFactory.createBaseVectorSystemProperty(PropertyID.BASE_VECTOR, PropValues.BaseVectorSystems.Global, feature, false, defaultValue);

      // Each property gets its own LocalToGlobalBaseVector instance for the same feature.
      inputBaseVectorProp.addSideEffect(new DesignPropertyActions.LocalToGlobalBaseVector(feature));
      baseVectorProp.addSideEffect(new DesignPropertyActions.LocalToGlobalBaseVector(feature));

      // Registered after their side effects are attached.
      registry.registerProp(inputBaseVectorProp);
      registry.registerProp(baseVectorProp);
    }
  }

  /**
   * Default-feature settings, whose content depends on the operation type looked up through the
   * shared switch table.
   */
  public static class DefaultFeaturesDefinition extends OperationBase {
    /**
     * The four link-related property names that the default-feature options depend on; they are
     * passed to setAllowedValuesDependProps below.
     */
    static String linkPropNames[] = new String[]{
        PropertyID.LINKS_FROM.getName(),
        PropertyID.PACKAGE.getName(),
        PropertyID.LINK.getName(),
        PropertyID.LOCAL_LINK.getName()
    };
    private static int[] cachedOrdinals;

    /**
     * The label comes from the caller; the tag is always "Default_features".
     */
    public DefaultFeaturesDefinition(String label) {
      super("Default_features", label);
    }

    @Override
    protected void addProps(PropertySet registry, PropFeature feature) {
      // Ensure there is a parent
      final PropFeatureList parent = (PropFeatureList) feature.getContainer();
      // When the containing list's getFeature() is null the block registers nothing, so a feature
      // in such a list has no default-feature properties.
      if (parent.getFeature() == null) {
        return;
      }

      // Looks the operation up in the shared switch table rather than using its ordinal directly:
      // 73, 74 and 223 are the table entries for PHYSICS_FEATURE, PHYSICS_FEATURE_LINK and
      // DEVICE_MODEL_FEATURE, which get the factory's default properties, and 77 is
      // PHYSICS_INTERFACE_LINK, which gets the custom default-features group. Any other operation,
      // including one whose entry was left at 0, registers nothing.
      switch (getOperationIdSwitchTable()[OperationID.idOf(feature).ordinal()]) {
        case 73:
        case 74:
        case 223:
          // addDefaultProperties receives the registry as well as the feature, and whatever it
          // returns is registered as one property of this block.
          registry.registerProp(DesignPropertyFactory.addDefaultProperties(feature, registry));
          break;
        case 77:
          // Hidden property used to trigger an update of the allowed values.
          final IntProperty allowedValuesUpdateProp = new IntProperty("hiddenAllowedValuesUpdateProp", "hiddenAllowedValuesUpdateProp", 0);
          allowedValuesUpdateProp.annotate().hidden();
          registry.registerProp(allowedValuesUpdateProp);

          // Defaults to Inherit. The first array holds the InheritCustomValue values and the
          // second their labels, with "Use_default_features" as the first label.
          final ChoiceProperty defaultFeaturesProp = new ChoiceProperty(PropertyID.SUB_DEFAULT_FEATURES.getName(),
              PropertyID.SUB_DEFAULT_FEATURES.getDescription(), PropValues.InheritCustomValue.Inherit.getValue(), PropValues.InheritCustomValue.getValues(),
              new String[]{"Use_default_features", PropValues.InheritCustomValue.Custom.getDescr()});
          registry.registerProp(defaultFeaturesProp);

          // Set up default feature property
          FeatureOptions.LinkOptions allowedValues = new FeatureOptions.LinkOptions(feature);
          // The allowed default features are recomputed from the link properties named in
          // linkPropNames.
          allowedValues.setAllowedValuesDependProps(linkPropNames);
          // Shown only under the Custom value and empty by default; the entries are limited by the
          // link options built above.
          Property propInt = new StringArrayProperty(PropertyID.DEFAULT_FEATURES.getName(), PropertyID.DEFAULT_FEATURES.getDescription(), new String[]{}, allowedValues);
          // A multi-select list, so several default features can be picked at once.
          propInt.annotate().setWidget(IAnnotation.WidgetType.LIST).markAsMultiple();
          defaultFeaturesProp.registerProp(PropValues.InheritCustomValue.Custom.getValue(), propInt);

          //Set up remove defined default feature property
          Property propExt = new StringArrayProperty(PropertyID.REMOVE_FEATURES.getName(), PropertyID.REMOVE_FEATURES.getDescription(), new String[]{}, allowedValues);
          // The remove list shares the same options object as the default list but is registered
          // at the top level, so it is visible whether Inherit or Custom is chosen.
          propExt.annotate().setWidget(IAnnotation.WidgetType.LIST);
          registry.registerProp(propExt);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Equation declaration block. The equation and constraint force properties are laid out
   * directly, or, inside a periodic physics, under a constraint type whose periodic and
   * antiperiodic choices generate the equation from a source expression.
   */
  public static class EquationDeclarationDefinition extends OperationBase {
    public EquationDeclarationDefinition() {
      super("Equation_declaration", "Declaration");
    }

    /**
     * The commonProps list collects the equation and constraint force so the same objects can be
     * registered either directly or under the custom constraint type.
     */
    @Override
    protected void addProps(PropertySet registry, final PropFeature feature) {
      ArrayList<Property> commonProps = new ArrayList<>();

      StringProp equationProp = new StringProp(
          PropertyID.VARIABLE_EXPRESSION.getName(),
          PropertyID.VARIABLE_EXPRESSION.getDescription(),
          "");

      // Each expression property gets its own BuilderExpressionInfo bound to this feature,
      // attached through its annotation.
      BuilderExpressionInfo bei = new BuilderExpressionInfo();
      bei.setFeature(feature);
      equationProp.annotate().expressionInfo(bei);

      commonProps.add(equationProp);

      // The ConstraintForceExpr side effect is attached to the original equation property, the one
      // kept in commonProps.
      equationProp.addSideEffect(new DesignPropertyActions.ConstraintForceExpr(feature));

      // Defaults to Automatic; only the Custom value shows the custom constraint force expression.
      ChoiceProperty constraintForce = new ChoiceProperty(PropertyID.CONSTRAINT_FORCE.getName(),
          PropertyID.CONSTRAINT_FORCE.getDescription(), PropValues.AutoCustomValue.Automatic.getValue(), PropValues.AutoCustomValue.getDescrs(), PropValues.AutoCustomValue.getValues());

      StringProp customExpr = new StringProp(PropertyID.CONSTRAINT_FORCE_EXPR.getName(),
          PropertyID.CONSTRAINT_FORCE_EXPR.getDescription(), "");

      bei = new BuilderExpressionInfo();
      bei.setFeature(feature);
      customExpr.annotate().expressionInfo(bei);

      // The custom expression is nested under Custom, so with Automatic it stays hidden.
      constraintForce.registerProp(PropValues.AutoCustomValue.Custom.getValue(), customExpr);

      commonProps.add(constraintForce);

      // Change content from here for different case
      if (OperationID.findAncestor(feature, OperationID.PHYSICS_PERIODIC) != null) {
        // Reached only when a PHYSICS_PERIODIC ancestor exists. The choice defaults to "periodic";
        // "custom" shows the common properties instead of a generated expression.
        ChoiceProperty constraintType = new ChoiceProperty(
            "constraintType", "Constraint_type",
            "periodic",
            new String[]{"periodic", "antiperiodic", "custom"},
            new String[]{"Periodic", "Antiperiodic", "Custom"});

        // The variable now points at a new property named VARIABLE_EXPRESSION plus "periodic",
        // which stores the source expression; the original equation property is still held in
        // commonProps.
        equationProp = new StringProp(
            PropertyID.VARIABLE_EXPRESSION.getName() + "periodic",
            PropertyID.VARIABLE_EXPRESSION.getDescription(),
            "");

        bei = new BuilderExpressionInfo();
        bei.setFeature(feature);
        equationProp.annotate().expressionInfo(bei);
        // The source expression is shown under "periodic"; its side effect rebuilds the equation
        // unless the constraint type is "custom".
        constraintType.registerProp("periodic", equationProp);

        // Rebuild the variable expression when the periodic source expression changes
        equationProp.addSideEffect(new SideEffect() {
          @Override
          public void activate(Property prop) {
            // If custom constraint type selected, do nothing
            if ("custom".equals(feature.getString("constraintType"))) {
              return;
            }

            // Update constraint expression using the source expression and swap operator
            buildPeriodicExpression(feature);
          }

        });

        // The same source property is registered for "antiperiodic" too, so both choices edit one
        // stored value and only the sign in the generated expression differs.
        constraintType.registerProp("antiperiodic", equationProp);

        // With "custom" the user edits the equation and constraint force directly, and the side
        // effects on the source expression and constraint type return without writing anything.
        for (Property prop : commonProps) {
          constraintType.registerProp("custom", prop);
        }

        // Runs when the constraint type changes; choosing "custom" leaves the stored values alone.
        constraintType.addSideEffect(new SideEffect() {
          @Override
          public void activate(Property prop) {
            // If switched back to Periodic/AntiPeriodic, reset Constraint Force to
            // Automatic and regenerate the variable expression.
            if ("custom".equals(feature.getString("constraintType"))) {
              return;
            }

            // The constraint force is set back to Automatic before the equation is regenerated, so
            // a custom force chosen under "custom" does not stay active for a generated equation.
            feature.set(PropertyID.CONSTRAINT_FORCE.getName(), PropValues.AutoCustomValue.Automatic.getValue());

            buildPeriodicExpression(feature);
          }
        });


        // Only the constraint type is registered at the top level in the periodic case; the common
        // properties are reached through its "custom" value.
        registry.registerProp(constraintType);

      }
      else {
        // default behavior for following branches is to register all common properties and nothing else
        for (Property prop : commonProps) {
          // Outside a periodic physics the equation and constraint force are registered directly,
          // in the order they were added to commonProps.
          registry.registerProp(prop);
        }
      }

    }

    /**
     * Writes VARIABLE_EXPRESSION from the periodic source expression, the SELECTION value and the
     * constraint type.
     */
    private static void buildPeriodicExpression(PropFeature feature) {
      // Reads the stored source expression; the periodic and antiperiodic choices both edit this
      // one property.
      String src = feature.getString(PropertyID.VARIABLE_EXPRESSION.getName() + "periodic");
      String operation = null;
      // Destination selects the "src2dst" operator and Source selects "dst2src"; for any other
      // selection operation stays null.
      if (PropValues.SelectionDeclarations.Destination.getValue().equals(feature.getString(PropertyID.SELECTION.getName()))) {
        operation = "src2dst";
      }
      else if (PropValues.SelectionDeclarations.Source.getValue().equals(feature.getString(PropertyID.SELECTION.getName()))) {
        operation = "dst2src";
      }
      // Trimmed first, so an expression made of blanks is treated as empty.
      src = src.trim();
      // An empty source writes an empty VARIABLE_EXPRESSION. A constraint type other than
      // "periodic" or "antiperiodic" writes the trimmed source unchanged.
      if (src.length() != 0) {
        if (feature.getString("constraintType").equals("periodic")) {
          // Periodic subtracts the mapped copy: with source " u " and Destination selected the
          // result is "(u)-map.src2dst(u)".
          src = "(" + src + ")-map." + operation + "(" + src + ")";
        }
        else if (feature.getString("constraintType").equals("antiperiodic")) {
          // Antiperiodic adds the mapped copy instead: the same input gives "(u)+map.src2dst(u)".
          src = "(" + src + ")+map." + operation + "(" + src + ")";
        }
      }
      // Overwrites whatever VARIABLE_EXPRESSION held, including a value typed before the source
      // was edited.
      feature.set(PropertyID.VARIABLE_EXPRESSION.getName(), src);
    }
  }

  /**
   * Stores code text in a hidden CODE_AREA property whose default is empty.
   */
  public static class PreferencesDefinition extends OperationBase {
    public PreferencesDefinition() {
      super("CodeEditor", "Preferences");
    }

    @Override
    public void addProps(PropertySet registry, PropFeature feature) {
      Property codeArea = new StringProp(PropertyID.CODE_AREA.getName(),
          PropertyID.CODE_AREA.getDescription(), "");

      // Hidden from the settings form but still stored with the feature.
      codeArea.annotate().hidden();
      registry.registerProp(codeArea);
    }
  }

  /**
   * Shape declaration block with a choice between a shape function and a field used as the shape.
   */
  public static class ShapeDeclarationDefinition extends OperationBase {
    public ShapeDeclarationDefinition() {
      super("Shape_declaration", "Shape_declaration");
    }

    @Override
    protected void addProps(PropertySet registry, PropFeature feature) {
      // Defaults to the field value; the two branches below hold the properties for each choice.
      ChoiceProperty constraintShape = new ChoiceProperty(PropertyID.CONSTRAINT_SHAPE.getName(),
          PropertyID.CONSTRAINT_SHAPE.getDescription(), PropValues.ConstraintShape.field.getValue(), PropValues.ConstraintShape.getDescrs(), PropValues.ConstraintShape.getValues());

      //If use shapefunction:
      FeatureOptions.ShapeFunctionOptions options = new FeatureOptions.ShapeFunctionOptions(feature);

      // The shape function defaults to the DEFAULT type's name and is limited to the options that
      // ShapeFunctionOptions provides for this feature.
      StringProp shape = new StringProp(PropertyID.SHAPE_FUNCTION.getName(),
          PropertyID.SHAPE_FUNCTION.getDescription(), StdShapeFunctions.ShapeFunctionType.DEFAULT.name(), options);
      constraintShape.registerProp(PropValues.ConstraintShape.useShape.getValue(), shape);

      //If use field name as shape:
      Property field = DesignPropertyFactory.createFieldIdProperty(feature);
      // The field branch shows the field id choice from the factory.
      constraintShape.registerProp(PropValues.ConstraintShape.field.getValue(), field);

      // The first physical-quantity property is cast to ChoiceProperty, so the factory list must
      // start with a ChoiceProperty or the cast throws. It is shown next to the field id.
      ChoiceProperty physicalQuantity = (ChoiceProperty) DesignPropertyFactory.createPhysicalQuantityProperties(feature, true).get(0);
      constraintShape.registerProp(PropValues.ConstraintShape.field.getValue(), physicalQuantity);

      registry.registerProp(constraintShape);
    }
  }

	/**
	 * Discretization block that defines the element levels as four parallel columns of one table,
	 * with a default level chosen from the first column.
	 */
	public static class Discretization2 extends OperationBase {
		public Discretization2() {
			super("discretization", "Discretization");
		}

		// Shows the given properties as columns of one table on the first property; the others are hidden
		private void annotateGroup(Property...props) {
			// Column headers are the properties' descriptions in argument order, so column i
			// belongs to props[i].
			String[] names = new String[props.length];
			for (int i = 0; i<names.length; i++) {
				names[i] = props[i].getDescription();
			}
			// The table is 200 wide with 75 per column, not editable, without toolbar or header
			// row, and keyed on column 0.
			PropAnnotationInfo.TableInfo gi = new PropAnnotationInfo.TableInfo(names);
			int[] widths = new int[props.length];
			Arrays.fill(widths, 75);
			gi.setColumnWidths(widths);
			gi.setWidth(200);
			gi.setEditable(false);
			gi.hideToolbar();
			gi.setNoHeader();
			// Column 0, the level itself, is the key column.
			gi.setKeyColumns(new int[]{0});
			// Each property is mapped to its own column index; with four properties the columns
			// are 0 to 3.
			for (int i = 0; i<props.length; i++) {
				gi.mapProperty(props[i].getName(), new int[]{i});
			}
			// All properties except the first are hidden, so the table on props[0] is where the
			// others appear. At least one property must be passed or props[0] throws.
			for (int i = 1; i<props.length; i++) {
				props[i].annotate().hide();
			}
			// The table annotation is attached only to the first property.
			props[0].annotate().setTableInfo(gi);
		}

		@Override
		protected void addProps(PropertySet r, PropFeature f) {

			// Defaults to Automatic; with Custom a parameter name string appears, defaulting to
			// "order".
			ChoiceProperty scalepar = new ChoiceProperty(
					PropertyID.DISCRETIZATION_PARAMETER_NAME.getName(),
					PropertyID.DISCRETIZATION_PARAMETER_NAME.getDescription(),
					PropValues.AutoCustomValue.Automatic.getValue(),
					PropValues.AutoCustomValue.getDescrs(),
					PropValues.AutoCustomValue.getValues());
			StringProp scalecust = new StringProp(
					PropertyID.CUSTOM_PARAM_NAME.getName(),
					PropertyID.CUSTOM_PARAM_NAME.getDescription(),
					"order");
			scalepar.registerProp(PropValues.AutoCustomValue.Custom.getValue(), scalecust);
			r.registerProp(scalepar);

			// The parameter description defaults to "Element order" and is followed by its
			// localized companion.
			StringProp scaledescr = new StringProp(PropertyID.DISCRETIZATION_PARAMETER_DESCRIPTION.getName(), PropertyID.DISCRETIZATION_PARAMETER_DESCRIPTION.getDescription(), "Element order");
			r.registerProp(scaledescr);
			r.registerProp(DesignPropertyFactory.createLocalizedProperty(scaledescr));

			Property[] props = new Property[4];
			// The levels "1" to "5", each validated by FeatureOptions.VariableNameValidator.
			props[0] = new StringArrayProp(PropertyID.LEVEL.getName(), PropertyID.LEVEL.getDescription(), new String[]{"1", "2", "3", "4", "5"}, "Level", FeatureOptions.VariableNameValidator.getInstance());
			props[1] = new StringArrayProp(PropertyID.LEVEL_DESCRIPTION.getName(), PropertyID.LEVEL_DESCRIPTION.getDescription(), new String[]{"Linear", "Quadratic", "Cubic", "Quartic", "Quintic"}, "Description", Checks.getDefault());
			// The localized companion of the level descriptions is registered here, before the
			// four column properties themselves are registered in the loop below.
			r.registerProp(DesignPropertyFactory.createLocalizedProperty(props[1]));
			props[2] = new StringArrayProp(PropertyID.SHAPE_ORDER.getName(), PropertyID.SHAPE_ORDER.getDescription(), new String[]{"1", "2", "3", "4", "5"}, "2", Checks.getDefault());
			// Each row's lower level is the level just below it, with the first row pointing at
			// itself: level 1 gets 1, level 2 gets 1, level 3 gets 2, and so on.
			props[3] = new StringArrayProp(PropertyID.LOWER_LEVEL.getName(), PropertyID.LOWER_LEVEL.getDescription(), new String[]{"1", "1", "2", "3", "4"}, "Lower_level", Checks.getDefault());

			// Resets the default level to the first level when it is no longer among the levels
			props[0].addSideEffect(new SideEffect() {
				@Override
				public void activate(Property source) {
					// Runs when the level list changes: if the current default level is no longer
					// in the list, the first remaining level becomes the default. Example: levels
					// edited to {"1", "3"} with default "2" makes the default "1". An empty list
					// makes vals[0] throw.
					final String lev = f.getString(PropertyID.DEFAULT_LEVEL.getName());
					final String[] vals = source.getStringArray();
					if (!ArrayUtil.contains(vals, lev)) {
						f.set(PropertyID.DEFAULT_LEVEL.getName(), vals[0]);
					}
				}
			});

			// Builds the table annotation before registration, so all four properties are
			// registered with their hide flags already set.
			annotateGroup(props);

			// One DependentVariableLevels instance is shared by all four properties, so an edit in
			// any column triggers the same action.
			DesignPropertyActions.DependentVariableLevels e = new DesignPropertyActions.DependentVariableLevels(f);
			for (Property p : props) {
				p.addSideEffect(e);
				r.registerProp(p);
			}

			// The default level's options depend on LEVEL, so they follow the level list.
			PropCheck levelOptions = new FeatureOptions.LevelValueOptions(f);
			levelOptions.setAllowedValuesDependProps(new String[]{PropertyID.LEVEL.getName()});
			// The default level is "2" and must be one of the levels offered by the check.
			r.registerProp(new StringProp(PropertyID.DEFAULT_LEVEL.getName(), PropertyID.DEFAULT_LEVEL.getDescription(), "2", levelOptions));
		}
	}

	/**
	 * GUI option block: a hide flag whose label depends on whether the feature is an interface,
	 * plus a custom GUI id for interfaces.
	 */
	public static class GuiOptions extends OperationBase {
		public GuiOptions() {
			super("GUIoption", "GUI_options");
		}

		@Override
		protected void addProps(PropertySet r, PropFeature f) {
			// True when the feature matches any of OperationID.interfaceIds; this decides both the
			// label and whether the GUI id is registered.
			final boolean physics = OperationID.matchesAny(f, OperationID.interfaceIds);
			// Interfaces use the HIDE_IN_GUI description as the label; other features get
			// "Hide_feature_from_context_menus".
			String hidelabel = physics ? PropertyID.HIDE_IN_GUI.getDescription() : "Hide_feature_from_context_menus";
			Property hide = new BooleanProp(PropertyID.HIDE_IN_GUI.getName(), hidelabel, false);
			Property guid = new StringProp(PropertyID.CUSTOM_GUI_ID.getName(), PropertyID.CUSTOM_GUI_ID.getDescription(), "");
			// Outside develop mode the GUI id is hidden, even when it is registered.
			if (!SystemUtil.isDevelop()) {
				guid.annotate().hide();
			}
			r.registerProp(hide);
			// The GUI id is registered only for interfaces; for other features it is built and
			// then dropped.
			if (physics) {
				r.registerProp(guid);
			}
		}
	}

	/**
	 * Holds one links property built for this feature with the link type DesignLinkUtil reports
	 * for it.
	 */
	public static class SourcePackage extends OperationBase {
		public SourcePackage(String label) {
			super("Source_package", label);
		}

		@Override
		protected void addProps(PropertySet r, PropFeature f) {
			// The link type is looked up each time the block collects its properties.
			r.registerProp(DesignPropertyFactory.createLinksProperty(f, DesignLinkUtil.getLinkType(f)));
		}
	}

	/**
	 * An expression-only block that shares the tag "Equation_declaration" with
	 * EquationDeclarationDefinition but registers just the variable expression.
	 */
	public static class Integrand extends OperationBase {
		public Integrand() {
			super("Equation_declaration", "Integrand");
		}

		@Override
		protected void addProps(PropertySet p, PropFeature f) {
			// Default empty; the BuilderExpressionInfo is bound to this feature.
			StringProp e = new StringProp(PropertyID.VARIABLE_EXPRESSION.getName(), PropertyID.VARIABLE_EXPRESSION.getDescription(), "");
			BuilderExpressionInfo expressionInfo = new BuilderExpressionInfo();
			expressionInfo.setFeature(f);
			e.annotate().setExpressionInfo(expressionInfo);
			p.registerProp(e);
		}
	}

	/**
	 * Equation editor with a live LaTeX preview, laid out in one column.
	 */
	public static class EquationDisplay extends OperationBase {
		public EquationDisplay() {
			super("Equation_display", "Equation");
		}

		@Override
		public boolean isOneCol() {
			return true;
		}

		@Override
		protected void addProps(PropertySet p, PropFeature f) {
			Property code = new StringProp(PropertyID.EQUATION_STRING.getName(), PropertyID.EQUATION_STRING.getDescription(), "");
			// The equation text uses LaTeX expression info and the equation editor widget.
			code.annotate().setExpressionInfo(new LatexExpressionInfo());
			code.annotate().setWidgetType(IAnnotation.WidgetType.EQUATION_EDITOR);
			code.annotate().setWidgetId("equationDisplay");
			p.registerProp(code);
			// Each change writes the text, wrapped in display-math delimiters, to EQUATION_DISP:
			// "a=b" becomes "\[a=b\]". The preview value is thus derived, and a direct edit of it
			// is overwritten by the next equation change.
			code.addSideEffect(new SideEffect() {
				@Override
				public void activate(Property source) {
					// Mirrors the equation into the preview as display math
					f.set(PropertyID.EQUATION_DISP.getName(), "\\[" + source.getString() + "\\]");
				}
			});
			// Registered after the equation, and shown with the LATEX_PREVIEW widget and the label
			// "Equation_preview".
			Property disp = new StringProp(PropertyID.EQUATION_DISP.getName(), PropertyID.EQUATION_DISP.getDescription(), "");
			disp.annotate().setWidgetType(IAnnotation.WidgetType.LATEX_PREVIEW);
			disp.annotate().setLabel("Equation_preview");
			p.registerProp(disp);
		}
	}

	/**
	 * Declares equation coefficients, each with a default of "0", a symbol pattern and expression
	 * support; which coefficients appear depends on whether the operation is in coefficient form.
	 */
	public static class CoefficientDeclaration extends OperationBase {
		public CoefficientDeclaration() {
			super("Coefficient_declaration", "Coefficients");
		}

		/**
		 * Always reports true; the block allows a symbol column.
		 */
		public boolean allowSymbolColumn() {
			return true;
		}

		@Override
		public boolean isOneCol() {
			return true;
		}

		@Override
		protected void addProps(PropertySet p, PropFeature f) {

			// One BuilderExpressionInfo is shared by all eight coefficient properties.
			BuilderExpressionInfo expressionInfo = new BuilderExpressionInfo();
			expressionInfo.setFeature(f);

			// In coefficient form the first coefficient is relabelled with the description and
			// symbol of U, and four more coefficients are registered.
			final boolean special = OperationID.COEFFICIENT_FORM.matches(f);
			String ga_de = PropertyID.GA_COEFFICIENT.getDescription();
			String ga_symbol = PhysicsDB.Var.GA.symbol();
			if (special) {
				ga_de = PhysicsDB.Var.U.descr();
				ga_symbol = PhysicsDB.Var.U.symbol();
			}
			StringProp da = new StringProp(PropertyID.GA_COEFFICIENT.getName(), ga_de, "0");
			// The symbol annotation takes a RegexExpressionInfo built from the coefficient's
			// PhysicsDB symbol; for the first coefficient that symbol can be GA's or U's, as
			// chosen above.
			da.annotate().symbolInfo().set(new AnnotationInfos.RegexExpressionInfo(ga_symbol));
			da.annotate().setExpressionInfo(expressionInfo);

			StringProp f_was = new StringProp(PropertyID.F_COEFFICIENT.getName(), PropertyID.F_COEFFICIENT.getDescription(), "0");
			f_was.annotate().symbolInfo().set(new AnnotationInfos.RegexExpressionInfo(PhysicsDB.Var.F.symbol()));
			f_was.annotate().setExpressionInfo(expressionInfo);

			StringProp a = new StringProp(PropertyID.A_COEFFICIENT.getName(), PropertyID.A_COEFFICIENT.getDescription(), "0");
			a.annotate().symbolInfo().set(new AnnotationInfos.RegexExpressionInfo(PhysicsDB.Var.A.symbol()));
			a.annotate().setExpressionInfo(expressionInfo);

			StringProp al = new StringProp(PropertyID.AL_COEFFICIENT.getName(), PropertyID.AL_COEFFICIENT.getDescription(), "0");
			al.annotate().symbolInfo().set(new AnnotationInfos.RegexExpressionInfo(PhysicsDB.Var.AL.symbol()));
			al.annotate().setExpressionInfo(expressionInfo);

			StringProp be = new StringProp(PropertyID.BE_COEFFICIENT.getName(), PropertyID.BE_COEFFICIENT.getDescription(), "0");
			be.annotate().symbolInfo().set(new AnnotationInfos.RegexExpressionInfo(PhysicsDB.Var.BE.symbol()));
			be.annotate().setExpressionInfo(expressionInfo);

			StringProp c = new StringProp(PropertyID.C_COEFFICIENT.getName(), PropertyID.C_COEFFICIENT.getDescription(), "0");
			c.annotate().symbolInfo().set(new AnnotationInfos.RegexExpressionInfo(PhysicsDB.Var.C.symbol()));
			c.annotate().setExpressionInfo(expressionInfo);

			StringProp d = new StringProp(PropertyID.DA_COEFFICIENT.getName(), PropertyID.DA_COEFFICIENT.getDescription(), "0");
			d.annotate().symbolInfo().set(new AnnotationInfos.RegexExpressionInfo(PhysicsDB.Var.DA.symbol()));
			d.annotate().setExpressionInfo(expressionInfo);

			StringProp ea = new StringProp(PropertyID.EA_COEFFICIENT.getName(), PropertyID.EA_COEFFICIENT.getDescription(), "0");
			ea.annotate().symbolInfo().set(new AnnotationInfos.RegexExpressionInfo(PhysicsDB.Var.EA.symbol()));
			ea.annotate().setExpressionInfo(expressionInfo);

			// Coefficient form registers eight properties in the order first coefficient, A, AL,
			// BE, C, F, DA, EA; any other operation registers four: first coefficient, F, DA, EA.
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

	/**
	 * Preference block whose properties depend on the operation type and on whether the containing
	 * list has a feature.
	 */
	public static class OperationCodeMap extends OperationBase {
		private static int[] switchTableCache;

		public OperationCodeMap() {
			super("preferences", "Preferences");
		}

		@Override
		protected void addProps(PropertySet r, PropFeature f) {
			Property singleton = new BooleanProp(PropertyID.IS_SINGLETON.getName(), PropertyID.IS_SINGLETON.getDescription(), false);
			Property use_modelinputs = new BooleanProp(PropertyID.USE_MODEL_INPUTS.getName(), PropertyID.USE_MODEL_INPUTS.getDescription(), false);

			// The container is cast to PropFeatureList, so the feature must sit in such a list.
			final PropFeatureList con = (PropFeatureList) f.getContainer();
			// Set when the containing list's getFeature() is not null; it decides whether the
			// default properties are added.
			final boolean isSingleton = con.getFeature() != null;

			// Cases are the switch-table entries of the operation's OperationID
			switch (getOperationIdSwitchTable()[OperationID.idOf(f).ordinal()]) {
				// 78 is the table entry for MULTIPHYSICS_FEATURE: only the singleton flag, plus
				// the default properties when isSingleton holds.
				case 78:
					r.registerProp(singleton);
					if (isSingleton) {
						r.registerProp(DesignPropertyFactory.addDefaultProperties(f, r));
					}
					break;
				// 80 and 81 are PHYSICS_PAIR and PHYSICS_PERIODIC: the singleton flag and model
				// inputs, never the default properties.
				case 80:
				case 81:
					r.registerProp(singleton);
					r.registerProp(use_modelinputs);
					break;
				// Every other operation gets the singleton flag, model inputs, and the default
				// properties when isSingleton holds; every branch registers the singleton flag.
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

  /**
   * Pair settings: domain level and domain type filters plus the override rule, each present only
   * for some operation types.
   */
  public static class PairSettings extends OperationBase {
    public PairSettings() {
      super("settings", "Settings");
    }

    @Override
    protected void addProps(PropertySet propertyRegistry, PropFeature feature) {
      // Skipped for PHYSICS_PAIR and PHYSICS_PERIODIC. So a pair registers nothing at all, a
      // periodic condition only the override rule, and any other operation the domain level, the
      // domain type and the override rule.
      if (!OperationID.matchesAny(feature, OperationID.PHYSICS_PAIR, OperationID.PHYSICS_PERIODIC)) {
        // Defaults to the boundary level, shown as a list, and filters domain types through
        // DomainTypeFilter.
        Property domainLevelProp = DesignPropertyFactory.createDomainLevelProperty(true, new String[]{PropValues.DomainLevel.BOUNDARY.getValue()});
        domainLevelProp.annotate().setWidget(IAnnotation.WidgetType.LIST);
        domainLevelProp.addSideEffect(new DesignPropertyActions.DomainTypeFilter(feature));
        propertyRegistry.registerProp(domainLevelProp);
        PropCheck domainTypeOptions = new FeatureOptions.DomainTypeOptions(feature);
        // Defaults to all, exterior and interior domain types; the options are recomputed from
        // FEATURE_DOMAIN_LEVEL.
        Property domainTypeProp = new StringArrayProperty(PropertyID.DOMAIN_TYPE.getName(), PropertyID.DOMAIN_TYPE.getDescription(), new String[]{DomainType.ALL.tag(), DomainType.EXTERIOR.tag(), DomainType.INTERIOR.tag()}, domainTypeOptions);
        domainTypeOptions.setAllowedValuesDependProps(new String[]{PropertyID.FEATURE_DOMAIN_LEVEL.getName()});
        domainTypeProp.annotate().setWidget(IAnnotation.WidgetType.LIST);
        propertyRegistry.registerProp(domainTypeProp);
        // Attached after the domain type exists because the validator needs it: each change of the
        // level re-checks the domain type values against their options.
        domainLevelProp.addSideEffect(new DesignPropertyActions.AllowedValuesValidator(feature, true, domainTypeProp));
      }

      // Pairs get no override rule; periodic conditions and other operations do.
      if (!OperationID.matchesAny(feature, OperationID.PHYSICS_PAIR)) {
        propertyRegistry.registerProp(DesignPropertyFactory.createOverrideRuleProperty(feature));
      }

    }
  }

  /**
   * Import block: a file chooser whose change runs the import, a hidden file version, and handling
   * of renamed import files.
   */
  public static class ImportFile extends OperationBase {
    /**
     * The DesignImport that this block attaches as a side effect of the file property.
     */
    private DesignImport op;

    public ImportFile(DesignImport op) {
      super("importFile", "Import_file");
      this.op = op;
    }

    @Override
    protected void addProps(PropertySet propertyRegistry, PropFeature feature) {
      Property fileProp = new StringProp(PropertyID.IMPORT_FILE.getName(), PropertyID.IMPORT_FILE.getDescription(), "");
      fileProp.annotate().setBrowse("Import_physics_interface_builder_file", PropAnnotationInfo.BrowseOperation.OPEN, new FlFileTypes.Type[]{FlFileTypes.Type.PHYSICS_BUILDER});
      // The import operation runs as the file property's side effect, so choosing a file starts
      // it.
      fileProp.addSideEffect(this.op);
      propertyRegistry.registerProp(fileProp);
      // Hidden version number, default 0.
      Property fileVersionProp = new IntProperty(PropertyID.IMPORT_FILE_VERSION.getName(), PropertyID.IMPORT_FILE_VERSION.getDescription(), 0);
      fileVersionProp.annotate().hide();
      propertyRegistry.registerProp(fileVersionProp);
    }

    @Override
    public boolean isOneCol() {
      return true;
    }

    /**
     * Registers the handler that tags IMPORT_FILE changes on this feature as
     * "ImportFileNameChanged", the tag onPropertyEvent tests.
     */
    public void addEventHandlers(ModelEventManager events, PropFeature feature) {
      events.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.IMPORT_FILE.getName(), feature, "ImportFileNameChanged", false);
    }

    @Override
    public void onPropertyEvent(PropertyEvent e, PropFeature feature) {
      // On a file rename, imports in every save-point model that still refer to the old file name
      // are pointed at the new one.
      if ("ImportFileNameChanged".equals(e.getTag())) {
        // Points the import features of all save-point models at the renamed file.
        Iterator modelIterator = feature.getModel().getSavePointModels().iterator();

        // The labelled loops walk each save-point model once: the inner while(true) only fetches
        // the next model, and break modelLoop, taken when the iterator is exhausted, is the only
        // way out.
        modelLoop:
        while(true) {
          while(true) {
            if (!modelIterator.hasNext()) {
              break modelLoop;
            }

            // Each save-point model is cast to Design, so save-point models must be Designs.
            Model savePointModel = (Model)modelIterator.next();
            Design savePointDesign = (Design)savePointModel;
            Iterator includeIterator = savePointDesign.include().iterator();

            while(includeIterator.hasNext()) {
              PropFeature f = (PropFeature)includeIterator.next();
              // Only IMPORT_DESIGN features whose file equals the event's old value are changed.
              // Example: renaming old.x to new.x updates each import still pointing at old.x and
              // leaves imports of other files as they are.
              if (OperationID.IMPORT_DESIGN.matches(f) && f.getString(PropertyID.IMPORT_FILE.getName()).equals(e.getOldValue())) {
                f.set(PropertyID.IMPORT_FILE.getName(), (String)e.getNewValue());
              }
            }
          }
        }
      }

    }
  }

  /**
   * Identifier block: type, short name, description, and for interfaces an icon and hidden area,
   * with type changes handed to OperationMigrator.
   */
  public static class Identifiers extends OperationBase {
    private static int[] operationIdSwitchMap;

    public Identifiers() {
      super("identifiers", "Identifiers");
    }

    @Override
    protected void addProps(PropertySet propertyRegistry, PropFeature feature) {
      PropCheck typeOptions;
      // A save-point model always gets the default checks; only a physics interface outside save
      // points has its type also checked by PhysicsTypeIdValidator.
      if (feature.getModel().isSavePoint()) {
        typeOptions = Checks.getDefault();
      } else if (OperationID.matchesAny(feature, new OperationID[]{OperationID.PHYSICS_INTERFACE})) {
        typeOptions = new PhysicsTypeIdValidator(Checks.getDefault());
      } else {
        typeOptions = Checks.getDefault();
      }

      // The type defaults to "type" and its TouchToggler needs the feature to be a DesignEntity.
      Property typeProp = new StringProp(PropertyID.TYPE.getName(), PropertyID.TYPE.getDescription(), "type", typeOptions);
      typeProp.addSideEffect(new DesignPropertyActions.TouchToggler((DesignEntity)feature));
      // The short name defaults to "id" and has no check.
      Property typeIdProp = new StringProp(PropertyID.SHORT_NAME.getName(), PropertyID.SHORT_NAME.getDescription(), "id");
      StringProp descriptionEquationProp = new StringProp(PropertyID.DESCRIPTION.getName(), PropertyID.DESCRIPTION.getDescription(), "Description");
      // The physics area is hidden, defaults to "design", and is registered only for interfaces.
      Property areaProp = new StringProp(PropertyID.PHYSICS_AREA.getName(), PropertyID.PHYSICS_AREA.getDescription(), "design");
      areaProp.annotate().hide();
      // Case labels are entries of the OperationID switch table.
      switch(getOperationIdSwitchTable()[OperationID.idOf(feature).ordinal()]) {
      // 75 and 76 are the table entries for PHYSICS_INTERFACE and MULTIPHYSICS_INTERFACE: type,
      // short name, description with its localized companion, icon and area.
      case 75:
      case 76:
        propertyRegistry.registerProp(typeProp);
        propertyRegistry.registerProp(typeIdProp);
        propertyRegistry.registerProp(descriptionEquationProp);
        propertyRegistry.registerProp(DesignPropertyFactory.createLocalizedProperty(descriptionEquationProp));
        // The icon defaults to "physics.png" and can be browsed among PNG and image files.
        Property iconProp = new StringProp(PropertyID.ICON.getName(), PropertyID.ICON.getDescription(), "physics.png");
        iconProp.annotate().setBrowse("Select icon", PropAnnotationInfo.BrowseOperation.OPEN, new FlFileTypes.Type[]{FlFileTypes.Type.PNG, FlFileTypes.Type.IMAGE});
        propertyRegistry.registerProp(iconProp);
        propertyRegistry.registerProp(areaProp);
        break;
      // 85 is PHYSICS_PROPERTY: type and description with its localized companion, but no short
      // name.
      case 85:
        propertyRegistry.registerProp(typeProp);
        propertyRegistry.registerProp(descriptionEquationProp);
        propertyRegistry.registerProp(DesignPropertyFactory.createLocalizedProperty(descriptionEquationProp));
        break;
      // Every other operation gets type, short name and description with its localized companion.
      default:
        propertyRegistry.registerProp(typeProp);
        propertyRegistry.registerProp(typeIdProp);
        propertyRegistry.registerProp(descriptionEquationProp);
        propertyRegistry.registerProp(DesignPropertyFactory.createLocalizedProperty(descriptionEquationProp));
        break;
      }

    }

    /**
     * Tags changes of the TYPE property on this feature as "TypePropChanged".
     */
    public void addEventHandlers(ModelEventManager events, PropFeature feature) {
      events.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.TYPE.getName(), feature, "TypePropChanged", false);
    }

    @Override
    public void onPropertyEvent(PropertyEvent e, PropFeature feature) {
      // Each tagged type change is handed to a new OperationMigrator.
      if ("TypePropChanged".equals(e.getTag())) {
        (new OperationMigrator()).onPropertyEvent(e, feature);
      }

    }
  }

  /**
   * Advanced block where the integration order and frame appear only for the integration method.
   */
  public static class AdvancedProperties extends OperationBase {
    public AdvancedProperties() {
      super("advanced", "Advanced");
    }

    @Override
    protected void addProps(PropertySet pr, PropFeature feature) {
      // Defaults to "integration"; "summation" shows no further properties.
      ChoiceProperty method = new ChoiceProperty("method", "Method", "integration", new String[]{"integration", "summation"}, new String[]{"Integration", "Summation_over_nodes"});
      OneToOneEffect onoff = new OneToOneEffect(feature);
      // The OneToOneEffect is set up for the "method" property and its "integration" value, then
      // attached to the integration order.
      onoff.init("method", "integration");
      IntLowerBound limits = new IntLowerBound(1);
      Property order = new IntProperty("intorder", "Integration_order", 4, limits);
      order.addSideEffect(onoff);
      // The order is at least 1 and defaults to 4.
      method.registerProp("integration", order);
      ChoiceOptions options = new ChoiceOptions(new String[]{FrameType.geometry.name(), FrameType.material.name(), FrameType.spatial.name()}, new String[]{FrameType.geometry.descr(), FrameType.material.descr(), FrameType.spatial.descr()});
      // The frame defaults to the spatial frame and, like the order, appears only with
      // integration.
      method.registerProp("integration", new StringProp("frame", "Frame", FrameType.spatial.name(), options));
      pr.registerProp(method);
    }
  }

  /**
   * Space dimension and study type restrictions whose option sets depend on whether the feature is
   * a multiphysics interface.
   */
  public static class SelectionRestrictions extends OperationBase {
    public SelectionRestrictions() {
      super("restrictions", "Restrictions");
    }

    @Override
    protected void addProps(PropertySet pr, PropFeature feature) {
      // Starts as an empty set, which is what a non-multiphysics feature passes to both factories.
      KeyValuePair[] set = new KeyValuePair[0];
      if (OperationID.MULTIPHYSICS_INTERFACE.matches(feature)) {
        // A multiphysics interface offers intersection, union and custom.
        set = new KeyValuePair[]{PropValues.SelectionOperations.Intersection.toOperation(), PropValues.SelectionOperations.Union.toOperation(), PropValues.InheritCustomValue.Custom.toOperation()};
        // The first two pairs have "_of_interface_types" appended to their value; the pairs are
        // changed in place after toOperation returns them.
        set[0].value =   set[0].value + "_of_interface_types";
        set[1].value =   set[1].value + "_of_interface_types";
      } else {
        // Only features other than multiphysics interfaces get the space dimension restriction.
        pr.registerProp(DesignPropertyFactory.createSpaceDimensionProperty(true, "Allowed", set));
      }

      // The study type restriction is registered in both cases, with whatever set was chosen
      // above.
      pr.registerProp(DesignPropertyFactory.createStudyTypeProperty(true, "Allowed", feature, set));
    }
  }

  /**
   * Interface settings: a domain level for physics interfaces, the default frame, and a
   * three-column override matrix.
   */
  public static class InterfaceSettings extends OperationBase {
    public InterfaceSettings() {
      super("settings", "Settings");
    }

    @Override
    protected void addProps(PropertySet pr, PropFeature feature) {
      // Only PHYSICS_INTERFACE gets the domain level, defaulting to the domain level value.
      if (OperationID.PHYSICS_INTERFACE.matches(feature)) {
        pr.registerProp(DesignPropertyFactory.createDomainLevelProperty(false, new String[]{PropValues.DomainLevel.DOMAIN.getValue()}));
      }

      pr.registerProp(DesignPropertyFactory.createDefaultFrameProperty());
      // A three-column string matrix shown with the MATRIX_TABLE widget.
      Property matrix = new StringMatrixProp(PropertyID.OVERRIDE_MATRIX.getName(), PropertyID.OVERRIDE_MATRIX.getDescription(), 3);
      matrix.annotate().setWidgetType(IAnnotation.WidgetType.MATRIX_TABLE);
      pr.registerProp(matrix);
    }
  }

  /**
   * Space dimension and study type restrictions that can be inherited or customised.
   */
  public static class InheritRestrictions extends OperationBase {
    public InheritRestrictions() {
      super("restrictions", "Restrictions");
    }

    @Override
    protected void addProps(PropertySet pr, PropFeature feature) {
      // Both restrictions offer the same two options, inherit and custom.
      KeyValuePair[] set = new KeyValuePair[]{PropValues.InheritCustomValue.Inherit.toOperation(), PropValues.InheritCustomValue.Custom.toOperation()};
      pr.registerProp(DesignPropertyFactory.createSpaceDimensionProperty(true, "Allowed", set));
      pr.registerProp(DesignPropertyFactory.createStudyTypeProperty(true, "Allowed", feature, set));
    }
  }

  /**
   * Material property block: either a basic material property or a custom one with base
   * properties, unit and size, with size updates wired to both paths.
   */
  public static class MaterialProperty extends OperationBase {
    public MaterialProperty() {
      super("MaterialGroupParameter", "Material_property");
    }

    @Override
    protected void addProps(PropertySet pr, PropFeature feature) {
      // Defaults to "custom"; "basic" shows the physical quantity and "custom" the base
      // properties, unit and size.
      ChoiceProperty materialPropgroup = new ChoiceProperty(PropertyID.MATERIAL_TYPE.getName(), "Property_type", "custom", new String[]{"basic", "custom"}, new String[]{"Basic_material_property", "Custom_material_property"});
      // The list is indexed up to 3 below, so it must hold at least four properties.
      List<Property> phy = DesignPropertyFactory.createPhysicalQuantityProperty(true, feature);
      Property basic = phy.get(0);
      // The updater works on the SIZE and CUSTOM_SIZE properties, using the basic property's name
      // and the name of VariableDB.ApiRes.d.
      DimensionSizeUpdater updater = new DimensionSizeUpdater(feature, PropertyID.SIZE.getName(), PropertyID.CUSTOM_SIZE.getName(), basic.getName(), VariableDB.ApiRes.d.name());
      // One updater instance is attached to list entries 0, 1 and 3, so changing any of them runs
      // the same size update.
      basic.addSideEffect(updater);
      phy.get(1).addSideEffect(updater);
      phy.get(3).addSideEffect(updater);
      // Only the first list entry is shown under "basic".
      materialPropgroup.registerProp("basic", basic);

      // Base properties with an empty prefix and a "Description" default go under "custom".
      for (Property prop : DesignParameterUtil.createBaseProps(true, "", "Description", feature)) {
        materialPropgroup.registerProp("custom", prop);
      }

      ChoiceProperty unit = DesignPropertyFactory.createUnitProperty(feature, true);
      // The unit gets its own updater built without the extra name argument.
      unit.addSideEffect(new DimensionSizeUpdater(feature, PropertyID.SIZE.getName(), PropertyID.CUSTOM_SIZE.getName(), unit.getName()));
      // LinkedHashMap keeps the order scalar, vector, matrix, custom, in which the size choices
      // are passed on.
      Map<PropValues.ParameterSize, List<Property>> parVecMatProperties = new LinkedHashMap<>();
      parVecMatProperties.put(PropValues.ParameterSize.SCALAR, Collections.emptyList());
      parVecMatProperties.put(PropValues.ParameterSize.VECTOR, Collections.emptyList());
      parVecMatProperties.put(PropValues.ParameterSize.MATRIX, Collections.emptyList());
      // Only the custom size has an extra property, a size string defaulting to "1x1" with a size
      // hint.
      Property size = new StringProp(PropertyID.CUSTOM_SIZE.getName(), PropertyID.CUSTOM_SIZE.getDescription(), "1x1");
      size.annotate().setSizeHint();
      parVecMatProperties.put(PropValues.ParameterSize.CUSTOM, Arrays.asList(size));
      // Defaults to scalar.
      ChoiceProperty matrixGroup = DesignParameterUtil.createSizeProperty(parVecMatProperties, PropValues.ParameterSize.SCALAR, PropertyID.SIZE.getName(), PropertyID.SIZE.getDescription(), false, null, feature);
      // Switching back to "basic" reruns the updater with the basic property, so the size follows
      // that quantity again; switching to "custom" does nothing here.
      materialPropgroup.addSideEffect(new PropertyActivationListener() {
        public void activate(Property changed) {
          if (changed.getString().equals("basic")) {
            updater.activate(basic);
          }
        }
      });
      // The unit and size group are shown only under "custom".
      materialPropgroup.registerProp("custom", unit);
      materialPropgroup.registerProp("custom", matrixGroup);
      pr.registerProp(materialPropgroup);
    }
  }

  /**
   * Material list block with base properties, a domain-material flag and an extra items table,
   * plus rename handling.
   */
  public static class MaterialList extends OperationBase {
    public MaterialList() {
      super("materialList", "Material_list");
    }

    @Override
    protected void addProps(PropertySet pr, PropFeature feature) {
      // The base properties are registered through DesignParameterUtil with an empty prefix and a
      // "Description" default.
      DesignParameterUtil.registerBaseProps(pr, false, "", "Description", feature);
      pr.registerProp(new BooleanProp(PropertyID.ALLOW_DOMAIN_MATERIAL.getName(), PropertyID.ALLOW_DOMAIN_MATERIAL.getDescription(), true));
      StringMatrixProp table = new StringMatrixProp(PropertyID.EXTRA_ITEMS.getName(), PropertyID.EXTRA_ITEMS.getDescription(), 2);
      PropAnnotationInfo.TableInfo info = new PropAnnotationInfo.TableInfo(new String[]{"Name", "Description"});
      // The two-column table gets a header row, fixed width and visibility flags.
      info.setHeaderRow().setFixedWidth().setVisible();
      table.annotate().setTableInfo(info);
      table.annotate().setLabel(PropertyID.EXTRA_ITEMS.getDescription());
      pr.registerProp(table);
      // The localized companion follows the extra items table it is built from.
      pr.registerProp(DesignPropertyFactory.createLocalizedProperty(table));
    }

    /**
     * Tags changes of the NAME property on this feature as "UserInputRenamed".
     */
    public void addEventHandlers(ModelEventManager events, PropFeature entity) {
      events.addPropertyEventHandler(entity, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.NAME.getName(), entity, "UserInputRenamed", false);
    }

    @Override
    public void onPropertyEvent(PropertyEvent event, PropFeature entity) {
      // Each tagged rename is handed to a new RenameMigration.
      if ("UserInputRenamed".equals(event.getTag())) {
        (new RenameMigration()).handlePropertyChange(event, entity);
      }
    }
  }

  /**
   * Uses the tag and label of HiddenParameterOptions through its no-argument constructor, but
   * replaces its addProps instead of extending it.
   */
  public static class AnnotationDivider extends HiddenParameterOptions {

    /**
     * Registers the hide flag and hidden parameter group like HiddenParameterOptions, but uses the
     * material divider property, whose label depends on the operation.
     */
    @Override
    protected void addProps(PropertySet pr, PropFeature feature) {
      pr.registerProp(new BooleanProp(PropertyID.HIDE_WHEN_INACTIVE.getName(), PropertyID.HIDE_WHEN_INACTIVE.getDescription(), false));
      // The same card panel that HiddenParameterOptions builds.
      pr.registerProp(createHiddenParameterGroup());
      String label = PropertyID.ANNOTATION_ADD_DIVIDER_MATERIAL.getDescription();
      // Positions in the declaration order of the operation ids
      switch (OperationID.idOf(feature).ordinal()) {
        // Unlike the other switches here, this one compares the raw enum ordinal, so these two
        // labels follow whichever constants sit at positions 4 and 35.
        case 4:
          label = "Add_divider_above_the_feature_input";
          break;
        case 35:
          label = "Add_divider_above_the_material_list";
          break;
        default:
          break;
      }

      // Defaults to Off and uses only the OnOff values.
      ChoiceProperty prop = new ChoiceProperty(PropertyID.ANNOTATION_ADD_DIVIDER_MATERIAL.getName(), label, PropValues.OnOff.Off.getValue(), PropValues.OnOff.getLookup().getValues());
      // On shows a divider text, empty by default.
      prop.registerProp(PropValues.OnOff.On.getValue(), new StringProp(PropertyID.ANNOTATION_DIVIDER_TEXT.getName(), PropertyID.ANNOTATION_DIVIDER_TEXT.getDescription(), ""));
      pr.registerProp(prop);
    }
  }

	/**
	 * Outer job parameter names as a single-column table.
	 */
	public static class OuterJobParameters extends OperationBase {

		public OuterJobParameters() {
			super("jobparam", "Outer_job_parameters");
		}


		@Override
		protected void addProps(PropertySet reg, PropFeature feature) {
			// Starts with one empty name.
			Property prop = new StringArrayProp(PropertyID.JOB_PARAMETERS.getName(),PropertyID.JOB_PARAMETERS.getDescription(),new String[]{""});
			// The table's rows are editable.
			PropAnnotationInfo.TableInfo p = new PropAnnotationInfo.TableInfo(new String[]{"Parameter_names"});
			p.editableRows();
			prop.annotate().add(p);
			reg.registerProp(prop);
		}

	}

	/**
	 * Mesh size table prefilled from the default HAutoTable, one row per size description.
	 */
	public static class MeshSizeSuggestion extends OperationBase {

		public MeshSizeSuggestion() {
			super("meshBlock","Mesh_size_suggestion");
		}
		
		@Override
		protected void addProps(PropertySet reg, PropFeature feature) {
			// The number of descriptions sets the number of rows; each row has six columns.
			String[] sizeDescriptions = HAutoTable.getDescriptions();
			String[][] data = new String[sizeDescriptions.length][6];
			
			// Row i takes entry i+1 of the table, so entry 0 is not shown and the table must hold
			// at least one more entry than there are descriptions. Example: three descriptions
			// give rows 0 to 2 filled from entries 1 to 3.
			for (int i=0;i<data.length; ++i){
				// Column 0 holds the localized description.
				data[i][0]= FlLocale.getString(sizeDescriptions[i]);
				
				// Columns 1 to 5 hold hmaxfact, hminfact, hcurve, hgrad and hnarrow as text from
				// String.valueOf; each one reads getTable(3) of the DEFAULT predefined tables.
				double  hmaxfact =  HAutoTable.PredefinedTables.DEFAULT.getTable(3).hauto[i+1].getHmaxfact();
				data[i][1] = String.valueOf(hmaxfact);
				
				double  hminfact =  HAutoTable.PredefinedTables.DEFAULT.getTable(3).hauto[i+1].getHminfact();
				data[i][2] = String.valueOf(hminfact);
				 
				double  hcurve =  HAutoTable.PredefinedTables.DEFAULT.getTable(3).hauto[i+1].getHcurve();
				data[i][3] = String.valueOf(hcurve);
				
				double  hgrad =  HAutoTable.PredefinedTables.DEFAULT.getTable(3).hauto[i+1].getHgrad();
				data[i][4] = String.valueOf(hgrad);
				
				double  hnarrow =  HAutoTable.PredefinedTables.DEFAULT.getTable(3).hauto[i+1].getHnarrow();
				data[i][5] = String.valueOf(hnarrow);
			}
			
			// Column headers in the same order as the data columns.
			String[] descriptions = new String[]{"Size",
					"Maximum_element_size", 
					"Minimum_element_size",
					"Resolution_of_curvature",
					"Maximum_element_growth_rate",
					"Resolution_of_narrow_regions"};
			
			PropAnnotationInfo.TableInfo p = new PropAnnotationInfo.TableInfo(descriptions);
			// Only column 0 is read-only, so users can edit the five numbers but not the size
			// names.
			p.setEditableColumns(new boolean[]{false,true,true,true,true,true});
			
			// The prefilled matrix becomes the property's initial data.
			StringMatrixProp table = new StringMatrixProp(PropertyID.MESH_TABLE.getName(),PropertyID.MESH_TABLE.getDescription(),data);
			table.annotate().add(p);
			
			reg.registerProp(table);
		}
	}

	/**
	 * Renames the input subdefinitions of the feature after the named property.
	 */
	static class PropertyActivator implements PropertySideEffect {

		/**
		 * The feature whose child subdefinitions are renamed when the property changes.
		 */
		private PropFeature feature;
		
		public PropertyActivator(PropFeature feature) {
			this.feature = feature;
		}
		
		/**
		 * The NAME property of USER_INPUT and MATERIAL_PARAMETER declarations carries this effect.
		 */
		@Override
		public void activate(Property p) {
			// Iterates over the feature's children and changes only INPUT_SUBDEFINITION features.
			for(PropFeature subdef : feature.getFeature()) {
				if(OperationID.INPUT_SUBDEFINITION.matches(subdef)) {
					// Reads the new value once for each matching child.
					String defaultName = p.getString();
					// The expression always uses the variable prefix with the plain name, even
					// when the name itself gets the full-scope prefix.
					String expr = VariableProvider.Prefix.VARIABLE.getPrefix()+defaultName;
					// The full-scope prefix is added only when the child has PREF_FULLSCOPE and it
					// is true. Example: value "k", variable prefix P and full-scope prefix Q with
					// full scope on give NAME "Qk" and VARIABLE_EXPRESSION "Pk".
					if(subdef.hasProperty(PropertyID.PREF_FULLSCOPE.getName()) && subdef.getBoolean(PropertyID.PREF_FULLSCOPE.getName())) {
						defaultName = VariableProvider.Prefix.FULL_SCOPE.getPrefix()+defaultName;
					}
					// Both the child's name and its expression are overwritten.
					subdef.set(PropertyID.NAME.getName(), defaultName);
					subdef.set(PropertyID.VARIABLE_EXPRESSION.getName(),expr);
				}
			}
		}
	}
	
	/**
	 * Override rule table: each row is a type id, and the columns after the first say whether that
	 * type overrides the type of an earlier row.
	 */
	public static class OverrideRule extends OperationBase {

		public OverrideRule() {
			super("OverrideRule", "Override_rule");
		}

		@Override
		public void addProps(PropertySet reg, PropFeature feature) {

			// Three columns: a type id and two override flags.
			int columnsInTable = 3;
			StringMatrixProp propTable = new StringMatrixProp(PropertyID.OVERRIDE_MATRIX.getName(),PropertyID.OVERRIDE_MATRIX.getDescription(), columnsInTable);
			
			// Column 0 has an empty id; the other two take the first element of the first two rows
			// of PropValues.typeOptions.
			String[] columnIds = new String[columnsInTable];
			columnIds[0] = "";
			columnIds[1] = PropValues.typeOptions[0][0];
			columnIds[2] = PropValues.typeOptions[1][0];
			
			PropAnnotationInfo.TableInfo annotation = new PropAnnotationInfo.TableInfo(columnIds);
			
			// One object serves as both row factory and header provider, so new rows and headers
			// come from the same matrix.
			OverrideRuleTypeIds c = new OverrideRuleTypeIds(propTable,columnsInTable);
			annotation.rowFactory(c);
			annotation.setHeaderProvider(c);
			
			// Column 0, the type id, is the key column, and only it gets the custom descriptor.
			annotation.setKeyColumns(new int[]{0});
			annotation.setColumnDescriptor(new OverrideRuleDescriptor(),0);
			annotation.setHeight(200);
			
			// The initial rows come from PropValues.typeOptions.
			propTable.setStringMatrix(PropValues.typeOptions);
			
			propTable.annotate().add(annotation);
			
			reg.registerProp(propTable);
		}
		
		/**
		 * Creates rows with fresh type ids and computes headers from the matrix's current rows.
		 */
		private static class OverrideRuleTypeIds implements PropAnnotationInfo.TableInfo.HeaderProvider, PropAnnotationInfo.TableInfo.RowFactory {

			private StringMatrixProp matrix;
			private int size;
			
			public OverrideRuleTypeIds(StringMatrixProp matrix, int size) {
				super();
				this.matrix = matrix;
				this.size = size;
			}

			/**
			 * @return next free type identifier from id matrix
			 */
			private String nextTypeId() {
				// Scans column 0 of every row for ids of the form "type_id_" followed by a number.
				String[][] typeIds = this.matrix.getStringMatrix();
				String prefix = "type_id_";
				// Starting at -1 makes the first id "type_id_0" when no numbered id exists.
				int biggestId = -1;
				for (int i=0;i<typeIds.length;++i) {
					String id = typeIds[i][0];
					// Ids without the prefix are skipped.
					if(id.startsWith(prefix)) {
						try {
							// A suffix that is not a number throws NumberFormatException, which is
							// ignored, so such ids do not count.
							int nr = Integer.parseInt(id.substring(prefix.length()));
							if(nr>biggestId) {
								biggestId = nr;
							}
						} catch(NumberFormatException e) {
							//nothing to do
						}
					}
				}
				// One above the largest number: ids "type_id_0", "type_id_4" and "other" give
				// "type_id_5".
				return prefix+(biggestId+1);
			}	
			
			@Override
			public String[] createRow() {
				//Column values are default values when a new row is added
				String[] entry = new String[matrix.getStringMatrix()[0].length];
				// A new row has the width of the matrix's first row, so at least one row must
				// exist. Every cell starts as "off" and column 0 then gets a fresh id.
				Arrays.fill(entry, "off"); //Default
				entry[0] = nextTypeId();
				return entry;
			}

			/**
			 * Headers reflect the current rows, so adding a row renames the columns after it.
			 */
			@Override
			public String[] getHeaders() {
				String[][] table = matrix.getStringMatrix();
				// An empty matrix gives an array of size nulls.
				if(table.length>0) {
					String[] headers = new String[table[0].length];
					int rowAmount = table.length;
					//Column identifiers
					headers[0] = "Type_id";
					for(int i=1;i<headers.length;++i) {
						if(i-1<rowAmount) {
							// Column i names the type of row i-1. With rows "t0" and "t1" and
							// three columns the headers are "Type_id", "Overrides_x#t0" and
							// "Overrides_x#t1".
							headers[i] = "Overrides_x#"+table[i-1][0];
						} else {
							// Columns with no matching row are headed "#": with a single row "t0"
							// and three columns, the last header is "#".
							headers[i] = "#";
						}
					}
					return headers;
				} else {
					return new String[size];
				}
			}
			
		}

		/**
		 * Column settings for the override rule table.
		 */
		private static class OverrideRuleDescriptor implements PropAnnotationInfo.TableInfo.ColumnDescriptor {

			@Override
			public int getColumnWidth(int column){
				// Integer division gives column widths 250, 125 and 83 for columns 0, 1 and 2.
				return 250/(column+1);
			}

			@Override
			public boolean isReadOnly(int column){return false;}

			@Override
			public boolean isEnabled(int column){return true;}

			@Override
			public boolean isCheckBox(int column) {return false;}

			@Override
			public String getFormat(int column) {return "#type_id";}

			@Override
			public String getDefaultValue() {return "off";}

			@Override
			public boolean isComboBox(int column) {return false;}

			@Override
			public boolean isUnitColumn(int column) {return false;}

			/**
			 * The first two columns are fixed.
			 */
			@Override
			public int getFixedColumns() {return 2;}
			
			@Override
			public boolean isRemovable(int row) {
				// Row 0 cannot be removed, so the table keeps its first row.
				return row>0;
			}
			
		}

	}

	/**
	 * Declaration block whose properties depend on the operation type; user inputs and material
	 * parameters also rename their subdefinitions when their name changes.
	 */
	public static class Declaration extends OperationBase {
		public Declaration() {
			super("declaration", "Declaration");
		}

		@Override
		protected void addProps(PropertySet reg, PropFeature feature) {
			// Looks the operation up by its id string; the switch below tests the enum directly
			// and does not go through the switch table.
			OperationID id = OperationID.findById(feature.getOperationID());
			List<Property> nameProps;
			// Input groups get base properties without descriptions and with the "Group" prefix;
			// all others get descriptions and the "Input" prefix.
			if(OperationID.INPUT_GROUP.matches(feature)) {
				nameProps = DesignParameterUtil.createBaseProps(false,"Group","", feature);
			} else {
				nameProps = DesignParameterUtil.createBaseProps(true,"Input","Description", feature);
			}
			// One activator serves both the USER_INPUT and MATERIAL_PARAMETER branches.
			PropertyActivator activator = new PropertyActivator(feature);
			switch(id) {
			case USER_INPUT: {
				for(Property prop : nameProps) {
					reg.registerProp(prop);
				}
				
				// Fetched from the registry after registration, so the base properties must
				// include NAME.
				reg.getProperty(PropertyID.NAME.getName()).addSideEffect(activator);
				
				// The first physical-quantity property is registered; the updater goes on the
				// first two list entries.
				List<Property> props = DesignPropertyFactory.createPhysicalQuantityProperties(feature, false);
				Property quantity = props.get(0);
				
				// Uses the quantity's name to keep SIZE and CUSTOM_SIZE in line with it.
				DimensionSizeUpdater updater = new DimensionSizeUpdater(feature, PropertyID.SIZE.getName(), PropertyID.CUSTOM_SIZE.getName(), quantity.getName());
				quantity.addSideEffect(updater);
				props.get(1).addSideEffect(updater);
				
				// The input's array type and sizes, its defaults and its valid values, which its
				// compilation reads.
				reg.registerProp(quantity);
				// Parameter levels are registered after the quantity.
				reg.registerProp(DesignParameterUtil.createParameterLevels(feature));
				
				break;
			}
			case INPUT_GROUP:
				for(Property prop : nameProps) {
					reg.registerProp(prop);
				}
				// Groups get their base properties and a members list, with no rename activator.
				reg.registerProp(DesignPropertyFactory.createGroupMembersProperty(feature));
				break;
			case FEATURE_INPUT:
				// Feature inputs register only the expression and none of the base properties
				// built above.
				reg.registerProp(DesignParameterUtil.createExpressionProperty(feature));
				break;
			case MATERIAL_PARAMETER:
				for(Property prop : nameProps) {
					reg.registerProp(prop);
				}
				// Material parameters rename their subdefinitions like user inputs, and also get a
				// unit and links.
				reg.getProperty(PropertyID.NAME.getName()).addSideEffect(activator);
				
				// Unit and links follow the name properties; the links use the feature's link
				// type.
				reg.registerProp(DesignPropertyFactory.createUnitProperty(feature, true));
				reg.registerProp(DesignPropertyFactory.createLinksProperty(feature, DesignLinkUtil.getLinkType(feature)));
				break;
			
			default:
				break;
			}
			
			
		}
		
		public void addEventHandlers(ModelEventManager eventManager, PropFeature feature) {
			OperationID id = OperationID.idOf(feature);
			// Every operation except INPUT_GROUP gets the rename handler on NAME.
			if(!OperationID.INPUT_GROUP.equals(id)) {
				eventManager.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.NAME.getName(),  feature, USER_INPUT_RENAMED, false);
			}
		}
		
		/**
		 * The tag shared by addEventHandlers and onPropertyEvent.
		 */
		private static final String USER_INPUT_RENAMED = "UserInputRenamed";
		
		/**
		 * Handles the renaming of the user input.
		 */
		@Override
		public void onPropertyEvent(PropertyEvent event, PropFeature feature) {
			String tag = event.getTag();
			// A tagged rename is handed to a new RenameMigration.
			if(USER_INPUT_RENAMED.equals(tag)) {
				new RenameMigration().handlePropertyChange(event, feature);
			}
		}
	}

	/**
	 * Dependent variable block with the same layout choice as DependentVariable.
	 */
	public static class DependentVariableUserDef extends OperationBase {
		public DependentVariableUserDef() {
			super("Dependent_variable", "Dependent_variable");
		}
		@Override
		protected void addProps(PropertySet propReg, PropFeature op) {
			// The name is validated by a VariableNameCheck, while DependentVariable uses the
			// default checks.
			Property nameProp = new StringProp(PropertyID.NAME.getName(),
					"Variable_" + PropertyID.NAME.getDescription().toLowerCase(Locale.ENGLISH),
					"name", new VariableNameCheck());
			ChoiceProperty fieldIdProp = DesignPropertyFactory.createFieldIdProperty(op);
			Property unitProp = DesignPropertyFactory.createPhysicalQuantityProperties(op, true).get(0);
			if (OperationID.COEFFICIENT_FORM.matches(op)) {
				propReg.registerProp(fieldIdProp);
				propReg.registerProp(unitProp);
			} else {
				propReg.registerProp(nameProp);
			}
		}
	}

	/**
	 * GUI options for parameters: hide when inactive, a card panel of annotation options, and an
	 * optional divider text.
	 */
	public static class HiddenParameterOptions extends OperationBase {
		public HiddenParameterOptions() {
			super("GUIoption", "GUI_options");
		}

		/**
		 * Registers the hide flag, the annotation panel and the user-input divider in that order.
		 */
		@Override
		protected void addProps(final PropertySet propReg, PropFeature op) {
			Property hideWhenInactive = new BooleanProp(PropertyID.HIDE_WHEN_INACTIVE.getName(),
					PropertyID.HIDE_WHEN_INACTIVE.getDescription(), false);
			propReg.registerProp(hideWhenInactive);
			ChoiceProperty hiddenParamGroup = createHiddenParameterGroup();
			propReg.registerProp(hiddenParamGroup);
			// Defaults to Off; On shows a divider text.
			ChoiceProperty addDividerGroup = new ChoiceProperty(PropertyID.ANNOTATION_ADD_DIVIDER_USER_INPUT.getName(),
					PropertyID.ANNOTATION_ADD_DIVIDER_USER_INPUT.getDescription(),
					PropValues.OnOff.Off.getValue(), PropValues.OnOff.getLookup().getValues());
			Property text = new StringProp(PropertyID.ANNOTATION_DIVIDER_TEXT.getName(),
					PropertyID.ANNOTATION_DIVIDER_TEXT.getDescription(), "");
			addDividerGroup.registerProp(PropValues.OnOff.On.getValue(), text);
			propReg.registerProp(addDividerGroup);
		}
		/**
		 * Protected so AnnotationDivider can reuse it. Builds a card panel, defaulting to Edit,
		 * with five cards; each card shows the no-description and no-symbol flags, Vector adds
		 * coordinate labels and vector components, Matrix adds matrix components, and Custom adds
		 * matrix symmetry.
		 */
		protected ChoiceProperty createHiddenParameterGroup() {
			ChoiceProperty propPanel = new ChoiceProperty(PropertyID.ANNOTATION_HIDDEN_GROUP.getName(),
					PropertyID.ANNOTATION_HIDDEN_GROUP.getDescription(),
					PropValues.HiddenParameterAnnotationGroup.Edit.getValue(),
					PropValues.HiddenParameterAnnotationGroup.getDescrs(),
					PropValues.HiddenParameterAnnotationGroup.getValues());
			// Shown as a card panel, so only the card for the current value is visible.
			propPanel.annotate().setWidgetType(IAnnotation.WidgetType.CARD_PANEL);

			Property noDescr = new BooleanProp(PropertyID.ANNOTATION_NO_DESCR.getName(),
					PropertyID.ANNOTATION_NO_DESCR.getDescription(), false);
			Property noSymbol = new BooleanProp(PropertyID.ANNOTATION_NO_SYMBOL.getName(),
					PropertyID.ANNOTATION_NO_SYMBOL.getDescription(), false);
			Property noCoordLabels = new BooleanProp(PropertyID.ANNOTATION_NO_COORD_LABELS.getName(),
					PropertyID.ANNOTATION_NO_COORD_LABELS.getDescription(), false);
			// Vector and matrix components default to InPlane.
			Property vectorComps = new StringProp(PropertyID.ANNOTATION_VECTOR_COMPS.getName(), PropertyID.ANNOTATION_VECTOR_COMPS.getDescription(),
					PropValues.VectorShowComponents.InPlane.getValue(),
					new ChoiceOptions(PropValues.VectorShowComponents.getDescrs(), PropValues.VectorShowComponents.getValues()));
			Property matrixComps = new StringProp(PropertyID.ANNOTATION_MATRIX_COMPS.getName(), PropertyID.ANNOTATION_MATRIX_COMPS.getDescription(),
					PropValues.MatrixShowComponents.InPlane.getValue(),
					new ChoiceOptions(PropValues.MatrixShowComponents.getDescrs(), PropValues.MatrixShowComponents.getValues()));
			PropertySet panelGroupPropReg;
			// Gets the property set of the Edit card; each following block registers into the card
			// fetched just before it.
			panelGroupPropReg = propPanel.getPropSet(PropValues.HiddenParameterAnnotationGroup.Edit.getValue());
			 panelGroupPropReg.registerProp(noDescr);
			 panelGroupPropReg.registerProp(noSymbol);
			// The same two flag objects are registered in every card, so they keep one value
			// whichever card is chosen.
			panelGroupPropReg = propPanel.getPropSet(PropValues.HiddenParameterAnnotationGroup.ComboBox.getValue());
			 panelGroupPropReg.registerProp(noDescr);
			 panelGroupPropReg.registerProp(noSymbol);
			// The Vector card alone adds coordinate labels and vector components.
			panelGroupPropReg = propPanel.getPropSet(PropValues.HiddenParameterAnnotationGroup.Vector.getValue());
			 panelGroupPropReg.registerProp(noDescr);
			 panelGroupPropReg.registerProp(noSymbol);
			 panelGroupPropReg.registerProp(noCoordLabels);
			 panelGroupPropReg.registerProp(vectorComps);
			// The Matrix card adds matrix components.
			panelGroupPropReg = propPanel.getPropSet(PropValues.HiddenParameterAnnotationGroup.Matrix.getValue());
			 panelGroupPropReg.registerProp(noDescr);
			 panelGroupPropReg.registerProp(noSymbol);
			 panelGroupPropReg.registerProp(matrixComps);
			// Still points at the Custom card when matrixSymmetry is registered below, so the
			// symmetry shows only there.
			panelGroupPropReg = propPanel.getPropSet(PropValues.HiddenParameterAnnotationGroup.Custom.getValue());
			 panelGroupPropReg.registerProp(noDescr);
			 panelGroupPropReg.registerProp(noSymbol);
			// Defaults to Anisotropic.
			Property matrixSymmetry = new StringProp(PropertyID.ANNOTATION_MATRIX_SYMMETRY.getName(),
					PropertyID.ANNOTATION_MATRIX_SYMMETRY.getDescription(),
					PropValues.MatrixSymmetry.Anisotropic.getValue(),
					new ChoiceOptions(PropValues.MatrixSymmetry.getDescrs(), PropValues.MatrixSymmetry.getValues()));
			 panelGroupPropReg.registerProp(matrixSymmetry);
			return propPanel;
		}
	}

	public static class GuiLayoutOptions extends OperationBase {
		@Override
		public boolean isOneCol() {
			return true;
		}

		public GuiLayoutOptions() {
			super("GUIoption", "GUI_options");
		}

		/**
		 * The layout choice has a property set for each layout; the divider and image groups are
		 * the same objects in several of them.
		 */
		@Override
		protected void addProps(final PropertySet propReg, PropFeature catInputs) {
			// Defaults to Card.
			ChoiceProperty guiLayout = new ChoiceProperty(PropertyID.GROUP_GUI_LAYOUT.getName(),
					PropertyID.GROUP_GUI_LAYOUT.getDescription(),
					PropValues.GUILayout.Card.getValue(),
					PropValues.GUILayout.getDescrs(),
					PropValues.GUILayout.getValues());
			propReg.registerProp(guiLayout);

			// Defaults to Off; On shows a divider text.
			ChoiceProperty addDividerGroup = new ChoiceProperty(PropertyID.ANNOTATION_ADD_DIVIDER_GROUP.getName(),
					PropertyID.ANNOTATION_ADD_DIVIDER_GROUP.getDescription(),
					PropValues.OnOff.Off.getValue(), PropValues.OnOff.getLookup().getValues());
			Property autoText = new StringProp(PropertyID.ANNOTATION_DIVIDER_TEXT.getName(),
					PropertyID.ANNOTATION_DIVIDER_TEXT.getDescription(), "");
			addDividerGroup.registerProp(PropValues.OnOff.On.getValue(), autoText);

			// Defaults to Off; On shows an image path.
			ChoiceProperty includeImageGroup = new ChoiceProperty(PropertyID.INCLUDE_IMAGE.getName(),
					PropertyID.INCLUDE_IMAGE.getDescription(), PropValues.OnOff.Off.getValue(),
					PropValues.OnOff.getLookup().getValues());
			Property fp = new StringProp(PropertyID.IMAGE.getName(),
					PropertyID.IMAGE.getDescription(), "");
			// The image can be browsed among FlFileTypes.IMAGE_TYPES.
			fp.annotate().setBrowse("Select image",
					PropAnnotationInfo.BrowseOperation.OPEN, FlFileTypes.IMAGE_TYPES);
			includeImageGroup.registerProp(PropValues.OnOff.On.getValue(), fp);

			PropertySet panelGroupsPropReg;

			// Card: hide when inactive, divider and image.
			panelGroupsPropReg = guiLayout.getPropSet(PropValues.GUILayout.Card.getValue());
			panelGroupsPropReg.registerProp(new BooleanProp(PropertyID.HIDE_WHEN_INACTIVE.getName(),
					PropertyID.HIDE_WHEN_INACTIVE.getDescription(), false));
			panelGroupsPropReg.registerProp(addDividerGroup);
			panelGroupsPropReg.registerProp(includeImageGroup);

			// Stack: divider only.
			guiLayout.registerProp(PropValues.GUILayout.Stack.getValue(), addDividerGroup);

			// Array: optional explicit length, vector components, divider and image.
			panelGroupsPropReg = guiLayout.getPropSet(PropValues.GUILayout.Array.getValue());
				ChoiceProperty explArrayLength = new ChoiceProperty(PropertyID.EXPLICIT_ARRAY_LENGTH.getName(),
						PropertyID.EXPLICIT_ARRAY_LENGTH.getDescription(), PropValues.OnOff.Off.getValue(), PropValues.OnOff.getLookup().getValues());
				// The length is at least 1, defaults to 3, and is shown only when explicit length
				// is On.
				Property l = new IntProperty(PropertyID.GROUP_ARRAY_LENGTH.getName(), PropertyID.GROUP_ARRAY_LENGTH.getDescription(), 3, new IntLowerBound(1));
				explArrayLength.registerProp(PropValues.OnOff.On.getValue(), l);
			 panelGroupsPropReg.registerProp(explArrayLength);
			panelGroupsPropReg.registerProp(new StringProp(PropertyID.ANNOTATION_VECTOR_COMPS.getName(),
					PropertyID.ANNOTATION_VECTOR_COMPS.getDescription(),
					PropValues.VectorShowComponents.All.getValue(),
					new ChoiceOptions(PropValues.VectorShowComponents.getDescrs(), PropValues.VectorShowComponents.getValues())));
			panelGroupsPropReg.registerProp(addDividerGroup);
			panelGroupsPropReg.registerProp(includeImageGroup);

			// Radio: divider and image.
			guiLayout.registerProp(PropValues.GUILayout.Radio.getValue(), addDividerGroup);
			guiLayout.registerProp(PropValues.GUILayout.Radio.getValue(), includeImageGroup);

			// Table: height, row options, headers and column settings, then divider and image.
			panelGroupsPropReg = guiLayout.getPropSet(PropValues.GUILayout.Table.getValue());
				// Defaults to 250 with a lower bound of -1.
				Property tabHeight = new IntProperty(PropertyID.TABLE_HEIGHT.getName(),
					PropertyID.TABLE_HEIGHT.getDescription(), 250, new IntLowerBound(-1));
			 panelGroupsPropReg.registerProp(tabHeight);
			 panelGroupsPropReg.registerProp(new BooleanProp(PropertyID.TABLE_AUTO_ADD_ROWS.getName(),
						PropertyID.TABLE_AUTO_ADD_ROWS.getDescription(), false));
				// User-added rows get their state from AutoAddRowsProvider, and their allowed
				// values depend on TABLE_AUTO_ADD_ROWS.
				BooleanProp userAddRows = new BooleanProp(PropertyID.TABLE_ADD_ROWS.getName(),
						PropertyID.TABLE_ADD_ROWS.getDescription(), false, false);
				userAddRows.annotate().setStateProvider(new MaterialInputOperation.AutoAddRowsProvider(catInputs));
				userAddRows.getCheck().setAllowedValuesDependProps(new String[] { PropertyID.TABLE_AUTO_ADD_ROWS.getName() });
			 panelGroupsPropReg.registerProp(userAddRows);
				BooleanProp deleteRows = new BooleanProp(PropertyID.TABLE_DELETE_ROWS.getName(),
						PropertyID.TABLE_DELETE_ROWS.getDescription(), false, false);
				deleteRows.annotate().setStateProvider(new MaterialInputOperation.AutoAddRowsProvider(catInputs));
				deleteRows.getCheck().setAllowedValuesDependProps(new String[] { PropertyID.TABLE_AUTO_ADD_ROWS.getName() });
			 panelGroupsPropReg.registerProp(deleteRows);
			panelGroupsPropReg.registerProp(new BooleanProp(PropertyID.TABLE_UP_DOWN.getName(),
					PropertyID.TABLE_UP_DOWN.getDescription(), false));
			panelGroupsPropReg.registerProp(new BooleanProp(PropertyID.TABLE_LOAD_SAVE.getName(),
					PropertyID.TABLE_LOAD_SAVE.getDescription(), false));

			// Defaults to description headers; Manual shows an editable header list.
			ChoiceProperty autoHeadersGroup = new ChoiceProperty(PropertyID.TABLE_AUTO_HEADERS.getName(),
					PropertyID.TABLE_AUTO_HEADERS.getDescription(),
					PropValues.TableHeaders.Descr.getValue(),
					PropValues.TableHeaders.getDescrs(), PropValues.TableHeaders.getValues());
			autoHeadersGroup.addSideEffect(new MaterialInputOperation.TableHeadersActivator(catInputs));
			// Both the header choice and the manual header list call TableHeadersActivator when
			// changed.
			StringArrayProperty manualHeader = new StringArrayProperty(PropertyID.TABLE_HEADERS.getName(),
					PropertyID.TABLE_HEADERS.getDescription(), new String[]{});
			manualHeader.addSideEffect(new MaterialInputOperation.TableHeadersActivator(catInputs));
			manualHeader.annotate().setTableLayout(new PropAnnotationInfo.TableLayout(new String[] { "Headers" }).height(100));
			autoHeadersGroup.registerProp(PropValues.TableHeaders.Manual.getValue(), manualHeader);
			panelGroupsPropReg.registerProp(autoHeadersGroup);

			// The read-only header list carries the column-settings table set up below.
			StringArrayProperty headers = new StringArrayProperty(PropertyID.TABLE_HEADERS_READ_ONLY.getName(),
					PropertyID.TABLE_HEADERS_READ_ONLY.getDescription(), new String[]{});
			 headers.annotate().setReadOnly();
			 panelGroupsPropReg.registerProp(headers);
			// Widths are non-negative and hidden; they show as a column of the header table.
			IntArrayProp widths = new IntArrayProp(PropertyID.TABLE_WIDTHS.getName(),
					PropertyID.TABLE_WIDTHS.getDescription(), new int[]{}, new IntLowerBound(0));
			 widths.annotate().hide();
			 panelGroupsPropReg.registerProp(widths);
			// The editable, variable, expression and synchronized lists accept only OnOff values
			// and are hidden, being edited as columns of the header table.
			StringArrayProperty editable = new StringArrayProperty(PropertyID.TABLE_EDITABLE.getName(),
					PropertyID.TABLE_EDITABLE.getDescription(), new String[]{}, PropValues.OnOff.getLookup().toAllowedValues());
			 editable.annotate().hide();
			 panelGroupsPropReg.registerProp(editable);
			StringArrayProperty variable = new StringArrayProperty(PropertyID.TABLE_VARIABLE.getName(),
					PropertyID.TABLE_VARIABLE.getDescription(), new String[]{}, PropValues.OnOff.getLookup().toAllowedValues());
			 variable.annotate().hide();
			 panelGroupsPropReg.registerProp(variable);
			StringArrayProperty expression = new StringArrayProperty(PropertyID.TABLE_EXPRESSION.getName(),
					PropertyID.TABLE_EXPRESSION.getDescription(), new String[]{}, PropValues.OnOff.getLookup().toAllowedValues());
			 expression.annotate().hide();
			 panelGroupsPropReg.registerProp(expression);
			StringArrayProperty synchronizedProp = new StringArrayProperty(PropertyID.TABLE_SYNCHRONIZED.getName(),
					PropertyID.TABLE_SYNCHRONIZED.getDescription(), new String[]{}, PropValues.OnOff.getLookup().toAllowedValues());
			 synchronizedProp.annotate().hide();
			 panelGroupsPropReg.registerProp(synchronizedProp);
			// The read-only headers property shows all column properties in one table
			PropAnnotationInfo.TableLayout pi = new PropAnnotationInfo.TableLayout(new String[] { "Columns",
							PropertyID.TABLE_WIDTHS.getDescription(),
							PropertyID.TABLE_EDITABLE.getDescription(),
							PropertyID.TABLE_VARIABLE.getDescription(),
							PropertyID.TABLE_EXPRESSION.getDescription(),
							PropertyID.TABLE_SYNCHRONIZED.getDescription() });
				// Maps each property to one column: headers 0, widths 1, editable 2, variable 3,
				// expression 4, synchronized 5.
				pi.assignColumns(PropertyID.TABLE_HEADERS_READ_ONLY.getName(), new int[] { 0 });
				pi.assignColumns(PropertyID.TABLE_WIDTHS.getName(), new int[] { 1 });
				pi.assignColumns(PropertyID.TABLE_EDITABLE.getName(), new int[] { 2 });
				pi.assignColumns(PropertyID.TABLE_VARIABLE.getName(), new int[] { 3 });
				pi.assignColumns(PropertyID.TABLE_EXPRESSION.getName(), new int[] { 4 });
				pi.assignColumns(PropertyID.TABLE_SYNCHRONIZED.getName(), new int[] { 5 });
				// Every column except the headers can be edited.
				pi.editableColumns(new boolean[] { false, true, true, true, true, true });
				// Columns 2 to 5 are check boxes; the widths column is not.
				pi.setCheckBoxColumns(new boolean[] { false, false, true, true, true, true });
				pi.height(150);
			// Attached to the read-only headers, which therefore display the whole column-settings
			// table.
			headers.annotate().setTableLayout(pi);
			panelGroupsPropReg.registerProp(addDividerGroup);
			panelGroupsPropReg.registerProp(includeImageGroup);
		}
	}

	/**
	 * Physical quantity block: base properties with a checked name, a unit with its parsed
	 * dimensions, and a size choice.
	 */
	public static class PhysicalQuantity2 extends OperationBase {
		public PhysicalQuantity2() {
			super("PhysicalQuantity", "Physical_quantity");
		}

		@Override
		protected void addProps(PropertySet propReg, PropFeature op) {

			// Base properties with descriptions and an empty prefix.
			List<Property> baseProps = DesignParameterUtil.createBaseProps(true, "", "Description", op);
			for (Property prop : baseProps) {
				// The NAME property is swapped for one checked by PhysicalQuantityNameValidator,
				// default "name"; the others are registered as built.
				if (prop.getName().equals(PropertyID.NAME.getName())) {
					FeatureOptions.PhysicalQuantityNameValidator validator = new FeatureOptions.PhysicalQuantityNameValidator(op);
					prop = new StringProp(PropertyID.NAME.getName(), PropertyID.NAME.getDescription(), "name", validator);
				}
				propReg.registerProp(prop);
			}

			// The unit defaults to "m" and is checked by UnitExpressionValidator.
			FeatureOptions.UnitExpressionValidator quantityValidator = new FeatureOptions.UnitExpressionValidator(op);
			Property unitProp = new StringProp(PropertyID.UNIT.getName(), PropertyID.UNIT.getDescription(), "m",
					quantityValidator);
			// The UnitParser side effect is attached to the unit property.
			unitProp.addSideEffect(new DesignPropertyActions.UnitParser(op));
			propReg.registerProp(unitProp);

			// Default unit "m": exponent 1 for the first base dimension
			int[] defaultDimensions = new int[BaseDimensions.NUM_DIMENSIONS];
			defaultDimensions[0] = 1;
			// Hidden array of NUM_DIMENSIONS entries, which starts in step with the default unit.
			Property dimProp = new IntArrayProp(PropertyID.PARSED_UNIT.getName(), PropertyID.PARSED_UNIT.getDescription(), defaultDimensions);
			dimProp.annotate().hide();
			propReg.registerProp(dimProp);

			// LinkedHashMap keeps the order scalar, vector, matrix, custom.
			LinkedHashMap<PropValues.ParameterSize, List<Property>> sizeProps = new LinkedHashMap<>();
			sizeProps.put(PropValues.ParameterSize.SCALAR, Collections.emptyList());
			sizeProps.put(PropValues.ParameterSize.VECTOR, Collections.emptyList());
			sizeProps.put(PropValues.ParameterSize.MATRIX, Collections.emptyList());
			// Only the custom size has an extra property, made by createCustomSizeProp.
			Property customSizeProp = DesignParameterUtil.createCustomSizeProp();
			sizeProps.put(PropValues.ParameterSize.CUSTOM, Arrays.asList(customSizeProp));
			// Defaults to scalar.
			Property cSize = DesignParameterUtil.createSizeProperty(sizeProps, PropValues.ParameterSize.SCALAR, PropertyID.SIZE.getName(), PropertyID.SIZE.getDescription(), false, null, op);
			propReg.registerProp(cSize);
		}
	}

  /**
   * Physics area block: unique name, description, icon, weight, and a hidden parent area.
   */
  public static class PhysicsAreaProps extends OperationBase {
    public PhysicsAreaProps() {
      super("PhysicsArea", "Physics_area_settings");
    }

    @Override
    protected void addProps(PropertySet model, PropFeature f) {
      // The name starts empty and must be unique among the design's physics names.
      PhysicsAreaProps.UniqueAreaNameCheck nameChecker = new PhysicsAreaProps.UniqueAreaNameCheck(f);
      StringProp namep =
          new StringProp(
              PropertyID.NAME.getName(),
              PropertyID.NAME.getDescription(),
              "",
              nameChecker);
      model.registerProp(namep);
      StringProp descp =
          new StringProp(
              PropertyID.DESCRIPTION.getName(),
              PropertyID.DESCRIPTION.getDescription(),
              "Description");
      model.registerProp(descp);
      model.registerProp(DesignPropertyFactory.createLocalizedProperty(descp));

      // The icon defaults to "physics.png" and can be browsed among image and all files.
      Property icopnp =
          new StringProp(
              PropertyID.ICON.getName(),
              PropertyID.ICON.getDescription(),
              "physics.png");
      icopnp.annotate()
          .setBrowse(
              "Select icon",
              PropAnnotationInfo.BrowseOperation.OPEN,
              new FlFileTypes.Type[] {FlFileTypes.Type.IMAGE, FlFileTypes.Type.ALL});

      model.registerProp(icopnp);
      // The weight defaults to 2.0.
      model.registerProp(
          new DoubleProp(
              PropertyID.WEIGHT.getName(),
              PropertyID.WEIGHT.getDescription(),
              2.0));
      // The parent defaults to "Physics" and is hidden.
      PhysicsAreaProps.PhysicsNameCheck physicsNameChecker =
          new PhysicsAreaProps.PhysicsNameCheck(f);
      Property parentPhysicsp =
          new StringProp(
              PropertyID.PARENT.getName(),
              PropertyID.PARENT.getDescription(),
              "Physics",
              physicsNameChecker);
      parentPhysicsp.annotate().hidden();
      model.registerProp(parentPhysicsp);
    }

    /**
     * Accepts empty, unchanged or unused valid names.
     */
    private static class UniqueAreaNameCheck extends PropValidator {
      private PropFeature feature;

      public UniqueAreaNameCheck(PropFeature feat) {
        this.feature = feat;
      }

      @Override
      public boolean isValid(String val) {
        // An empty name is accepted.
        if (val.length() == 0) {
          return true;
        } else if (val.equals(this.feature.getString(PropertyID.NAME.getName()))) {
          return true;
        } else {
          Collection physicsNames =
              DesignPhysicsUtil.getPhysicsNames((Design) this.feature.getModel());
          // Any name already used by a physics in the design is rejected; others must pass
          // StringUtil.isValidName. Example: with "heat" in use and current name "a", "heat" fails
          // and "a" passes.
          return physicsNames.contains(val) ? false : com.zentaria.util.methods.StringUtil.isValidName(val);
        }
      }

      @Override
      public String[] describeValid() {
        return new String[] {"A_unique_physics_area_name"};
      }
    }

    /**
     * Parent check: non-empty and not the feature's own name.
     */
    private static class PhysicsNameCheck extends PropValidator {
      private PropFeature feature;

      public PhysicsNameCheck(PropFeature feat) {
        this.feature = feat;
      }

      @Override
      public boolean isValid(String val) {
        // Null or empty is rejected.
        if (val != null && val.length() != 0) {
          // "Physics" is always accepted, even when the feature itself is named "Physics".
          if ("Physics".equals(val)) {
            return true;
          } else {
            // The feature's own name is rejected so an area cannot be its own parent: with name
            // "area1", "area1" fails while "x" passes.
            return val.equals(this.feature.getString(PropertyID.NAME.getName())) ? false : true;
          }
        } else {
          return false;
        }
      }

      @Override
      public String[] describeValid() {
        return new String[] {"A_physics_area_name"};
      }
    }
  }

  /**
   * A selection limited to "empty" or "all", defaulting to "all".
   */
  public static class SelectionProps extends OperationBase {
    public SelectionProps() {
      super("Selection_declaration", "Selection");
    }

    @Override
    protected void addProps(PropertySet model, PropFeature f) {
      ChoiceOptions selectChoices =
          new ChoiceOptions(
              new String[] {"empty", "all"},
              new String[] {"Empty", "All_entities_in_physics"});
      model.registerProp(
          new StringProp(
              PropertyID.SELECTION.getName(),
              PropertyID.SELECTION.getDescription(),
              "all",
              selectChoices));
    }
  }

  /**
   * Preference block for variables and inputs, chosen by operation type through the switch table.
   */
  public static class CodeMap extends OperationBase {
    private static int[] codes;

    public CodeMap(String name) {
      super("preferences", name);
    }

    @Override
    protected void addProps(PropertySet model, PropFeature f) {
      // Looked up by the operation id string.
      OperationID opId = OperationID.findById(f.getOperationID());

      ChoiceProperty zeroOutp = DesignPropertyFactory.createZeroOutProperty();
      BooleanProp addProp =
          new BooleanProp(
              PropertyID.PREF_ADD.getName(),
              PropertyID.PREF_ADD.getDescription(),
              false);
      BooleanProp plotProp =
          new BooleanProp(
              PropertyID.PREF_PLOT.getName(),
              PropertyID.PREF_PLOT.getDescription(),
              true);
      // Only DEPENDENT_VARIABLE_DECLARATION defaults the announce choice to On.
      boolean isDependent = opId.equals(OperationID.DEPENDENT_VARIABLE_DECLARATION);

      String pref = isDependent ? PropValues.OnOff.On.getValue() : PropValues.OnOff.Off.getValue();
      ChoiceProperty announcep =
          new ChoiceProperty(
              PropertyID.PREF_ANNOUNCE.getName(),
              PropertyID.PREF_ANNOUNCE.getDescription(),
              pref,
              PropValues.OnOff.getLookup().toAllowedValues());
      StringProp annoTagp =
          new StringProp(
              PropertyID.PREF_ANNOUNCE_TAG.getName(),
              PropertyID.PREF_ANNOUNCE_TAG.getDescription(),
              "");
      // Turning announce on shows a tag string, empty by default.
      announcep.registerProp(PropValues.OnOff.On.getValue(), annoTagp);
      // Full scope is off by default and is registered only for some input subdefinitions.
      Property fullScopep =
          new BooleanProp(
              PropertyID.PREF_FULLSCOPE.getName(),
              PropertyID.PREF_FULLSCOPE.getDescription(),
              false);
      BooleanProp rhsp =
          new BooleanProp(
              PropertyID.PREF_RHS.getName(),
              PropertyID.PREF_RHS.getDescription(),
              false);
      StringMatrixProp extraInputs =
          new StringMatrixProp(
              PropertyID.EXTRA_ITEMS.getName(),
              PropertyID.EXTRA_ITEMS.getDescription(),
              2);
      // Two-column Name/Description table, width 200, with both columns editable and rows that can
      // be added and deleted.
      PropAnnotationInfo.TableInfo annot =
          new PropAnnotationInfo.TableInfo(new String[] {"Name", "Description"})
              .width(200)
              .columnWidths(new int[] {40, 40})
              .setEditableColumns(new boolean[] {true, true})
              .enableAddRows()
              .enableDeleteRows();
      annot.setAutoResize();
      extraInputs.annotate().table(annot);
      extraInputs.annotate().allowRowEdit();

      // The parent feature decides which options an input subdefinition gets.
      PropFeature pf = PropFeatureUtil.getParentFeature(f);
      // The case labels are values from getOperationIdSwitchTable() indexed by the operation's
      // ordinal, not the ordinals themselves, so adding or reordering OperationID constants only
      // changes behaviour through that table.
      switch (getOperationIdSwitchTable()[opId.ordinal()]) {
        // 215 is VARIABLE_DECLARATION: add and right-hand side flags, then it falls through to
        // plot and announce.
        case 215:
          model.registerProp(addProp);
          model.registerProp(rhsp);
          // fall through
        case 3:
        case 13:
        case 14:
          model.registerProp(plotProp);
          model.registerProp(announcep);
          break;
        // 71 is INPUT_SUBDEFINITION. Under a FEATURE_INPUT parent it gets full scope, right-hand
        // side, plot, announce and zero out; under a MATERIAL_PARAMETER parent right-hand side,
        // plot, announce and zero out; under other parents the add flag as well.
        case 71:
          // A material parameter parent gets neither the add flag nor full scope.
          if (!OperationID.MATERIAL_PARAMETER.matches(pf)) {
            // A feature input parent gets full scope but no add flag.
            if (!OperationID.FEATURE_INPUT.matches(pf)) {
              model.registerProp(addProp);
            }

            model.registerProp(fullScopep);
            // Changes of full scope run a NamePrefixer for this feature.
            fullScopep.addSideEffect(new DesignPropertyActions.NamePrefixer(f));
          }

          // Registered for every subdefinition, then it falls through to zero out.
          model.registerProp(rhsp);
          model.registerProp(plotProp);
          model.registerProp(announcep);
          // fall through
        case 4:
        case 29:
        case 30:
        case 216:
        case 217:
          // 4, 29, 30, 216 and 217 are DEPENDENT_VARIABLE_DEFINITION, INIT_FEATURE, INIT_MAKER,
          // VARIABLE_DEFINITION and VARIABLE_SUBDEFINITION: zero out only.
          model.registerProp(zeroOutp);
          break;
        // 5 is FEATURE_INPUT: extra items and a match choice.
        case 5:
          {
            model.registerProp(extraInputs);
            model.registerProp(DesignPropertyFactory.createLocalizedProperty(extraInputs));
            // Defaults to physics match; Synchronized shows a synchronized quantity.
            ChoiceProperty matchp =
                new ChoiceProperty(
                    PropertyID.MATCH.getName(),
                    PropertyID.MATCH.getDescription(),
                    FeatureInputEvent.Match.PhysicsMatch.getValue(),
                    FeatureInputEvent.Match.getValues(),
                    FeatureInputEvent.Match.getDescriptions());
            // The first synchronized-quantity property from the factory.
            Property synchp =
                DesignPropertyFactory.createSynchronizedQuantityProperties(f).get(0);
            matchp.registerProp(FeatureInputEvent.Match.Synchronized.getValue(), synchp);
            model.registerProp(matchp);
            break;
          }
        // 37 is MATERIAL_PARAMETER: extra items and material list properties.
        case 37:
          model.registerProp(extraInputs);
          model.registerProp(DesignPropertyFactory.createLocalizedProperty(extraInputs));
          // The factory registers the material list properties into the registry itself.
          DesignPropertyFactory.addMaterialListProperties(model, f);
          break;
        default:
          break;
      }
    }
  }

        /**
         * Lazily built lookup from OperationID ordinals to the switch case numbers that the
         * switches of the nested classes branch on.
         */
        private static int[] operationIdSwitchTable;

        /**
         * Builds the table on first call and caches it; later calls return the same array, so
         * callers must only read it. The array has one slot per OperationID constant, and a
         * constant not assigned below keeps 0, which no switch here uses as a case label, so it
         * takes the default branch. Example: PHYSICS_INTERFACE maps to 75, which Identifiers
         * treats as an interface.
         */
        static int[] getOperationIdSwitchTable() {
            // Reads the field once so the null check and the return use the same reference.
            int[] cached = operationIdSwitchTable;
            if (cached != null) {
                return cached;
            }
            // Sized from the runtime enum, so every ordinal is a valid index.
            int[] table = new int[OperationID.values().length];
            // Constants missing from the runtime OperationID enum are skipped.
            try {
                // Each assignment has its own try block, so a missing constant skips only its own
                // entry.
                table[OperationID.CODE_EDITOR.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.COEFFICIENT_FORM.ordinal()] = 221;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.COMPONENT_SETTING.ordinal()] = 218;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.CONSTRAINT.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEPENDENT_VARIABLE_DECLARATION.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEPENDENT_VARIABLE_DEFINITION.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEVICE.ordinal()] = 227;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEVICE_CONDITION.ordinal()] = 234;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEVICE_CONSTANTS.ordinal()] = 225;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEVICE_EQUATIONS.ordinal()] = 228;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEVICE_EVENT.ordinal()] = 231;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEVICE_INPUTS.ordinal()] = 229;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEVICE_MODEL.ordinal()] = 222;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEVICE_MODEL_FEATURE.ordinal()] = 223;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEVICE_VARIABLES.ordinal()] = 226;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT.ordinal()] = 6;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT_ARRAY.ordinal()] = 10;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT_CONDITION.ordinal()] = 12;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT_GEOMDIM.ordinal()] = 7;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT_INV.ordinal()] = 13;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT_PRIC.ordinal()] = 14;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT_RECORD.ordinal()] = 9;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT_SRC.ordinal()] = 8;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT_STRING.ordinal()] = 11;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.EQUATION_DISPLAY.ordinal()] = 15;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FEATURE_INPUT.ordinal()] = 5;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_ANALYTIC.ordinal()] = 16;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_ELEVATION.ordinal()] = 17;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_GAUSSIANPULSE.ordinal()] = 18;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_IMAGE.ordinal()] = 19;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_INTERPOLATION.ordinal()] = 20;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_PIECEWISE.ordinal()] = 21;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_RAMP.ordinal()] = 22;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_RANDOM.ordinal()] = 23;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_RECTANGLE.ordinal()] = 24;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_STEP.ordinal()] = 25;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_TRIANGLE.ordinal()] = 26;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_WAVE.ordinal()] = 27;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.GENERAL_FORM.ordinal()] = 220;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.IMPORT_DESIGN.ordinal()] = 28;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.INIT_FEATURE.ordinal()] = 29;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.INIT_MAKER.ordinal()] = 30;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.INPUT_ACTIVATOR.ordinal()] = 69;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.INPUT_CONSTRAINT.ordinal()] = 70;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.INPUT_GROUP.ordinal()] = 31;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.INPUT_MODIFIERS.ordinal()] = 230;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.INPUT_SUBDEFINITION.ordinal()] = 71;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.LICENSE.ordinal()] = 32;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.LICENSE_COND.ordinal()] = 33;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MATERIAL_GROUP.ordinal()] = 34;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MATERIAL_GROUP_PARAMETER.ordinal()] = 35;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MATERIAL_LIST.ordinal()] = 36;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MATERIAL_PARAMETER.ordinal()] = 37;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MESH_CONDITION.ordinal()] = 40;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MESH_SIZE.ordinal()] = 41;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MESH_SUGGESTION.ordinal()] = 42;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_CHANGE_PHYSICS_FEATURE_TYPE.ordinal()] = 56;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_CHANGE_PHYSICS_PROPERTY_TYPE.ordinal()] = 59;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_CHANGE_PHYSICS_TYPE.ordinal()] = 47;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_COMPONENT.ordinal()] = 48;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_COMPONENT_LINK.ordinal()] = 49;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_MULTIPHYSICS.ordinal()] = 45;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_MULTIPHYSICS_FEATURE.ordinal()] = 54;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_PHYSICS.ordinal()] = 44;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_PHYSICS_FEATURE.ordinal()] = 50;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_PHYSICS_FEATURE_LINK.ordinal()] = 51;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_PHYSICS_LINK.ordinal()] = 46;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_PHYSICS_PAIR.ordinal()] = 52;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_PHYSICS_PERIODIC.ordinal()] = 53;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_PHYSICS_PROPERTY.ordinal()] = 57;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_PHYSICS_PROPERTY_LINK.ordinal()] = 58;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_RENAME_FEATURE_INPUT.ordinal()] = 63;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_RENAME_MATERIAL_LIST.ordinal()] = 62;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_RENAME_MATERIAL_PARAMETER.ordinal()] = 61;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_RENAME_USER_INPUT.ordinal()] = 60;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_SUBFEATURE_LINK.ordinal()] = 55;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_VERSION.ordinal()] = 43;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MULTIPHYSICS_FEATURE.ordinal()] = 78;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MULTIPHYSICS_INTERFACE.ordinal()] = 76;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.OPERATOR_AVERAGE.ordinal()] = 64;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.OPERATOR_INTEGRATION.ordinal()] = 65;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.OPERATOR_MAXIMUM.ordinal()] = 66;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.OPERATOR_MINIMUM.ordinal()] = 67;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.OVERRIDE_RULE.ordinal()] = 39;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICAL_QUANTITY.ordinal()] = 38;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_AREA.ordinal()] = 72;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_FEATURE.ordinal()] = 73;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_FEATURE_LINK.ordinal()] = 74;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_INTERFACE.ordinal()] = 75;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_INTERFACE_LINK.ordinal()] = 77;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_MAKER.ordinal()] = 82;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_MAKER_LINK.ordinal()] = 83;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_PAIR.ordinal()] = 80;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_PERIODIC.ordinal()] = 81;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_PROPERTY.ordinal()] = 85;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_PROPERTY_LINK.ordinal()] = 86;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PORT.ordinal()] = 232;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PORT_CONNECTIONS.ordinal()] = 233;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PORT_MODEL.ordinal()] = 224;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_ARROW_LINE.ordinal()] = 100;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_ARROW_SURFACE.ordinal()] = 101;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_ARROW_VOLUME.ordinal()] = 102;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_ATTR_COLOR.ordinal()] = 133;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_ATTR_DEFORM.ordinal()] = 134;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_ATTR_FILTER.ordinal()] = 135;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_ATTR_HEIGHT.ordinal()] = 136;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_CONDITION.ordinal()] = 87;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_CONTOUR.ordinal()] = 103;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_COORDSYS_LINE.ordinal()] = 104;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_COORDSYS_SURFACE.ordinal()] = 105;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_COORDSYS_VOLUME.ordinal()] = 106;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DEFAULTS.ordinal()] = 88;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DEF_COND.ordinal()] = 90;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DEF_DEFORM.ordinal()] = 94;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DEF_MAIN.ordinal()] = 89;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DEF_MSCALAR.ordinal()] = 93;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DEF_PARAM.ordinal()] = 91;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DEF_SCALAR.ordinal()] = 92;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DEF_VECTOR.ordinal()] = 95;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_AVERAGE.ordinal()] = 137;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_CONTOUR.ordinal()] = 138;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_CUTLINE2D.ordinal()] = 139;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_CUTLINE3D.ordinal()] = 140;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_CUTPLANE.ordinal()] = 141;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_CUTPOINT1D.ordinal()] = 142;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_CUTPOINT2D.ordinal()] = 143;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_CUTPOINT3D.ordinal()] = 144;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_EDGE2D.ordinal()] = 145;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_EDGE3D.ordinal()] = 146;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_FUNCTION1D.ordinal()] = 147;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_FUNCTION2D.ordinal()] = 148;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_FUNCTION3D.ordinal()] = 149;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_INTEGRAL.ordinal()] = 150;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_ISOSURFACE.ordinal()] = 151;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_JOIN.ordinal()] = 152;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_MAXIMUM.ordinal()] = 153;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_MESH.ordinal()] = 154;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_MINIMUM.ordinal()] = 155;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_MIRROR2D.ordinal()] = 156;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_MIRROR3D.ordinal()] = 157;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_PARAMETRIC1D.ordinal()] = 158;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_PARAMETRIC2D.ordinal()] = 159;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_PARCURVE2D.ordinal()] = 160;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_PARCURVE3D.ordinal()] = 161;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_PARSURFACE.ordinal()] = 162;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_PARTICLE.ordinal()] = 163;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_REVOLVE1D.ordinal()] = 164;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_REVOLVE2D.ordinal()] = 165;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_SURFACE.ordinal()] = 166;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_AVLINE.ordinal()] = 167;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_AVSURFACE.ordinal()] = 168;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_AVVOLUME.ordinal()] = 169;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_EVALGLOBAL.ordinal()] = 171;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_EVALGLOBALMATRIX.ordinal()] = 172;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_EVALPOINT.ordinal()] = 170;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_INTLINE.ordinal()] = 173;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_INTSURFACE.ordinal()] = 174;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_INTVOLUME.ordinal()] = 175;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_MAXLINE.ordinal()] = 176;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_MAXSURFACE.ordinal()] = 177;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_MAXVOLUME.ordinal()] = 178;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_MINLINE.ordinal()] = 179;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_MINSURFACE.ordinal()] = 180;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_MINVOLUME.ordinal()] = 181;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_GLOBAL.ordinal()] = 107;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_GROUP_1D.ordinal()] = 96;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_GROUP_2D.ordinal()] = 97;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_GROUP_3D.ordinal()] = 98;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_GROUP_POLAR.ordinal()] = 99;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_HISTOGRAM.ordinal()] = 108;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_ISOSURFACE.ordinal()] = 109;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_LINE.ordinal()] = 110;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_LINEGRAPH.ordinal()] = 111;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_MAXMIN_LINE.ordinal()] = 112;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_MAXMIN_SURFACE.ordinal()] = 113;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_MAXMIN_VOLUME.ordinal()] = 114;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_MESH.ordinal()] = 115;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_MULTISLICE.ordinal()] = 116;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_NYQUIST.ordinal()] = 117;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_PARTICLE.ordinal()] = 118;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_PARTICLE_MASS.ordinal()] = 119;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_PARTICLE_TRAJECTORIES.ordinal()] = 120;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_PHASE_PORTRAIT.ordinal()] = 121;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_POINCARE_MAP.ordinal()] = 122;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_POINT.ordinal()] = 123;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_POINTGRAPH.ordinal()] = 124;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_PRINCIPAL_SURFACE.ordinal()] = 125;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_PRINCIPAL_VOLUME.ordinal()] = 126;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_SCATTER_SURFACE.ordinal()] = 127;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_SCATTER_VOLUME.ordinal()] = 128;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_SLICE.ordinal()] = 129;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_STREAMLINE.ordinal()] = 130;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_SURFACE.ordinal()] = 131;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_VOLUME.ordinal()] = 132;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SELECTION_COMPONENT.ordinal()] = 84;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_ADV.ordinal()] = 189;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_ATOL_FIELD.ordinal()] = 212;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_AWE.ordinal()] = 188;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_COARSE.ordinal()] = 206;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_CONDITION.ordinal()] = 183;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_COUP.ordinal()] = 190;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_DIRECT.ordinal()] = 191;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_EIG.ordinal()] = 187;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_FIELD.ordinal()] = 211;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_ILU.ordinal()] = 202;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_ITERATIVE.ordinal()] = 192;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_JACOBI.ordinal()] = 196;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_JOB_PARAM.ordinal()] = 213;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_KRYLOVPRECONDITIONER.ordinal()] = 201;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_LOWERLIMIT.ordinal()] = 210;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_MG.ordinal()] = 203;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_PARAM.ordinal()] = 193;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_POST_SMOOTH.ordinal()] = 205;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_PREV_SOL.ordinal()] = 194;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_PRE_SMOOTH.ordinal()] = 204;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_SEG.ordinal()] = 207;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_SEGLST.ordinal()] = 209;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_SEGST.ordinal()] = 208;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_SOR.ordinal()] = 195;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_SORGAUGE.ordinal()] = 199;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_SORLINE.ordinal()] = 198;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_SORVEC.ordinal()] = 200;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_STATIONARY.ordinal()] = 184;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_SUGGESTION.ordinal()] = 182;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_TIME.ordinal()] = 185;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_TIME_DISC.ordinal()] = 186;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_VANKA.ordinal()] = 197;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SUBFEATURE_LINK.ordinal()] = 79;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.USER_INPUT.ordinal()] = 68;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.USE_CONDITION.ordinal()] = 214;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.VARIABLE_DECLARATION.ordinal()] = 215;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.VARIABLE_DEFINITION.ordinal()] = 216;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.VARIABLE_SUBDEFINITION.ordinal()] = 217;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.WEAK_EQUATION.ordinal()] = 219;
            } catch (NoSuchFieldError ignored) {}
            // The field is set only after every entry is written.
            operationIdSwitchTable = table;
            return table;
        }
	
	/**
	 * Protection block, collapsed by default.
	 */
	public static class Protection extends OperationBase {
	
		public Protection(String name) {
			super("protection", name);
		}

		@Override
		public boolean isDefaultExpanded() {
			return false;
		}

		@Override
		protected void addProps(PropertySet props, PropFeature feature) {
			// Defaults to Off; On shows the encrypt flag.
			ChoiceProperty hide = new ChoiceProperty(PropertyID.PREF_HIDE.getName(), PropertyID.PREF_HIDE.getDescription(),
				PropValues.OnOff.Off.getValue(), PropValues.OnOff.getLookup().toChoiceList());
			BooleanProp encrypt = new BooleanProp(PropertyID.PREF_ENCRYPT.getName(), PropertyID.PREF_ENCRYPT.getDescription(),
				false);
			// Encryption is offered only when hiding is on.
			hide.registerProp(PropValues.OnOff.On.getValue(), encrypt);
			props.registerProp(hide);
		}
	}
	
	/**
	 * Selection declaration block whose options depend on where the feature sits.
	 */
	public static class SelectionDeclaration extends OperationBase {

		public SelectionDeclaration() {
			super("Selection_declaration", "Selection");
		}

		@Override
		protected void addProps(PropertySet props, PropFeature feature) {
			// Inherit is the default unless the feature is in a pair or periodic physics.
			String defValue = PropValues.SelectionDeclarations.Inherit.getValue();
			// LinkedHashMap keeps declaration order, and options are then removed from this map.
			Map<String, String> choices = new LinkedHashMap<String, String>();
			for (PropValues.SelectionDeclarations declaration : PropValues.SelectionDeclarations.values()) {
				choices.put(declaration.getValue(), declaration.getDescr());
			}

			// A model component has no parent feature.
			boolean isModelComp = PropFeatureUtil.getParentFeature(feature) == null;
			// A physics component has a PHYSICS_PAIR or PHYSICS_PERIODIC ancestor.
			boolean isPhysicsComp = OperationID.findAncestor(feature, OperationID.PHYSICS_PAIR) != null
				|| OperationID.findAncestor(feature, OperationID.PHYSICS_PERIODIC) != null;
			// A physics component defaults to Destination, which is never removed in this branch,
			// so the default stays valid.
			if (isPhysicsComp) {
				defValue = PropValues.SelectionDeclarations.Destination.getValue();
				// Constraints in a physics component lose Inherit.
				if (OperationID.matchesAny(feature, OperationID.constraintIds))
					choices.remove(PropValues.SelectionDeclarations.Inherit.getValue());
			} else if (isModelComp) {
				// Model components lose Component.
				choices.remove(PropValues.SelectionDeclarations.Component.getValue());
			} else {
				// Other features lose Destination and Source, keeping Inherit as default. Example:
				// a feature under an ordinary physics keeps Inherit, Operation and Component.
				choices.remove(PropValues.SelectionDeclarations.Destination.getValue());
				choices.remove(PropValues.SelectionDeclarations.Source.getValue());
			}
			// Interface remains only for model components.
			if (!isModelComp)
				choices.remove(PropValues.SelectionDeclarations.Interface.getValue());

			// The remaining keys become values and the map's values become labels.
			ChoiceProperty selmain = new ChoiceProperty(PropertyID.SELECTION.getName(),
				PropertyID.SELECTION.getDescription(), defValue, choices.keySet().toArray(
					new String[choices.size()]), choices.values().toArray(new String[choices.size()]));
			// Child of above - selection operation
			ChoiceProperty operation = new ChoiceProperty(PropertyID.SELECTION_OPERATION.getName(),
				PropertyID.SELECTION_OPERATION.getDescription(),
				PropValues.SelectionOperations.Union.getValue(), PropValues.SelectionOperations.getDescrs(),
				PropValues.SelectionOperations.getValues());
			// One options object serves both selection lists.
			SelectionOptions sopts = new SelectionOptions(feature, ((Design) feature.getModel()).physicsMaker(),
				OperationID.SELECTION_COMPONENT);
			// The input selection is a checkbox list.
			Property sinput = new StringArrayProp(PropertyID.INPUT_SELECTION.getName(),
				PropertyID.INPUT_SELECTION.getDescription(), new String[0], sopts);
			sinput.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX_LIST);
			Property sdiff = new StringArrayProp(PropertyID.INPUT_SELECTION_DIFF.getName(),
				PropertyID.INPUT_SELECTION_DIFF.getDescription(), new String[0], sopts);
			sdiff.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX_LIST);
			// Every operation value shows the input selection.
			for (PropValues.SelectionOperations sop : PropValues.SelectionOperations.values()) {
				operation.registerProp(sop.getValue(), sinput);
			}
			// Difference also shows the list to subtract.
			operation.registerProp(PropValues.SelectionOperations.Difference.getValue(), sdiff);
			selmain.registerProp(PropValues.SelectionDeclarations.Operation.getValue(), operation);
			// The component reference is added only when Component was not removed.
			if (choices.containsKey(PropValues.SelectionDeclarations.Component.getValue())) {
				ReferenceProperty scomp = new ReferenceProperty(PropertyID.SELECTION_COMPONENT.getName(),
					PropertyID.SELECTION_COMPONENT.getDescription(),
					new SelectionComponentReference(feature));
				selmain.registerProp(PropValues.SelectionDeclarations.Component.getValue(), scomp);
			}
			// Defaults to Selected.
			ChoiceProperty outputSelection = new ChoiceProperty(PropertyID.OUTPUT_SELECTION.getName(),
				PropertyID.OUTPUT_SELECTION.getDescription(),
				PropValues.SelectionOutput.Selected.getValue(), PropValues.SelectionOutput.getDescrs(),
				PropValues.SelectionOutput.getValues());
			// Destination and Source get the output choice only when they remain, that is for
			// physics or model components.
			if (isPhysicsComp || isModelComp) {
				selmain.registerProp(PropValues.SelectionDeclarations.Destination.getValue(), outputSelection);
				selmain.registerProp(PropValues.SelectionDeclarations.Source.getValue(), outputSelection);
			}
			// Adjacent boundaries are offered except for physics components that are not model
			// components.
			if (!isPhysicsComp || isModelComp) {
				ChoiceOptions operationChoice = new ChoiceOptions(PropValues.AdjacentBoundaries.getDescrs(), 
					PropValues.AdjacentBoundaries.getValues());  
				StringProp adjacentBoundaries = new StringProp(PropertyID.ADJACENT_BOUNDARIES
					.getName(), PropertyID.ADJACENT_BOUNDARIES.getDescription(), PropValues.AdjacentBoundaries.All.getValue(), 
					operationChoice);
				adjacentBoundaries.annotate().setTooltip("Only_used_if_the_input_selection_is_a_domain_selection");
				outputSelection.registerProp(PropValues.SelectionOutput.AdjacentBoundary.getValue(), adjacentBoundaries);
			}
			// The output choice is added under each remaining value of Inherit, Interface and
			// Operation.
			if (choices.containsKey(PropValues.SelectionDeclarations.Inherit.getValue()))
				selmain.registerProp(PropValues.SelectionDeclarations.Inherit.getValue(), outputSelection);
			if (choices.containsKey(PropValues.SelectionDeclarations.Interface.getValue()))
				selmain.registerProp(PropValues.SelectionDeclarations.Interface.getValue(), outputSelection);
			if (choices.containsKey(PropValues.SelectionDeclarations.Operation.getValue()))
				selmain.registerProp(PropValues.SelectionDeclarations.Operation.getValue(), outputSelection);
			props.registerProp(selmain);
		}
	}
	
	/**
	 * General block: how the field id is chosen, with a field-name option added.
	 */
	public static class General extends OperationBase {

		public General() {
			super("general", "General");
		}

		@Override
		protected void addProps(PropertySet props, PropFeature feature) {
			// Defaults to field; the values are the FieldID values plus "fieldName", and the
			// labels the FieldID labels plus "Use_field_name".
			ChoiceProperty psrc = new ChoiceProperty(PropertyID.FIELD_ID_SRC.getName(),
				PropertyID.FIELD_ID_SRC.getDescription(), PropValues.FieldID.field.getValue(),
				(String[]) ArrayUtil.concat((Object[][]) new String[][] { PropValues.FieldID.getValues(),
					{ "fieldName" } }),
				(String[]) ArrayUtil.concat((Object[][]) new String[][] { PropValues.FieldID.getDescrs(),
					{ "Use_field_name" } }));
			StringProp psub = new StringProp(PropertyID.FIELD_ID.getName(),
				PropertyID.FIELD_ID.getDescription(), "");
			Property physQuant = DesignPropertyFactory.createPhysicalQuantityProperties(feature, false).get(0);
			// The same physical-quantity property shows under field and customField.
			psrc.registerProp(PropValues.FieldID.field.getValue(), physQuant);
			// customField also shows a field id string.
			psrc.registerProp(PropValues.FieldID.customField.getValue(), physQuant);
			psrc.registerProp(PropValues.FieldID.customField.getValue(), psub);
			// "fieldName" shows a field name string, empty by default.
			psrc.registerProp("fieldName", new StringProp("fieldName", "Field_name", ""));
			props.registerProp(psrc);
		}
	}
	
	/**
	 * Read-only view of the parent's discretization levels as one table.
	 */
	public static class Discretization extends OperationBase{

		public Discretization() {
			super("SubDiscretization", "Discretization");
		}
		
		/**
		 * Makes a table of one column per property with width 75 and height 200, where only the
		 * third column stretches.
		 */
		private void annotateProperties(Property... props) {
			// Completing the sections to be table representation.
			String[] header = new String[props.length];
			for (int i = 0; i < header.length; i++) {
				header[i] = props[i].getDescription();
			}
			PropAnnotationInfo.TableInfo table = new PropAnnotationInfo.TableInfo(header); // Using the descriptions for header.
			int[] wi = new int[props.length];
			Arrays.fill(wi, 75);
			table.setColumnWidths(wi);
			table.setHeight(200);
			// The stretch array has four entries, matching the four properties passed in.
			table.setStretchColumns( new boolean[] { false, false, true, false});
			
			// Now registering the columns in order.
			for (int i = 0; i < props.length; i++) {
				// Each property is bound to its own column.
				table.bindProperty(props[i].getName(), new int[] { i });
			}
			// All properties after the first are read-only, while Discretization2 hides them
			// instead.
			for (int i = 1; i < props.length; i++) { // All except first are read only.
				props[i].annotate().setReadOnly();
			}
			props[0].annotate().setTableInfo(table);
		}
		
		@Override
		protected void addProps(PropertySet props, PropFeature feature) {
			// Four columns: level, description, shape order and lower level.
			Property[] properties = new Property[4];
			// The parent feature must exist, since its arrays are read directly.
			PropFeature parent = PropFeatureUtil.getParentFeature(feature);
			// The parent's current arrays become the defaults of these properties.
			String[] level = parent.getStringArray(PropertyID.LEVEL.getName());
			String[] levelDescr = parent.getStringArray(PropertyID.LEVEL_DESCRIPTION.getName());
			String[] shapeOrder = parent.getStringArray(PropertyID.SHAPE_ORDER.getName());
			String[] lowerLevel = parent.getStringArray(PropertyID.LOWER_LEVEL.getName());
			properties[0] = new StringArrayProp(PropertyID.LEVEL.getName(), PropertyID.LEVEL.getDescription(), level);
			properties[1] = new StringArrayProp(PropertyID.LEVEL_DESCRIPTION.getName(),  PropertyID.LEVEL_DESCRIPTION
				.getDescription(), levelDescr);
			// The localized companion of the descriptions is registered before the table
			// properties.
			props.registerProp(DesignPropertyFactory.createLocalizedProperty(properties[1]));
			properties[2] = new StringArrayProp(PropertyID.SHAPE_ORDER.getName(), PropertyID.SHAPE_ORDER
				.getDescription(), shapeOrder);
			properties[3] = new StringArrayProp(PropertyID.LOWER_LEVEL.getName(), PropertyID.LOWER_LEVEL.getDescription(), lowerLevel);
			// The table annotation is set before registration.
			annotateProperties(properties);
			for (Property property : properties) {
				props.registerProp(property);
			}
		}
	}
	
	/**
	 * Usage condition block: restrictions by dimension and by study or entity dimension, an
	 * optional user input condition, and invert.
	 */
	public static class UsageCondition extends OperationBase {

		/**
		 * The folderId argument is not passed on; the tag and label are fixed.
		 */
		public UsageCondition(String folderId) {
			super("use_condition", "Usage_condition");
		}

		@Override
		protected void addProps(PropertySet props, PropFeature feature) {
			final OperationID oid = OperationID.findById(feature.getOperationID());

			// The off and on pairs use BooleanProp.OnOff strings for both key and value.
			final ChoiceProperty dimcond = (ChoiceProperty) DesignPropertyFactory.createSpaceDimensionProperty(false,
				"Restrict_to", new KeyValuePair(BooleanProp.OnOff.OFF.toString(), BooleanProp.OnOff.OFF.toString()),
				new KeyValuePair(BooleanProp.OnOff.ON.toString(), BooleanProp.OnOff.ON.toString()));
			props.registerProp(dimcond);

			// Post conditions and mesh conditions restrict by entity dimension; the others by
			// study type.
			if (OperationID.POST_DEF_COND.equals(oid) || OperationID.POST_CONDITION.equals(oid) ||
				OperationID.MESH_CONDITION.equals(oid)) {
					// The dimensions go from 3D down to 0D.
					String[] values = new String[] { SDimType.THREED.name(), SDimType.TWOD.name(), SDimType.ONED.name(), SDimType.ZEROD.name() };
					String[] descrs = new String[] { SDimType.THREED.getDescr(), SDimType.TWOD.getDescr(), SDimType.ONED.getDescr(), SDimType.ZEROD.getDescr() };
					ChoiceOptions choices = new ChoiceOptions(values, descrs);
					final String displayName = "Restrict_to_entity_dimensions";
					final Property selDim = new StringArrayProp(PropertyID.ENTITY_DIMENSION.getName(), displayName, new String[0], choices);
					selDim.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX_LIST);
					selDim.annotate().setHorizontalLayout();
					// Now need to add the container property.
					String[] subNames = new String[] { PropValues.OnOff.Off.getValue(), PropValues.OnOff.On.getValue() };
					// Both the on/off choice and the dimension list use the same display name.
					String[] subDescr = new String[] { PropValues.OnOff.Off.getDescr(), PropValues.OnOff.On.getDescr() };
					final ChoiceProperty fp = new ChoiceProperty(PropertyID.ENTITY_DIMENSION_SRC.getName(),
						displayName, subNames[0], subNames, subDescr);
					// The dimension list shows only when the choice is On.
					fp.registerProp(subNames[1], selDim);
				props.registerProp(fp);
			} else {
				// Off and On pairs use OnOff values and labels.
				final ChoiceProperty cond = (ChoiceProperty) DesignPropertyFactory.createStudyTypeProperty(false,
					"Restrict_to", feature, new KeyValuePair(PropValues.OnOff.Off.getValue(), PropValues.OnOff.Off.getDescr()),
					new KeyValuePair(PropValues.OnOff.On.getValue(), PropValues.OnOff.On.getDescr()));
					props.registerProp(cond);
			}

			// Defaults to Off.
			ChoiceProperty userInput = new ChoiceProperty(PropertyID.USE_CONDITION_USER_INPUT.getName(),
				PropertyID.USE_CONDITION_USER_INPUT.getDescription(), PropValues.OnOff.Off.getValue(),
				PropValues.OnOff.getLookup().toChoiceList());
			props.registerProp(userInput);

			// Defaults to PROPERTY, which shows property and input names and a condition; FEATURE
			// shows a feature name.
			com.zentaria.nativeutil.properties.ChoiceProperty solverPropCond = new ChoiceProperty(PropertyID.PROP_OR_FEAT_COND.getName(),
				PropertyID.PROP_OR_FEAT_COND.getDescription(), PropValues.SolverPropFeatCondition.PROPERTY
					.getValue(), new String[] { PropValues.SolverPropFeatCondition.PROPERTY.getValue(),
						PropValues.SolverPropFeatCondition.FEATURE.getValue() }, new String[] {
					PropValues.SolverPropFeatCondition.PROPERTY.getDescr(),
					PropValues.SolverPropFeatCondition.FEATURE.getDescr() });
			// Shown when user input is on.
			userInput.registerProp(PropValues.OnOff.On.getValue(), solverPropCond);

			StringProp solverActProp = new StringProp(PropertyID.ACTIVATING_PROPERTY_NAME.getName(),
				PropertyID.ACTIVATING_PROPERTY_NAME.getDescription(), "");
			solverPropCond.registerProp(PropValues.SolverPropFeatCondition.PROPERTY.getValue(), solverActProp);

			StringProp solverActInput = new StringProp(PropertyID.ACTIVATING_INPUT_NAME.getName(),
				PropertyID.ACTIVATING_INPUT_NAME.getDescription(), "");
			solverPropCond.registerProp(PropValues.SolverPropFeatCondition.PROPERTY.getValue(), solverActInput);

			// Defaults to IsActive; Value shows a table of values.
			ChoiceProperty userInputActProp = new ChoiceProperty(PropertyID.USER_INPUT_CONDITION_NAME
				.getName(), PropertyID.USER_INPUT_CONDITION_NAME.getDescription(),
				PropValues.UserInputCondition.IsActive.getValue(), PropValues.UserInputCondition.getDescrs(),
				PropValues.UserInputCondition.getValues());
			// The table label is renamed by toVariableName.
			addActivatingTableName(userInputActProp, PropValues.UserInputCondition.Value.getValue(), true);
			solverPropCond.registerProp(PropValues.SolverPropFeatCondition.PROPERTY.getValue(), userInputActProp);

			// Shown only under FEATURE.
			StringProp solverActFeature = new StringProp(PropertyID.ACTIVATING_FEATURE_NAME
				.getName(), PropertyID.ACTIVATING_FEATURE_NAME.getDescription(), "");
			solverPropCond.registerProp(PropValues.SolverPropFeatCondition.FEATURE.getValue(), solverActFeature);

			// Invert is at the top level, off by default.
			BooleanProp invert = new BooleanProp(PropertyID.USE_CONDITION_INVERT.getName(), PropertyID.USE_CONDITION_INVERT
				.getDescription(), false);
			props.registerProp(invert);

		}

	}

    /**
     * Use condition: explicit restrictions or an AND/OR of other conditions, plus invert.
     */
    public static class UseCondition extends OperationBase {
        
        /**
         * Passed to createUserInputProps and used to detect license mode.
         */
        private final DesignParameterUtil.UserInputContext context;
        
        public UseCondition(DesignParameterUtil.UserInputContext context) {
            super("use_condition",
                  "Usage_condition");
            this.context = context;
        }

        /**
         * Defaults to Explicit; And and Or show a list of other use conditions.
         */
        @Override
        protected void addProps(PropertySet registry, PropFeature feature) {

            // Add "Use condition type" property
            ChoiceProperty useConditionProp = 
                new ChoiceProperty(PropertyID.USE_CONDITION_TYPE.getName(),
                                    PropertyID.USE_CONDITION_TYPE.getDescription(),
                                    PropValues.UseConditionType.Explicit.getValue(),
                                    PropValues.UseConditionType.getValues(),
                                    PropValues.UseConditionType.getDescrs());
            
            // Add activation for the "explicit" case
            useConditionProp.registerProp(PropValues.UseConditionType.Explicit.getValue(),
                                          DesignPropertyFactory.createSpaceDimensionProperty(false, "Restrict_to", 
                                                   new KeyValuePair(PropValues.OnOff.Off.getValue(), PropValues.OnOff.Off.getDescr()),
                                                   new KeyValuePair(PropValues.OnOff.On.getValue(), PropValues.OnOff.On.getDescr())));
            
            // In license mode the entity levels and user input are hidden but still registered.
            boolean licenseMode = DesignParameterUtil.UserInputContext.LICENSE.equals(context);
            // Entity level restriction, hidden in license mode.
            Property testModeProp = DesignPropertyFactory.createRestrictToEntityLevelsProperty(false);
            if (licenseMode)
                testModeProp.annotate().hide();
            useConditionProp.registerProp(PropValues.UseConditionType.Explicit.getValue(), testModeProp);
            
            // Study type restriction with OnOff pairs, shown for Explicit.
            Property constraintsProp =
                DesignPropertyFactory.createStudyTypeProperty(false, "Restrict_to", feature,
                                        new KeyValuePair(PropValues.OnOff.Off.getValue(), PropValues.OnOff.Off.getDescr()),
                                        new KeyValuePair(PropValues.OnOff.On.getValue(), PropValues.OnOff.On.getDescr()));
            useConditionProp.registerProp(PropValues.UseConditionType.Explicit.getValue(), 
                                          constraintsProp);
            
            // Add "user input" property
            ChoiceProperty useUserInputProp =
                new ChoiceProperty(PropertyID.USE_CONDITION_USER_INPUT.getName(),
                                    PropertyID.USE_CONDITION_USER_INPUT.getDescription(),
                                    PropValues.OnOff.Off.getValue(), PropValues.OnOff.getLookup().toAllowedValues());
            // The user-input choice is hidden in license mode.
            if (licenseMode)
                useUserInputProp.annotate().hide();
            
            // Property set shown when user input is on
            PropertySet onProp =
                useUserInputProp.getPropSet(PropValues.OnOff.On.getValue());
            
            // Add "specify user input" property
            ChoiceProperty specifyUserInputProp =
                createUserInputProps(onProp, feature, context,
                                    new ActivatingInputOperation.UserInputReferenceCheck(feature) {
                // The anonymous check returns its propFeature field as the activator feature.
                @Override
                protected PropFeature getActivatorFeature() {
                    return propFeature;
                }
            });
            
            // Add "Reference"/"Name" properties
            ChoiceProperty userInputRefProp = 
                new ChoiceProperty(PropertyID.USER_INPUT_CONDITION_REF.getName(),
                                    PropertyID.USER_INPUT_CONDITION_REF.getDescription(),
                                    PropValues.UserInputCondition.IsActive.getValue(),
                                    PropValues.UserInputCondition.getValues(),
                                    PropValues.UserInputCondition.getDescrs()
                                    );
            // Reference and name variants both default to IsActive.
            ChoiceProperty userInputNameProp = 
                new ChoiceProperty(PropertyID.USER_INPUT_CONDITION_NAME.getName(),
                                    PropertyID.USER_INPUT_CONDITION_NAME.getDescription(),
                                    PropValues.UserInputCondition.IsActive.getValue(),
                                    PropValues.UserInputCondition.getValues(),
                                    PropValues.UserInputCondition.getDescrs()
                                    );
            
            // Activate
            specifyUserInputProp.registerProp(PropValues.SpecifyUserInput.ByReference.getValue(), userInputRefProp);
            // By-name shows the name-based condition.
            specifyUserInputProp.registerProp(PropValues.SpecifyUserInput.ByName.getValue(), userInputNameProp);
            
            // Value shows the hidden value group with labels renamed by toVariableName.
            addActivatingHiddenGroup(feature, userInputRefProp, PropValues.UserInputCondition.Value.getValue(), true);
            // For a name the value is a renamed table.
            addActivatingTableName(userInputNameProp, PropValues.UserInputCondition.Value.getValue(), true);
            
            // Add "AND"/"OR" properties
            useConditionProp.registerProp(PropValues.UseConditionType.Explicit.getValue(),
                                          useUserInputProp);
            // References other use conditions in the same container list.
            ReferenceArrayProperty useConditionRefProp = 
                new ReferenceArrayProperty(PropertyID.USE_CONDITION_INPUT.getName(),
                                           PropertyID.USE_CONDITION_INPUT.getDescription(),
                                           new UseConditionOperation.UseConditionReference(feature,
                                                                                           (PropFeatureList)feature.getContainer()));
            // Shown as a list.
            useConditionRefProp.annotate().setWidget(IAnnotation.WidgetType.LIST);
            // The same list is shown for And and Or.
            useConditionProp.registerProp(PropValues.UseConditionType.And.getValue(), useConditionRefProp);
            useConditionProp.registerProp(PropValues.UseConditionType.Or.getValue(), useConditionRefProp);
            // The type choice is registered after all nested properties.
            registry.registerProp(useConditionProp);
            
            // Add "Invert" property
            BooleanProp invertProp =
                new BooleanProp(PropertyID.USE_CONDITION_INVERT.getName(),
                                    PropertyID.USE_CONDITION_INVERT.getDescription(),
                                    false);
            // Invert is at the top level.
            registry.registerProp(invertProp);
        }
    }

    /**
     * Component settings: size, how names are created for each size, and component type.
     */
    public static class ComponentSettings extends OperationBase {

        public ComponentSettings() {
            super("ComponentSettingsBlock", "Component_settings");
        }

        @Override
        protected void addProps(PropertySet registry, PropFeature feature) {

            // Component size
            ChoiceProperty sizeProp =
                new ChoiceProperty(PropertyID.COMPONENT_SIZE.getName(),
                                    PropertyID.COMPONENT_SIZE.getDescription(),
                                    PropValues.VariableComponentTypes.NOT_SUPPORTED.getValue(),
                                    PropValues.VariableComponentTypes.getValues(),
                                    PropValues.VariableComponentTypes.getDescrs());
            // Defaults to NOT_SUPPORTED and is shown as a choice.
            sizeProp.annotate().setWidget(IAnnotation.WidgetType.CHOICE);
            // One sync instance is attached to the size and to every naming choice.
            ComponentTypeSync sync = new ComponentTypeSync(feature);
            sizeProp.addSideEffect(sync);

            // Note shown when components are not supported
            StringProp notSupportedNote =
                new StringProp(PropValues.VariableComponentTypes.NOT_SUPPORTED.getValue(),
                                     PropValues.VariableComponentTypes.NOT_SUPPORTED.getDescr(),
                                     FlLocale.getString(PropValues.VariableComponentTypes.NOT_SUPPORTED.getDescr()));
            // A label without caption that shows the localized NOT_SUPPORTED description.
            notSupportedNote.annotate().setWidget(IAnnotation.WidgetType.LABEL).hideLabel();
            // Shown only when components are not supported.
            sizeProp.registerProp(PropValues.VariableComponentTypes.NOT_SUPPORTED.getValue(), notSupportedNote);

            // How component names are created, per component size
            ChoiceProperty vectorNamesProp =
                new ChoiceProperty(PropValues.VariableComponentTypes.VECTOR.getValue(),
                                    "Create_component_names_by",
                                    PropValues.VarCompSpecTypes.COORD.getValue(),
                                    PropValues.VarCompSpecTypes.getValues(),
                                    PropValues.VarCompSpecTypes.getDescrs());
            // Each naming choice is named after its size value, which is how the sync finds it.
            vectorNamesProp.addSideEffect(sync);
            sizeProp.registerProp(PropValues.VariableComponentTypes.VECTOR.getValue(), vectorNamesProp);

            // Matrix defaults to coordinates and also offers component names.
            ChoiceProperty matrixNamesProp =
                new ChoiceProperty(PropValues.VariableComponentTypes.MATRIX.getValue(),
                                    "Create_component_names_by",
                                    PropValues.VarCompSpecTypes.COORD.getValue(),
                                    ArrayUtil.concat(PropValues.VarCompSpecTypes.getValues(),
                                            new String[] { PropValues.VarCompSpecTypes.COMPONENT.getValue() }),
                                    ArrayUtil.concat(PropValues.VarCompSpecTypes.getDescrs(),
                                            new String[] { PropValues.VarCompSpecTypes.COMPONENT.getDescr() }));
            matrixNamesProp.addSideEffect(sync);
            sizeProp.registerProp(PropValues.VariableComponentTypes.MATRIX.getValue(), matrixNamesProp);

            // Custom defaults to indices and also offers component names and coordinates.
            ChoiceProperty customNamesProp =
                new ChoiceProperty(PropValues.VariableComponentTypes.CUSTOM.getValue(),
                                    "Create_component_names_by",
                                    PropValues.VarCompSpecTypes.IND.getValue(),
                                    ArrayUtil.concat(PropValues.VarCompSpecTypes.getValues(),
                                            new String[] { PropValues.VarCompSpecTypes.COMPONENT.getValue(),
                                                           PropValues.VarCompSpecTypes.COORD.getValue() }),
                                    ArrayUtil.concat(PropValues.VarCompSpecTypes.getDescrs(),
                                            new String[] { PropValues.VarCompSpecTypes.COMPONENT.getDescr(),
                                                           PropValues.VarCompSpecTypes.COORD.getDescr() }));
            customNamesProp.addSideEffect(sync);
            sizeProp.registerProp(PropValues.VariableComponentTypes.CUSTOM.getValue(), customNamesProp);

            // Scalar offers only custom names.
            ChoiceProperty scalarNamesProp =
                new ChoiceProperty(PropValues.VariableComponentTypes.SCALAR.getValue(),
                                    "Create_component_names_by",
                                    PropValues.VarCompSpecTypes.CUSTOM.getValue(),
                                    new String[] { PropValues.VarCompSpecTypes.CUSTOM.getValue() },
                                    new String[] { PropValues.VarCompSpecTypes.CUSTOM.getDescr() });
            scalarNamesProp.addSideEffect(sync);
            sizeProp.registerProp(PropValues.VariableComponentTypes.SCALAR.getValue(), scalarNamesProp);

            // Component type
            ChoiceProperty componentTypeProp =
                new ChoiceProperty(PropertyID.COMPONENT_TYPE.getName(),
                                    PropertyID.COMPONENT_TYPE.getDescription(),
                                    PropValues.VarCompSpecTypes.CUSTOM.getValue(),
                                    PropValues.VarCompSpecTypes.getValues(),
                                    PropValues.VarCompSpecTypes.getDescrs());
            // Defaults to custom and is shown as a choice.
            componentTypeProp.annotate().setWidget(IAnnotation.WidgetType.CHOICE);

            // Table of component names and descriptions
            StringMatrixProp componentsProp =
                new StringMatrixProp(PropertyID.COMPONENTS.getName(), PropertyID.COMPONENTS.getDescription(),
                                  new String[][] { { "u", "u description" },
                                                   { "v", "v description" },
                                                   { "w", "w description" } });
            // Two columns: names and descriptions, starting as u, v and w.
            PropAnnotationInfo.TableInfo headers =
                new PropAnnotationInfo.TableInfo(new String[] { "Component_names", "Component_descriptions" });
            componentsProp.annotate().setTableInfo(headers);
            // The component table shows only for component names.
            componentTypeProp.registerProp(PropValues.VarCompSpecTypes.COMPONENT.getValue(), componentsProp);
            // Hidden localized companion named COMPONENTS plus "Localized", empty by default.
            StringArrayProperty localizedProp =
                new StringArrayProperty(PropertyID.COMPONENTS.getName() + "Localized",
                                        PropertyID.COMPONENTS.getDescription(), new String[0]);
            localizedProp.annotate().hide();
            componentTypeProp.registerProp(PropValues.VarCompSpecTypes.COMPONENT.getValue(), localizedProp);

            // Custom name and description patterns
            StringProp componentNameProp =
                new StringProp(PropertyID.COMPONENT_NAME.getName(),
                                     PropertyID.COMPONENT_NAME.getDescription(), "name.i.");
            // Custom names use the pattern "name.i.".
            componentTypeProp.registerProp(PropValues.VarCompSpecTypes.CUSTOM.getValue(), componentNameProp);
            // Custom descriptions use "Description, #i# component".
            StringProp componentDescriptionProp =
                new StringProp(PropertyID.COMPONENT_DESCRIPTION.getName(),
                                     PropertyID.COMPONENT_DESCRIPTION.getDescription(), "Description, #i# component");
            componentTypeProp.registerProp(PropValues.VarCompSpecTypes.CUSTOM.getValue(), componentDescriptionProp);

            // Component type applies to every supported component size
            String[] names = sizeProp.getCheck().getAllowedValues();
            // The component type is registered under every size value except NOT_SUPPORTED.
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                // NOT_SUPPORTED keeps only its label.
                if (!PropValues.VariableComponentTypes.NOT_SUPPORTED.getValue().equals(name)) {
                    sizeProp.registerProp(name, componentTypeProp);
                }
            }
            // The size is registered last, with its whole tree.
            registry.registerProp(sizeProp);
        }

        /**
         * Copies the naming choice of the selected component size to the
         * component type.
         */
        private static final class ComponentTypeSync implements PropertySideEffect {
            /**
             * The feature whose settings are kept in step.
             */
            private final PropFeature feature;

            private ComponentTypeSync(PropFeature feature) {
                this.feature = feature;
            }

            /**
             * Runs when the size or a naming choice changes.
             */
            @Override
            public void activate(Property property) {
                // The size value is also the name of that size's naming property.
                String size = feature.getString(PropertyID.COMPONENT_SIZE.getName());
                // Nothing is copied when components are not supported.
                if (PropValues.VariableComponentTypes.NOT_SUPPORTED.getValue().equals(size)) {
                    return;
                }
                // Both the naming property and COMPONENT_TYPE must be defined.
                if (PropFeatureUtil.hasPropertyDefined(feature, size)
                        && PropFeatureUtil.hasPropertyDefined(feature, PropertyID.COMPONENT_TYPE.getName())) {
                    // Copies the naming choice into the component type: vector with coordinates
                    // sets COMPONENT_TYPE to the coordinate value.
                    feature.set(PropertyID.COMPONENT_TYPE.getName(), feature.getString(size));
                }
            }
        }
    }
}
