package com.zentaria.design.util.operations;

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
import com.zentaria.nativeutil.properties.ChoiceValues;
import com.zentaria.nativeutil.properties.EquationProperty;
import com.zentaria.nativeutil.properties.FeatureProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.NameValidator;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyDefaults;
import com.zentaria.nativeutil.properties.PropertyOptions;
import com.zentaria.nativeutil.properties.PropertyRegistry;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringListProperty;
import java.util.Locale;

public class OperationProperties {

    public static class DependentVariable extends OperationProperties.OperationBase {

        public DependentVariable() {
            super("Dependent_variable", "Dependent_variable");
        }

        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {
            // The label is "Variable_" plus the lower-cased name description; Locale.ENGLISH keeps
            // the case mapping independent of the user's locale.
            EquationProperty nameProp = new EquationProperty(PropertyID.NAME.key(), "Variable_" + PropertyID.NAME.description().toLowerCase(Locale.ENGLISH), "name", PropertyOptions.forIdentifier());
            FeatureProperty fieldIdProp = DesignPropertyFactory.createFieldIdProperty(feature);
            Property quantityProp = (Property) DesignPropertyFactory.createPhysicalQuantityProperties(feature, true).get(0);
            // The coefficient form operation identifies its variable by field id and physical
            // quantity; all others use a plain identifier name. All three properties are built
            // either way, but only one set is registered.
            if (OperationID.COEFFICIENT_FORM.matches(feature)) {
                registry.registerProp(fieldIdProp);
                registry.registerProp(quantityProp);
            } else {
                registry.registerProp(nameProp);
            }

        }
    }

    public static class MaterialGroupProps extends OperationProperties.OperationBase {

        public MaterialGroupProps() {
            super("MaterialGroup", "Material_property_group");
        }

        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {
            NameValidator validator = new NameValidator();
            registry.registerProp(new EquationProperty(PropertyID.NAME.key(), PropertyID.NAME.description(), "Name", validator));
            EquationProperty descriptionProp = new EquationProperty(PropertyID.DESCRIPTION.key(), PropertyID.DESCRIPTION.description(), "Description");
            registry.registerProp(descriptionProp);
            // The localized variant is derived from the description property, so the description
            // must be built first.
            registry.registerProp(DesignPropertyFactory.createLocalizedProperty(descriptionProp));
            EquationProperty parentProp = new EquationProperty(PropertyID.PARENT.key(), PropertyID.PARENT.description(), "");
            // The parent reference is stored but never shown in the settings.
            parentProp.annotate().setHidden();
            registry.registerProp(parentProp);
        }
    }

    public static class Settings extends OperationProperties.OperationBase {

        public Settings() {
            super("settings", "Settings");
        }

        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {
            registry.registerProp(DesignPropertyFactory.createOverrideRuleProperty(feature));
        }
    }

    public static class OperatorName extends OperationProperties.OperationBase {

        public OperatorName() {
            super("operatorName", "Operator_name");
        }

        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {
            EquationProperty operatorNameProp = new EquationProperty("opname", "Operator_name", feature.tag(), PropertyOptions.forIdentifier());
            // Renaming the operator marks the owning design entity as touched.
            operatorNameProp.addSideEffect(new DesignPropertyActions.TouchToggler((DesignEntity) feature));
            operatorNameProp.annotate().markIdentifier();
            registry.registerProp(operatorNameProp);
        }
    }

    public static class Preferences extends OperationProperties.OperationBase {

        public Preferences() {
            super("Preferences", "preferences");
        }

        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {
            registry.registerProp(new BooleanProp(PropertyID.MATERIAL_PROPERTY.key(), PropertyID.MATERIAL_PROPERTY.description(), false));
        }
    }

    public static class WeakEquationPreferences extends OperationProperties.OperationBase {

        public WeakEquationPreferences() {
            super("Weak_equation_preferences", "Preferences");
        }

        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {
            Property volumeFactorProp = new BooleanProp(PropertyID.USE_VOLUME_FACTOR.key(), PropertyID.USE_VOLUME_FACTOR.description(), true, false);
            // Whether the volume factor option is allowed is recomputed whenever the selection
            // changes.
            volumeFactorProp.getCheck().setAllowedValuesDependProps(new String[]{PropertyID.SELECTION.key()});
            volumeFactorProp.annotate().addInfo(new AnnotationInfos.GlobalSelectionInfo(feature));
            registry.registerProp(volumeFactorProp);
        }
    }

