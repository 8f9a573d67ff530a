package com.zentaria.design.util.operations;

import com.zentaria.design.operations.ActivatingInputOperation;
import com.zentaria.design.operations.UseConditionOperation;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.ReferenceArrayProperty;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.EquationProperty;
import com.zentaria.nativeutil.properties.FeatureProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntProperty;
import com.zentaria.nativeutil.properties.IntValues;
import com.zentaria.nativeutil.properties.NameCheck;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.design.util.operations.PropertyActivator;
import com.zentaria.nativeutil.properties.PropertyOptions;
import com.zentaria.nativeutil.properties.PropertyRegistry;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringArrayProperty;
import com.zentaria.nativeutil.properties.TableLayout;
import com.zentaria.nativeutil.properties.TableProperty;
import com.zentaria.solver.solution.tolerance.ToleranceProperties;
import com.zentaria.util.methods.ArrayUtils;
import com.zentaria.util.methods.FlLocale;
import java.util.Locale;

/**
 * Property blocks that define the settings of design operations.
 */
public class OperationProperties {

    public static class Settings extends OperationBase {

        public Settings() {
            super("settings", "Settings");
        }

        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {
            registry.registerProp(DesignPropertyFactory.settingsProperty(feature));
        }
    }

    /**
     * Shows the operator name and allows the user to set a new custom name.
     *
     */
    public static class OperatorName extends OperationBase {

        public OperatorName() {
            super("operatorName", "Operator_name");
        }

        @Override
        protected void addProps(PropertyRegistry registry, final PropFeature feature) {

            // Create name property
            EquationProperty nameProp = new EquationProperty("opname",
                    "Operator_name", feature.tag(), PropertyOptions.identifierCheck());
            
            // Editing the name runs the touch toggler on this feature; the cast assumes every
            // feature given here is a DesignEntity.
            PropertyActivator op = new DesignPropertyActions.TouchToggler((DesignEntity)feature);
            nameProp.addSideEffect(op);

            // Marks this as the name field of the operation.
            nameProp.annotate().asNameField();

            // Register property
            registry.registerProp(nameProp);
        }
    }

    public static class Preferences extends OperationBase {

        public Preferences() {
            super("Preferences", "preferences");
        }

        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {
            registry.registerProp(new
                    BooleanProp(PropertyID.MATERIAL_PROPERTY.tag(), 
                                PropertyID.MATERIAL_PROPERTY.descr(), 
                                false));
        }
    }

    public static class AbsoluteTolerance extends OperationBase {

        public AbsoluteTolerance() {
            super("atolglobal",
                  "Absolute_tolerance");
        }

        @Override
        public void addProps(PropertyRegistry registry, PropFeature feature) {
            // The absolute tolerance block is reused from the solver tolerances with "Time" passed
            // as its argument.
            registry.registerProp(ToleranceProperties.absoluteTolerance("Time"));
        }
    }

    public static class Restrictions extends OperationBase {

        public Restrictions() {
            super("restrictions", "Restrictions");
        }

        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {
            // Allowed values offer Inherit and Custom.
            registry.registerProp(DesignPropertyFactory.allowedValuesProperty(true, "Allowed",
                                                          PropValues.InheritCustomValue.Inherit.label(),
                                                          PropValues.InheritCustomValue.Custom.label()));
        }
    }
    
    public static class UseCondition extends OperationBase {
        
        private final DesignParameterUtil.UserInputContext context;
        