    /**
     * Builds the "specify user input" choice with two branches, by reference and by name, and
     * returns it so callers can attach more children to either branch.
     */
    private static FeatureProperty createUserInputProps(PropertyRegistry registry, PropFeature feature, DesignParameterUtil.UserInputContext context, ReferencePropCheck check) {
        FeatureProperty specifyProp = new FeatureProperty(PropertyID.SPECIFY_USER_INPUT.key(), PropertyID.SPECIFY_USER_INPUT.description(), PropValues.SpecifyUserInput.ByReference.getValue(), PropValues.SpecifyUserInput.getDescrs(), PropValues.SpecifyUserInput.getValues());
        registry.registerProp(specifyProp);
        PropFeature container;
        // Only the reference-based branch depends on context; contexts not listed here get no
        // reference source selector or property reference and go straight to the by-name branch.
        switch (context) {
            case PROPERTY:
            case FEATURE:
            case SUBFEATURE:
            case INTERFACE:
                FeatureProperty fromRefProp = new FeatureProperty(PropertyID.USER_INPUT_FROM_REF.key(), PropertyID.USER_INPUT_FROM_REF.description(), PropValues.UserInputFrom.firstValueFor(context), PropValues.UserInputFrom.valuesFor(context), PropValues.UserInputFrom.descrsFor(context));
                // Changing where the input comes from resets the referenced input; the false flag
                // distinguishes this reset from the one fired by the property reference below.
                fromRefProp.addSideEffect(new ActivatingInputOperation.InputRefResetActivator(registry, feature, false));
                specifyProp.registerProp(PropValues.SpecifyUserInput.ByReference.getValue(), fromRefProp);
                // walk up to the enclosing physics or multiphysics interface
                for(container = (PropFeature)feature.getContainer().getContainer(); !OperationID.findAncestor(container, OperationID.PHYSICS_INTERFACE, OperationID.MULTIPHYSICS_INTERFACE); container = (PropFeature)container.getContainer().getContainer()) {
                }

                // The reference check is scoped to the feature list of the enclosing interface, so
                // only properties inside that interface can be picked as the activating property.
                ActivatingInputOperation.PropertyReferenceCheck referenceCheck = new ActivatingInputOperation.PropertyReferenceCheck(feature, (ModelEntityList)container.getFeature());
                ReferenceProperty propertyRefProp = new ReferenceProperty(PropertyID.ACTIVATING_PROPERTY_REF.key(), PropertyID.ACTIVATING_PROPERTY_REF.description(), referenceCheck);
                // Passing true marks this reset as coming from a change of the referenced property
                // rather than of the input source.
                propertyRefProp.addSideEffect(new ActivatingInputOperation.InputRefResetActivator(registry, feature, true));
                fromRefProp.registerProp(PropValues.UserInputFrom.AnotherProperty.getValue(), propertyRefProp);
                // Interfaces show the source choice as a group of options instead of the default
                // widget.
                if (context == DesignParameterUtil.UserInputContext.INTERFACE) {
                    fromRefProp.annotate().setWidgetType(IAnnotation.WidgetType.CHOICE_GROUP);
                }
        }

        FeatureProperty fromNameProp = new FeatureProperty(PropertyID.USER_INPUT_FROM_NAME.key(), PropertyID.USER_INPUT_FROM_NAME.description(), PropValues.UserInputFrom.firstValueFor(context), PropValues.UserInputFrom.valuesFor(context), PropValues.UserInputFrom.descrsFor(context));
        specifyProp.registerProp(PropValues.SpecifyUserInput.ByName.getValue(), fromNameProp);
        EquationProperty propertyNameProp = new EquationProperty(PropertyID.ACTIVATING_PROPERTY_NAME.key(), PropertyID.ACTIVATING_PROPERTY_NAME.description(), "");
        fromNameProp.registerProp(PropValues.UserInputFrom.AnotherProperty.getValue(), propertyNameProp);
        if (context == DesignParameterUtil.UserInputContext.INTERFACE) {
            fromNameProp.annotate().setWidgetType(IAnnotation.WidgetType.CHOICE_GROUP);
        }

        // Registered under ByReference after the source selector, so both hang under the same
        // choice; order of registration decides the order shown.
        ReferenceProperty inputRefProp = new ReferenceProperty(PropertyID.ACTIVATING_INPUT_REF.key(), PropertyID.ACTIVATING_INPUT_REF.description(), check);
        // Setting the referenced input updates the boolean activation state of the owning feature.
        inputRefProp.addSideEffect(new ActivatingInputOperation.BooleanInputActivator(feature));
        specifyProp.registerProp(PropValues.SpecifyUserInput.ByReference.getValue(), inputRefProp);
        EquationProperty inputNameProp = new EquationProperty(PropertyID.ACTIVATING_INPUT_NAME.key(), PropertyID.ACTIVATING_INPUT_NAME.description(), "");
        specifyProp.registerProp(PropValues.SpecifyUserInput.ByName.getValue(), inputNameProp);
        return specifyProp;
    }

    /**
     * Adds, under the given choice value of the parent, a hidden selector between boolean, list
     * and table forms of the activating values; Table is the default form.
     */
    private static void addActivatingHiddenGroup(PropFeature feature, FeatureProperty parent, String value, boolean asVariable) {
        FeatureProperty hiddenGroup = new FeatureProperty(PropertyID.ACTIVATING_HIDDEN.key(), PropertyID.ACTIVATING_HIDDEN.description(), PropValues.ActivatingHiddenGroup.Table.getValue(), PropValues.ActivatingHiddenGroup.getDescrs(), PropValues.ActivatingHiddenGroup.getValues());
        hiddenGroup.annotate().setWidgetType(IAnnotation.WidgetType.CHOICE_GROUP);
        parent.registerProp(value, hiddenGroup);
        // When asVariable is true, labels are rewritten from "Activating_v..." to "V..." by
        // toVariableName.
        EquationProperty booleanProp = new EquationProperty(PropertyID.ACTIVATING_BOOLEAN.key(), toVariableName(PropertyID.ACTIVATING_BOOLEAN.description(), asVariable), PropValues.ActivatingBoolean.Selected.getValue(), new ChoiceValues(PropValues.ActivatingBoolean.getDescrs(), PropValues.ActivatingBoolean.getValues()));
        hiddenGroup.registerProp(PropValues.ActivatingHiddenGroup.Boolean.getValue(), booleanProp);
        // Starts empty; entries are validated against the values the activating input allows.
        StringListProperty listProp = new StringListProperty(PropertyID.ACTIVATING_LIST.key(), toVariableName(PropertyID.ACTIVATING_LIST.description(), asVariable), new String[0], new ActivatingInputOperation.ValidValuesCheck(feature));
        listProp.annotate().setWidgetType(IAnnotation.WidgetType.LIST);
        hiddenGroup.registerProp(PropValues.ActivatingHiddenGroup.List.getValue(), listProp);
        StringListProperty tableProp = new StringListProperty(PropertyID.ACTIVATING_TABLE_REF.key(), toVariableName(PropertyID.ACTIVATING_TABLE_REF.description(), asVariable), new String[0]);
        tableProp.annotate().setWidgetType(IAnnotation.WidgetType.TABLE).addInfo(new PropAnnotationInfo.ColumnLayout(new String[]{toVariableName(PropertyID.ACTIVATING_TABLE_REF.description(), asVariable)}).compact().setHeight(150));
        hiddenGroup.registerProp(PropValues.ActivatingHiddenGroup.Table.getValue(), tableProp);
    }

    private static void addActivatingTableName(FeatureProperty parent, String value, boolean asVariable) {
        StringListProperty tableProp = new StringListProperty(PropertyID.ACTIVATING_TABLE_NAME.key(), PropertyID.ACTIVATING_TABLE_NAME.description(), new String[0]);
        tableProp.annotate().setWidgetType(IAnnotation.WidgetType.TABLE).addInfo(new PropAnnotationInfo.ColumnLayout(new String[]{toVariableName(PropertyID.ACTIVATING_TABLE_NAME.description(), asVariable)}).compact().setHeight(150));
        parent.registerProp(value, tableProp);
    }

    /**
     * Requires description to start with the 12-character prefix "Activating_v" when asVariable is
     * true, otherwise the substring is wrong or throws; for example "Activating_values" becomes
     * "Values".
     */
    private static String toVariableName(String description, boolean asVariable) {
        return asVariable ? "V" + description.substring("Activating_v".length(), description.length()) : description;
    }

    public static class ActivationCondition extends OperationProperties.OperationBase {

        private final DesignParameterUtil.UserInputContext context;

        public ActivationCondition(String name, String description, DesignParameterUtil.UserInputContext context) {
            super(name, description);
            this.context = context;
        }