        public UseCondition(DesignParameterUtil.UserInputContext context) {
            super("use_condition",
                  "Usage_condition");
            this.context = context;
        }

        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {

            // Add "Use condition type" property
            FeatureProperty useConditionProp = 
                new FeatureProperty(PropertyID.USE_CONDITION_TYPE.tag(),
                                    PropertyID.USE_CONDITION_TYPE.descr(),
                                    PropValues.UseConditionType.Explicit.tag(),
                                    PropValues.UseConditionType.tags(),
                                    PropValues.UseConditionType.descrs());
            
            // Add activation for the "explicit" case
            useConditionProp.registerProp(PropValues.UseConditionType.Explicit.tag(),
                                          DesignPropertyFactory.restrictionProperty(false, "Restrict_to", 
                                                   new KeyValuePair(PropValues.OnOff.Off.tag(), PropValues.OnOff.Off.descr()),
                                                   new KeyValuePair(PropValues.OnOff.On.tag(), PropValues.OnOff.On.descr())));
            
            // In license context the test mode and user input choices are still registered but
            // hidden, so stored values keep working while the user cannot edit them.
            boolean licenseMode = DesignParameterUtil.UserInputContext.LICENSE.equals(context);
            Property testModeProp = DesignPropertyFactory.conditionProperty(false);
            if (licenseMode)
                testModeProp.annotate().hide();
            useConditionProp.registerProp(PropValues.UseConditionType.Explicit.tag(), testModeProp);
            
            Property constraintsProp =
                DesignPropertyFactory.featureRestrictionProperty(false, "Restrict_to", feature,
                                        new KeyValuePair(PropValues.OnOff.Off.tag(), PropValues.OnOff.Off.descr()),
                                        new KeyValuePair(PropValues.OnOff.On.tag(), PropValues.OnOff.On.descr()));
            useConditionProp.registerProp(PropValues.UseConditionType.Explicit.tag(), 
                                          constraintsProp);
            
            // Add "user input" property
            FeatureProperty useUserInputProp =
                new FeatureProperty(PropertyID.USE_CONDITION_USER_INPUT.tag(),
                                    PropertyID.USE_CONDITION_USER_INPUT.descr(),
                                    PropValues.OnOff.Off.tag(), PropValues.OnOff.choices().options());
            if (licenseMode)
                useUserInputProp.annotate().hide();
            
            // Property set shown when user input is on
            PropertyRegistry onProp =
                useUserInputProp.getPropSet(PropValues.OnOff.On.tag());
            
            // Add "specify user input" property
            FeatureProperty specifyUserInputProp =
                createSpecifyUserInputProp(onProp, feature, context,
                                    new ActivatingInputOperation.UserInputReferenceCheck(feature) {
                // The reference check resolves user inputs relative to the feature that owns this
                // condition.
                @Override
                protected PropFeature getActivatorFeature() {
                    return ownerFeature;
                }
            });
            
            // Add "Reference"/"Name" properties
            FeatureProperty userInputRefProp = 
                new FeatureProperty(PropertyID.USER_INPUT_CONDITION_REF.tag(),
                                    PropertyID.USER_INPUT_CONDITION_REF.descr(),
                                    PropValues.UserInputCondition.IsActive.tag(),
                                    PropValues.UserInputCondition.tags(),
                                    PropValues.UserInputCondition.descrs()
                                    );
            FeatureProperty userInputNameProp = 
                new FeatureProperty(PropertyID.USER_INPUT_CONDITION_NAME.tag(),
                                    PropertyID.USER_INPUT_CONDITION_NAME.descr(),
                                    PropValues.UserInputCondition.IsActive.tag(),
                                    PropValues.UserInputCondition.tags(),
                                    PropValues.UserInputCondition.descrs()
                                    );
            
            // Activate
            specifyUserInputProp.registerProp(PropValues.SpecifyUserInput.ByReference.tag(), userInputRefProp);
            specifyUserInputProp.registerProp(PropValues.SpecifyUserInput.ByName.tag(), userInputNameProp);
            
            // Both condition kinds default to IsActive; the Value choice gets the extra value
            // properties added by these helpers.
            addReferenceConditionProps(feature, userInputRefProp, PropValues.UserInputCondition.Value.tag(), true);
            addNameConditionProps(userInputNameProp, PropValues.UserInputCondition.Value.tag(), true);
            
            // Add "AND"/"OR" properties
            useConditionProp.registerProp(PropValues.UseConditionType.Explicit.tag(),
                                          useUserInputProp);
            // The reference list offers other use conditions from the same container; the cast
            // assumes the feature's container is a PropFeatureList.
            ReferenceArrayProperty useConditionRefProp = 
                new ReferenceArrayProperty(PropertyID.USE_CONDITION_INPUT.tag(),
                                           PropertyID.USE_CONDITION_INPUT.descr(),
                                           new UseConditionOperation.UseConditionReference(feature,
                                                                                           (PropFeatureList)feature.getContainer()));
            useConditionRefProp.annotate().setWidget(IAnnotation.WidgetType.REFERENCE_LIST);
            // The same list property serves both And and Or, so the chosen inputs carry over when
            // switching between the two.
            useConditionProp.registerProp(PropValues.UseConditionType.And.tag(), useConditionRefProp);
            useConditionProp.registerProp(PropValues.UseConditionType.Or.tag(), useConditionRefProp);
            // Registered only after all sub-properties are attached, so the registry receives the
            // complete choice tree.
            registry.registerProp(useConditionProp);
            
            // Add "Invert" property
            BooleanProp invertProp =
                new BooleanProp(PropertyID.USE_CONDITION_INVERT.tag(),
                                    PropertyID.USE_CONDITION_INVERT.descr(),
                                    false);
            registry.registerProp(invertProp);
        }
    }
    