        public ActivationCondition(DesignParameterUtil.UserInputContext context) {
            this("active_condition", "Activation_condition", context);
        }

        /**
         * Order matters: createUserInputProps must run first because the hidden group and table
         * name are attached to the choice it returns.
         */
        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {
            FeatureProperty specifyProp = OperationProperties.createUserInputProps(registry, feature, this.context, new ActivatingInputOperation.UserInputReferenceCheck(feature));
            OperationProperties.addActivatingHiddenGroup(feature, specifyProp, PropValues.SpecifyUserInput.ByReference.getValue(), false);
            OperationProperties.addActivatingTableName(specifyProp, PropValues.SpecifyUserInput.ByName.getValue(), false);
            registry.registerProp(new BooleanProp(PropertyID.ACTIVATING_INVERT.key(), PropertyID.ACTIVATING_INVERT.description(), false));
        }
    }

    public static class ActivationConditionRequirement extends OperationProperties.ActivationCondition {

        public ActivationConditionRequirement(DesignParameterUtil.UserInputContext context) {
            super("active_condition_requirement", "Activation_condition_requirement", context);
        }
    }

    public static class Advanced extends OperationProperties.OperationBase {

        private boolean includeBaseVector;

        public Advanced(boolean includeBaseVector) {
            super("advanced", "Advanced");
            this.includeBaseVector = includeBaseVector;
        }