    public static class DependentVariable extends OperationBase {
        
        public DependentVariable() {
            super("Dependent_variable",
                  "Dependent_variable");
        }
        
        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {
            
            // Create basic name property
            String caption = "Variable_" + PropertyID.NAME.descr().
                                  toLowerCase(Locale.ENGLISH);
            EquationProperty nameProp =
                new EquationProperty(PropertyID.NAME.tag(),
                                     caption,
                                     "name",
                                     PropertyOptions.identifierCheck());
            
            // Create dependent variable property
            FeatureProperty phaseNameProp =
                DesignPropertyFactory.dependentVariableProperty(feature);
            
            // First of the variable properties
            Property defaultNameProp =
                (Property) DesignPropertyFactory.variableProperties(feature, true).get(0);
            
            // Coefficient form registers the dependent variable properties,
            // all other operations the basic name property
            if (OperationID.COEFFICIENT_FORM.matches(feature)) {
                registry.registerProp(phaseNameProp);
                registry.registerProp(defaultNameProp);
            } else {
                registry.registerProp(nameProp);
            }
        }
    }
    
    public static class MaterialGroupProps extends OperationBase {
        
        public MaterialGroupProps() {
            super("MaterialGroup",
                  "Material_property_group");
        }
        
        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {
            
            // Name
            NameCheck check = new NameCheck();
            EquationProperty name =
                new EquationProperty(PropertyID.NAME.tag(), PropertyID.NAME.descr(),
                                     "Name",
                                     check);
            registry.registerProp(name);
            
            // Description
            EquationProperty description = 
                new EquationProperty(PropertyID.DESCRIPTION.tag(), PropertyID.DESCRIPTION.descr(),
                                     "Description");
            registry.registerProp(description);
            // The property derived from the description is registered right after the description
            // it reads from.
            registry.registerProp(DesignPropertyFactory.createFromDescription(description));
            
            // Parent group
            Property parent = 
                new EquationProperty(PropertyID.PARENT.tag(), PropertyID.PARENT.descr(),
                                     "");
            // The parent group is kept as a hidden property with an empty default so it is stored
            // but never shown.
            parent.annotate().hide();
            registry.registerProp(parent);
        }
    }

    public static class ComponentSettings extends OperationBase {