        /**
         * This section starts collapsed in the settings.
         */
        @Override
        public boolean isDefaultExpanded() {
            return false;
        }

        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {
            OperationID id = OperationID.idOf(feature);
            Property baseVectorProp = DesignPropertyFactory.createBaseVectorSystemProperty(PropertyID.BASE_VECTOR, PropValues.BaseVectorSystems.Global, feature, this.includeBaseVector);
            baseVectorProp.addSideEffect(new DesignPropertyActions.BaseVectorTypeActivator(feature));
            BooleanProp slitProp = new BooleanProp(PropertyID.USE_SLIT.key(), PropertyID.USE_SLIT.description(), false, false);
            AnnotationInfos.DependentVariableInfo variableInfo = new AnnotationInfos.DependentVariableInfo(feature);
            slitProp.annotate().addInfo(variableInfo);
            StringListProperty xmeshProp = new StringListProperty(PropertyID.XMESH_VARIABLES.key(), PropertyID.XMESH_VARIABLES.description(), new String[0], new PropertyOptions());
            xmeshProp.annotate().setWidgetType(IAnnotation.WidgetType.TEXT_LIST).addInfo(variableInfo);
            FeatureProperty baseVectorTypeToggle = new FeatureProperty(PropertyID.USE_BASE_VECTOR_TYPE.key(), PropertyID.USE_BASE_VECTOR_TYPE.description(), PropValues.OnOff.Off.getValue(), PropValues.OnOff.getLookup().getValues());
            baseVectorTypeToggle.annotate().setWidgetType(IAnnotation.WidgetType.CHOICE_GROUP);
            // Read-only index labels for the first column of the tensor table; the table is only
            // shown when the base vector type toggle is On.
            Property labelsProp = new StringListProperty("labelsReadOnly", "Tensor_index", DesignPropertyFactory.ordinalLabels[0]);
            ChoiceValues tensorTypeChoices = new ChoiceValues(new String[]{"contravariant", "covariant"}, new String[]{"Contravariant", "Covariant"});
            String[] defaultTypes = new String[]{"contravariant"};
            Property baseVectorTypeProp = new StringListProperty(PropertyID.BASE_VECTOR_TYPE.key(), PropertyID.BASE_VECTOR_TYPE.description(), defaultTypes, "contravariant", tensorTypeChoices);
            baseVectorTypeProp.annotate().setHidden().setWidgetType(IAnnotation.WidgetType.COMBO_BOX);
            PropAnnotationInfo.ColumnLayout layout = new PropAnnotationInfo.ColumnLayout(new String[]{labelsProp.getDescription(), baseVectorTypeProp.getDescription()});
            // Labels fill column 0 and tensor types column 1; only column 1 is editable, and the
            // widths 40 and 60 split the table.
            layout.setColumns(labelsProp.getName(), new int[]{0});
            layout.setColumns(baseVectorTypeProp.getName(), new int[]{1});
            layout.setEditableColumns(new boolean[]{false, true});
            layout.setColumnFlags(new boolean[]{false, true});
            layout.setColumnWidths(new int[]{40, 60});
            layout.setHeight(120);
            labelsProp.annotate().addInfo(layout).setTitle("Settings_for_tensors_in_non-orthonormal_systems");
            baseVectorTypeToggle.registerProp(PropValues.OnOff.On.getValue(), labelsProp);
            baseVectorTypeToggle.registerProp(PropValues.OnOff.On.getValue(), baseVectorTypeProp);
            FeatureProperty toggleProp;
            // The case labels are switch-map indices tied to OperationID ordinals, not ordinals
            // themselves; adding or reordering OperationID constants can silently send an
            // operation to a different branch here.
            switch(OperationProperties.access$000()[id.ordinal()]) {
                case 2:
                    toggleProp = new FeatureProperty(PropertyID.USE_WEAK_CONSTRAINT.key(), PropertyID.USE_WEAK_CONSTRAINT.description(), PropValues.OnOff.On.getValue(), PropValues.OnOff.getLookup().getValues());
                    toggleProp.registerProp(PropValues.OnOff.On.getValue(), baseVectorProp);
                    registry.registerProp(toggleProp);
                    break;
                case 3:
                    registry.registerProp(baseVectorProp);
                    registry.registerProp(baseVectorTypeToggle);
                    registry.registerProp(xmeshProp);
                    break;
                case 4:
                    // Here the slit option is only rechecked on selection changes; cases 216 and
                    // 217 also depend on the definition type.
                    slitProp.getCheck().setAllowedValuesDependProps(new String[]{PropertyID.SELECTION.key()});
                    registry.registerProp(slitProp);
                    break;
                // Falls through on purpose: this operation registers the unique-defaults flag and
                // then also gets the input base vector system property of cases 5 and 37.
                case 68:
                    BooleanProp uniqueDefaultsProp = new BooleanProp(PropertyID.UNIQUE_DEFAULTS.key(), PropertyID.UNIQUE_DEFAULTS.description(), false, false);
                    uniqueDefaultsProp.annotate().setWidgetType(IAnnotation.WidgetType.CHECK_BOX);
                    uniqueDefaultsProp.annotate().addInfo(new AnnotationInfos.ParameterLevelInfo(feature));
                    uniqueDefaultsProp.getCheck().setAllowedValuesDependProps(new String[]{PropertyID.SCALAR_TYPE.key(), PropertyID.PARAMETER_LEVELS.key(), PropertyID.SIZE.key()});
                    registry.registerProp(uniqueDefaultsProp);
                    // falls through
                case 5:
                case 37:
                    registry.registerProp(DesignPropertyFactory.createBaseVectorSystemProperty(PropertyID.INPUT_BASE_VECTOR, PropValues.BaseVectorSystems.Global, feature, this.includeBaseVector));
                    break;
                // Falls through on purpose: this operation gets the zero-out property in addition
                // to the base vector system and tensor type toggle shared with cases 14, 71 and
                // 215.
                case 13:
                    registry.registerProp(DesignPropertyFactory.createZeroOutProperty());
                    // falls through
                case 14:
                case 71:
                case 215:
                    registry.registerProp(baseVectorProp);
                    registry.registerProp(baseVectorTypeToggle);
                    break;
                case 216:
                case 217:
                    slitProp.getCheck().setAllowedValuesDependProps(new String[]{PropertyID.SELECTION.key(), PropertyID.DEFINITION_TYPE.key()});
                    registry.registerProp(slitProp);
                    break;
                // Falls through on purpose: these operations get the coefficient element toggle
                // and then the plain base vector property from the default branch.
                case 220:
                case 221:
                    toggleProp = new FeatureProperty(PropertyID.USE_COEFF_ELEMENT.key(), PropertyID.USE_COEFF_ELEMENT.description(), PropValues.OnOff.Off.getValue(), PropertyDefaults.onOffValues());
                    // The tau coefficient defaults to the expression "NaN" and only appears when
                    // the coefficient element toggle is On.
                    EquationProperty tauProp = new EquationProperty(PropertyID.TAU_COEFFICIENT.key(), PropertyID.TAU_COEFFICIENT.description(), "NaN");
                    toggleProp.registerProp(PropValues.OnOff.On.getValue(), tauProp);
                    registry.registerProp(toggleProp);
                    // falls through
                default:
                    registry.registerProp(baseVectorProp);
                    break;
            }

        }
    }
}