        public ComponentSettings() {
            super("ComponentSettingsBlock", "Component_settings");
        }

        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {

            // Component size
            FeatureProperty sizeProp =
                new FeatureProperty(PropertyID.COMPONENT_SIZE.tag(),
                                    PropertyID.COMPONENT_SIZE.descr(),
                                    PropValues.VariableComponentTypes.NOT_SUPPORTED.tag(),
                                    PropValues.VariableComponentTypes.tags(),
                                    PropValues.VariableComponentTypes.descrs());
            sizeProp.annotate().setWidget(IAnnotation.WidgetType.CHOICE_LIST);
            // One sync instance is shared by the size property and every naming choice, so
            // changing either the size or the naming choice re-copies the current naming choice
            // into the component type.
            ComponentTypeSync sync = new ComponentTypeSync(feature);
            sizeProp.addSideEffect(sync);

            // Note shown when components are not supported
            EquationProperty notSupportedNote =
                new EquationProperty(PropValues.VariableComponentTypes.NOT_SUPPORTED.tag(),
                                     PropValues.VariableComponentTypes.NOT_SUPPORTED.descr(),
                                     FlLocale.getString(PropValues.VariableComponentTypes.NOT_SUPPORTED.descr()));
            // The note shows its localized text as a label with no caption.
            notSupportedNote.annotate().setWidget(IAnnotation.WidgetType.TEXT_LABEL).noLabel();
            sizeProp.registerProp(PropValues.VariableComponentTypes.NOT_SUPPORTED.tag(), notSupportedNote);

            // How component names are created, per component size
            FeatureProperty vectorNamesProp =
                new FeatureProperty(PropValues.VariableComponentTypes.VECTOR.tag(),
                                    "Create_component_names_by",
                                    PropValues.VarCompSpecTypes.COORD.tag(),
                                    PropValues.VarCompSpecTypes.tags(),
                                    PropValues.VarCompSpecTypes.descrs());
            vectorNamesProp.addSideEffect(sync);
            sizeProp.registerProp(PropValues.VariableComponentTypes.VECTOR.tag(), vectorNamesProp);

            // Matrix sizes add COMPONENT to the common naming choices; the default stays COORD.
            FeatureProperty matrixNamesProp =
                new FeatureProperty(PropValues.VariableComponentTypes.MATRIX.tag(),
                                    "Create_component_names_by",
                                    PropValues.VarCompSpecTypes.COORD.tag(),
                                    (String[]) ArrayUtils.concat(PropValues.VarCompSpecTypes.tags(),
                                            new String[] { PropValues.VarCompSpecTypes.COMPONENT.tag() }),
                                    (String[]) ArrayUtils.concat(PropValues.VarCompSpecTypes.descrs(),
                                            new String[] { PropValues.VarCompSpecTypes.COMPONENT.descr() }));
            matrixNamesProp.addSideEffect(sync);
            sizeProp.registerProp(PropValues.VariableComponentTypes.MATRIX.tag(), matrixNamesProp);

            // Custom sizes default to IND and offer COMPONENT and COORD on top of the common
            // choices, so COORD may appear twice if the common tags already hold it.
            FeatureProperty customNamesProp =
                new FeatureProperty(PropValues.VariableComponentTypes.CUSTOM.tag(),
                                    "Create_component_names_by",
                                    PropValues.VarCompSpecTypes.IND.tag(),
                                    (String[]) ArrayUtils.concat(PropValues.VarCompSpecTypes.tags(),
                                            new String[] { PropValues.VarCompSpecTypes.COMPONENT.tag(),
                                                           PropValues.VarCompSpecTypes.COORD.tag() }),
                                    (String[]) ArrayUtils.concat(PropValues.VarCompSpecTypes.descrs(),
                                            new String[] { PropValues.VarCompSpecTypes.COMPONENT.descr(),
                                                           PropValues.VarCompSpecTypes.COORD.descr() }));
            customNamesProp.addSideEffect(sync);
            sizeProp.registerProp(PropValues.VariableComponentTypes.CUSTOM.tag(), customNamesProp);

            // A scalar has only the CUSTOM naming choice, which is also its default.
            FeatureProperty scalarNamesProp =
                new FeatureProperty(PropValues.VariableComponentTypes.SCALAR.tag(),
                                    "Create_component_names_by",
                                    PropValues.VarCompSpecTypes.CUSTOM.tag(),
                                    new String[] { PropValues.VarCompSpecTypes.CUSTOM.tag() },
                                    new String[] { PropValues.VarCompSpecTypes.CUSTOM.descr() });
            scalarNamesProp.addSideEffect(sync);
            sizeProp.registerProp(PropValues.VariableComponentTypes.SCALAR.tag(), scalarNamesProp);

            // Component type
            FeatureProperty componentTypeProp =
                new FeatureProperty(PropertyID.COMPONENT_TYPE.tag(),
                                    PropertyID.COMPONENT_TYPE.descr(),
                                    PropValues.VarCompSpecTypes.CUSTOM.tag(),
                                    PropValues.VarCompSpecTypes.tags(),
                                    PropValues.VarCompSpecTypes.descrs());
            componentTypeProp.annotate().setWidget(IAnnotation.WidgetType.CHOICE_LIST);

            // Table of component names and descriptions
            TableProperty componentsProp =
                new TableProperty(PropertyID.COMPONENTS.tag(), PropertyID.COMPONENTS.descr(),
                                  new String[][] { { "u", "u description" },
                                                   { "v", "v description" },
                                                   { "w", "w description" } },
                                  new TableLayout(3, 3, 2, 2));
            PropAnnotationInfo.ColumnHeaders headers =
                new PropAnnotationInfo.ColumnHeaders(new String[] { "Component_names", "Component_descriptions" });
            componentsProp.annotate().setColumnHeaders(headers);
            componentTypeProp.registerProp(PropValues.VarCompSpecTypes.COMPONENT.tag(), componentsProp);
            // Hidden companion to the components table, registered under the same COMPONENT
            // choice; it starts empty and its tag is the components tag with "Localized" appended.
            StringArrayProperty localizedProp =
                new StringArrayProperty(PropertyID.COMPONENTS.tag() + "Localized",
                                        PropertyID.COMPONENTS.descr(), new String[0]);
            localizedProp.annotate().hide();
            componentTypeProp.registerProp(PropValues.VarCompSpecTypes.COMPONENT.tag(), localizedProp);

            // Custom name and description patterns
            EquationProperty componentNameProp =
                new EquationProperty(PropertyID.COMPONENT_NAME.tag(),
                                     PropertyID.COMPONENT_NAME.descr(), "name.i.");
            componentTypeProp.registerProp(PropValues.VarCompSpecTypes.CUSTOM.tag(), componentNameProp);
            EquationProperty componentDescriptionProp =
                new EquationProperty(PropertyID.COMPONENT_DESCRIPTION.tag(),
                                     PropertyID.COMPONENT_DESCRIPTION.descr(), "Description, #i# component");
            componentTypeProp.registerProp(PropValues.VarCompSpecTypes.CUSTOM.tag(), componentDescriptionProp);

            // Component type applies to every supported component size
            String[] names = sizeProp.getNames();
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                if (!PropValues.VariableComponentTypes.NOT_SUPPORTED.tag().equals(name)) {
                    sizeProp.registerProp(name, componentTypeProp);
                }
            }
            registry.registerProp(sizeProp);
        }

        /**
         * Copies the naming choice of the selected component size to the
         * component type.
         */
        private static final class ComponentTypeSync implements PropertyActivator {
            private final PropFeature feature;

            private ComponentTypeSync(PropFeature feature) {
                this.feature = feature;
            }

            @Override
            public void activate(Property property) {
                // The current size value doubles as the tag of the naming choice registered under
                // it, so feature.getString(size) reads the naming choice for that size.
                String size = feature.getString(PropertyID.COMPONENT_SIZE.tag());
                // NOT_SUPPORTED has no naming choice and no component type registered under it, so
                // there is nothing to copy.
                if (PropValues.VariableComponentTypes.NOT_SUPPORTED.tag().equals(size)) {
                    return;
                }
                // Only copy when both the size-named choice and the component type exist on the
                // feature; otherwise getString or set could refer to a property that is not
                // active.
                if (PropFeatureUtil.hasProperty(feature, size)
                        && PropFeatureUtil.hasProperty(feature, PropertyID.COMPONENT_TYPE.tag())) {
                    feature.set(PropertyID.COMPONENT_TYPE.tag(), feature.getString(size));
                }
            }
        }
    }

    public static class WeakEquationPreferences extends OperationBase {

        public WeakEquationPreferences() {
            super("Weak_equation_preferences",
                  "Preferences");
        }

        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {

            Property usevol =
                new BooleanProp(PropertyID.USE_VOLUME_FACTOR.tag(),
                                    PropertyID.USE_VOLUME_FACTOR.descr(),
                                    true,
                                    false
                                    );
            // The allowed values of the volume factor flag are recomputed when the selection
            // changes.
            usevol.getCheck().setAllowedValuesDependProps(new String[] {
                        PropertyID.SELECTION.tag() });
            // Selection info is taken from the global selection of this feature.
            usevol.annotate().setSelectionInfo(new AnnotationInfos.GlobalSelectionInfo(feature));
            registry.registerProp(usevol);
        }
    }

    public static class AdvancedSettings extends OperationBase {

        public AdvancedSettings() {
            super("advanced",
                  "Advanced");
        }

        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {

            // Integration order
            IntValues iv = new IntValues(1);
            registry.registerProp(new IntProperty("intorder",
                                                  "Integration_order",
                                                  4, iv));

            // Frame type
            ChoiceOptions frameOptions =
                new ChoiceOptions(new String[] { FrameType.geometry.name(),
                                                 FrameType.material.name(),
                                                 FrameType.spatial.name() },
                                  new String[] { FrameType.geometry.descr(),
                                                 FrameType.material.descr(),
                                                 FrameType.spatial.descr() });
            registry.registerProp(new EquationProperty("frame", "Frame",
                                                       FrameType.spatial.name(), frameOptions));
        }
    }
}
