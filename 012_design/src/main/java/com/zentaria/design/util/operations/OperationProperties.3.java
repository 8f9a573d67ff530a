package com.zentaria.design.util.operations;
import com.zentaria.applapi.stdfeatures.StdShapeFunctions;
import com.zentaria.core.operation.Operation;
import com.zentaria.design.operations.ActivatingInputOperation;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.EquationProperty;
import com.zentaria.nativeutil.properties.FeatureProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntMinimum;
import com.zentaria.nativeutil.properties.IntProperty;
import com.zentaria.nativeutil.properties.NameValidator;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyOptions;
import com.zentaria.nativeutil.properties.PropertyRegistry;
import com.zentaria.nativeutil.properties.SideEffect;
import com.zentaria.nativeutil.properties.StringArrayProperty;
import com.zentaria.solver.solution.tolerance.ToleranceProps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Contains properties that are common to several operations (and possibly also operations
 * with different operation id).
 */
public class OperationProperties {
  /**
   * Base for operations whose property names are recorded per operation ID while properties are
   * collected.
   */
  public abstract static class OperationBase extends Operation {
    protected Map<String, String[]> propNamesByOperation = new HashMap<>();

    public OperationBase(String tag, String label) {
      super(tag, label);
    }

    // Make sure the properties are expanded by default
    @Override
    public boolean isDefaultExpanded() {
      return true;
    }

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
    protected abstract void addProps(PropertyRegistry registry, PropFeature feature);

    /**
     * Collect properties and store the property names in the propNamesByOperation field.
     * Since an operation base may be used for several operation IDs, the property names
     * are stored in the map using operation ID as key.
     */
    @Override
    public final void collectProps(PropertyRegistry registry, PropFeature feature) {
      // Names already in the registry are taken before addProps runs, so that the difference
      // afterwards is exactly what this operation added; props registered by earlier operations in
      // the same registry are excluded.
      final String[] propNames = registry.getNames();

      addProps(registry, feature);

      if (!propNamesByOperation.containsKey(feature.getOperationID())) {
        // Only the first call for an operation ID is cached, so later calls that register a
        // different set (for example after an early return in addProps) never replace the stored
        // names.
        propNamesByOperation.put(feature.getOperationID(), (String[]) com.zentaria.util.methods.ArrayMethods.subtract(registry.getNames(), propNames));
      }
    }

    @Override
    public final String[] getPropNames(PropFeature feature) {

      // Before collectProps has run for this operation ID, the names come from the superclass
      // instead.
      if (propNamesByOperation.containsKey(feature.getOperationID())) {
        return propNamesByOperation.get(feature.getOperationID());
      }

      return super.getPropNames(feature);
    }
  }

  /**
   * Property for specifying what user input to be used to activate feature.
   */
  public static class ActivationCondition extends OperationBase {
    private final DesignParameterUtil.UserInputContext context;

    public ActivationCondition(String tag, String label, DesignParameterUtil.UserInputContext context) {
      super(tag, label);
      this.context = context;
    }

    /**
     * Creates the activation condition with the default tag and label.
     */
    public ActivationCondition(DesignParameterUtil.UserInputContext context) {
      this("active_condition", "Activation_condition", context);
    }

    @Override
    protected void addProps(PropertyRegistry registry, PropFeature feature) {
      ActivatingInputOperation.UserInputReferenceCheck referenceCheck = new ActivatingInputOperation.UserInputReferenceCheck(feature);
      FeatureProperty specifyBy = createSpecifyByProperty(registry, feature, context, referenceCheck);
      // By reference is the configured default, and by name is disabled so it cannot be selected.
      configureOption(feature, specifyBy, PropValues.SpecifyUserInput.ByReference.getValue(), false);
      setOptionEnabled(specifyBy, PropValues.SpecifyUserInput.ByName.getValue(), false);
      // Defaults to false, so the activation condition is used as is unless inverted.
      BooleanProp invertKeepShow = new BooleanProp(PropertyID.ACTIVATING_INVERT.getName(),
          PropertyID.ACTIVATING_INVERT.getDescription(), false);
      registry.registerProp(invertKeepShow);
    }
  }

  /**
   * Activation condition variant with its own tag and label.
   */
  public static class ActivationConditionRequirement extends ActivationCondition {
    public ActivationConditionRequirement(DesignParameterUtil.UserInputContext context) {
      super("active_condition_requirement", "Activation_condition_requirement",
          context);
    }
  }

  /**
   * Common settings including integration order and frame.
   */
  public static class AdvancedSettings extends OperationBase {
    public AdvancedSettings() {
      super("advanced", "Advanced");
    }

    @Override
    protected void addProps(PropertyRegistry registry, PropFeature feature) {
      // The integration order defaults to 4 and values below 1 are not accepted.
      IntProperty intorder = new IntProperty("intorder", "Integration_order", 4,
          new IntMinimum(1));
      registry.registerProp(intorder);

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
      // The frame defaults to spatial; only geometry, material and spatial are offered.
      Property frameProp = new EquationProperty("frame", "Frame", FrameType.spatial.name(), frameOptions);
      registry.registerProp(frameProp);
    }
  }

  /**
   * Property for specifying absolute tolerance.
   */
  public static class AbsoluteTolerance extends OperationBase {
    public AbsoluteTolerance() {
      super("atolglobal", "Absolute_tolerance");
    }

    @Override
    public void addProps(PropertyRegistry registry, PropFeature feature) {
      Property atol = ToleranceProps.createAbsoluteTolerance("Time");
      registry.registerProp(atol);
    }
  }

  public static class CoordinateSystemsDefinition extends OperationBase {
    public CoordinateSystemsDefinition() {
      super("coordinateSystems", "Coordinate_systems");
    }

    @Override
    protected void addProps(PropertyRegistry registry, PropFeature feature) {
      // Add Material type property
      Property materialTypeProperty = DesignPropertyFactory.createMaterialTypeProperty();

      registry.registerProp(materialTypeProperty);

      // Add input_base_vector system
      KeyValuePair defaultValue= PropValues.BaseVectorSystems.Global.toOperation();
      // The label is overridden before the pair is passed on, and the same pair object is used as
      // default for both base vector properties.
      defaultValue.value="Frame_system_compatible_with_material_type";

      Property inputBaseVectorProp = DesignPropertyFactory.createBaseVectorSystemProperty(PropertyID.INPUT_BASE_VECTOR, PropValues.BaseVectorSystems.Global, feature, false, defaultValue);

      Property baseVectorProp = DesignPropertyFactory.createBaseVectorSystemProperty(PropertyID.BASE_VECTOR, PropValues.BaseVectorSystems.Global, feature, false, defaultValue);

      // Each property gets its own action instance, so either base vector change triggers the
      // local-to-global update.
      inputBaseVectorProp.addSideEffect(new DesignPropertyActions.LocalToGlobalBaseVector(feature));
      baseVectorProp.addSideEffect(new DesignPropertyActions.LocalToGlobalBaseVector(feature));

      registry.registerProp(inputBaseVectorProp);
      registry.registerProp(baseVectorProp);
    }
  }

  /**
   * Feature for definition of declared quantity.
   */
  public static class DependentVariable extends OperationBase {
    public DependentVariable() {
      super("Dependent_variable", "Dependent_variable");
    }

    @Override
    protected void addProps(PropertyRegistry registry, PropFeature feature) {
      EquationProperty name = new EquationProperty(
          PropertyID.NAME.getName(),
          "Variable_" + PropertyID.NAME.getDescription().toLowerCase(Locale.ENGLISH),
          "name", PropertyOptions.identifier());

      Property fieldName = DesignPropertyFactory.createFieldIdProperty(feature);

      // All candidate properties are built, but only those for the current branch are registered;
      // coefficient form uses field and physical quantity instead of a plain name.
      Property physicalQuantity = (Property) DesignPropertyFactory.createPhysicalQuantityProperties(feature, true).get(0);
      if (OperationID.COEFFICIENT_FORM.matches(feature)) {
        registry.registerProp(fieldName);
        registry.registerProp(physicalQuantity);
      }
      else {
        registry.registerProp(name);
      }
    }
  }

  public static class DefaultFeaturesDefinition extends OperationBase {
    static String linkPropNames[] = new String[]{
        PropertyID.LINKS_FROM.getName(),
        PropertyID.PACKAGE.getName(),
        PropertyID.LINK.getName(),
        PropertyID.LOCAL_LINK.getName()
    };
    private static int[] cachedOrdinals;

    public DefaultFeaturesDefinition(String label) {
      super("Default_features", label);
    }

    @Override
    protected void addProps(PropertyRegistry registry, PropFeature feature) {
      // Ensure there is a parent
      final PropFeatureList parent = (PropFeatureList) feature.getContainer();
      // Without a parent feature nothing is registered, and because collectProps caches the first
      // result per operation ID, an empty name list can stick for that ID.
      if (parent.getFeature() == null) {
        return;
      }

      // The operation ID ordinal is mapped through a lookup table before the switch, so the case
      // labels are values from that table, not raw OperationID ordinals.
      switch (operationIdOrdinals()[OperationID.idOf(feature).ordinal()]) {
        case 73:
        case 74:
        case 223:
          registry.registerProp(DesignPropertyFactory.addDefaultProperties(feature, registry));
          break;
        // Only this case builds the inherit/custom default features UI; operation IDs that map to
        // any other value get no properties here.
        case 77:
          // Hidden property used to trigger an update of the allowed values.
          final IntProperty allowedValuesUpdateProp = new IntProperty("hiddenAllowedValuesUpdateProp", "hiddenAllowedValuesUpdateProp", 0);
          allowedValuesUpdateProp.annotate().hidden();
          registry.registerProp(allowedValuesUpdateProp);

          final FeatureProperty defaultFeaturesProp = new FeatureProperty(PropertyID.SUB_DEFAULT_FEATURES.getName(),
              PropertyID.SUB_DEFAULT_FEATURES.getDescription(), PropValues.InheritCustomValue.Inherit.getValue(), PropValues.InheritCustomValue.getDescrs(),
              new String[]{"Use_default_features", PropValues.InheritCustomValue.Custom.getDescr()});
          registry.registerProp(defaultFeaturesProp);

          // Set up default feature property
          DesignPropertyOptions.LinkOptions allowedValues = new DesignPropertyOptions.LinkOptions(feature);
          allowedValues.setAllowedValuesDependProps(linkPropNames);
          Property propInt = new StringArrayProperty(PropertyID.DEFAULT_FEATURES.getName(), PropertyID.DEFAULT_FEATURES.getDescription(), new String[]{}, allowedValues);
          propInt.annotate().widget(IAnnotation.WidgetType.LIST).markAsMultiple();
          // The default features list is only available when Custom is chosen, while the remove
          // list below is always registered at top level.
          defaultFeaturesProp.registerProp(PropValues.InheritCustomValue.Custom.getValue(), propInt);

          //Set up remove defined default feature property
          Property propExt = new StringArrayProperty(PropertyID.REMOVE_FEATURES.getName(), PropertyID.REMOVE_FEATURES.getDescription(), new String[]{}, allowedValues);
          propExt.annotate().widget(IAnnotation.WidgetType.LIST);
          registry.registerProp(propExt);
          break;
        default:
          break;
      }
    }
  }

  public static class EquationDeclarationDefinition extends OperationBase {
    public EquationDeclarationDefinition() {
      super("Equation_declaration", "Declaration");
    }

    @Override
    protected void addProps(PropertyRegistry registry, final PropFeature feature) {
      ArrayList<Property> commonProps = new ArrayList<>();

      EquationProperty equationProp = new EquationProperty(
          PropertyID.VARIABLE_EXPRESSION.getName(),
          PropertyID.VARIABLE_EXPRESSION.getDescription(),
          "");

      BuilderExpressionInfo bei = new BuilderExpressionInfo();
      bei.setFeature(feature);
      equationProp.annotate().expressionInfo(bei);

      commonProps.add(equationProp);

      // Editing the expression triggers the constraint force action for this feature.
      equationProp.addSideEffect(new DesignPropertyActions.ConstraintForceExpr(feature));

      FeatureProperty constraintForce = new FeatureProperty(PropertyID.CONSTRAINT_FORCE.getName(),
          PropertyID.CONSTRAINT_FORCE.getDescription(), PropValues.AutoCustomValue.Automatic.getValue(), PropValues.AutoCustomValue.getDescrs(), PropValues.AutoCustomValue.getValues());

      EquationProperty customExpr = new EquationProperty(PropertyID.CONSTRAINT_FORCE_EXPR.getName(),
          PropertyID.CONSTRAINT_FORCE_EXPR.getDescription(), "");

      bei = new BuilderExpressionInfo();
      bei.setFeature(feature);
      customExpr.annotate().expressionInfo(bei);

      constraintForce.registerProp(PropValues.AutoCustomValue.Custom.getValue(), customExpr);

      commonProps.add(constraintForce);

      // Change content from here for different case
      if (OperationID.findAncestor(feature, OperationID.PHYSICS_PERIODIC) != null) {
        FeatureProperty constraintType = new FeatureProperty(
            "constraintType", "Constraint_type",
            "periodic",
            new String[]{"periodic", "antiperiodic", "custom"},
            new String[]{"Periodic", "Antiperiodic", "Custom"});

        // This second expression holds the periodic source; the generated constraint is written
        // into the common variable expression by buildPeriodicExpression.
        equationProp = new EquationProperty(
            PropertyID.VARIABLE_EXPRESSION.getName() + "periodic",
            PropertyID.VARIABLE_EXPRESSION.getDescription(),
            "");

        bei = new BuilderExpressionInfo();
        bei.setFeature(feature);
        equationProp.annotate().expressionInfo(bei);
        // The same property object is registered under both periodic and antiperiodic, so the two
        // choices share one stored source value and the side effect below.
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

        constraintType.registerProp("antiperiodic", equationProp);

        // With a periodic ancestor, the manually edited expression and constraint force are only
        // reachable through the custom choice.
        for (Property prop : commonProps) {
          constraintType.registerProp("custom", prop);
        }

        constraintType.addSideEffect(new SideEffect() {
          @Override
          public void activate(Property prop) {
            // If switched back to Periodic/AntiPeriodic, reset Constraint Force to
            // Automatic and regenerate the variable expression.
            if ("custom".equals(feature.getString("constraintType"))) {
              return;
            }

            // Leaving custom must reset constraint force to Automatic before regenerating, so a
            // custom force expression does not stay active with a generated constraint.
            feature.set(PropertyID.CONSTRAINT_FORCE.getName(), PropValues.AutoCustomValue.Automatic.getValue());

            buildPeriodicExpression(feature);
          }
        });


        registry.registerProp(constraintType);

      }
      else {
        // default behavior for following branches is to register all common properties and nothing else
        for (Property prop : commonProps) {
          // Without a periodic ancestor there is no constraint type choice and the common
          // properties are registered directly.
          registry.registerProp(prop);
        }
      }

    }

    private static void buildPeriodicExpression(PropFeature feature) {
      // Turns the periodic source expression into a constraint. For example, with source "u" and
      // selection Destination, periodic gives "(u)-map.src2dst(u)" and antiperiodic gives
      // "(u)+map.src2dst(u)". Selection Source uses dst2src instead.
      String src = feature.getString(PropertyID.VARIABLE_EXPRESSION.getName() + "periodic");
      String operation = null;
      if (PropValues.SelectionDeclarations.Destination.getValue().equals(feature.getString(PropertyID.SELECTION.getName()))) {
        operation = "src2dst";
      }
      else if (PropValues.SelectionDeclarations.Source.getValue().equals(feature.getString(PropertyID.SELECTION.getName()))) {
        operation = "dst2src";
      }
      src = src.trim();
      // A blank source clears the variable expression instead of wrapping an empty string.
      if (src.length() != 0) {
        if (feature.getString("constraintType").equals("periodic")) {
          src = "(" + src + ")-map." + operation + "(" + src + ")";
        }
        else if (feature.getString("constraintType").equals("antiperiodic")) {
          src = "(" + src + ")+map." + operation + "(" + src + ")";
        }
      }
      feature.set(PropertyID.VARIABLE_EXPRESSION.getName(), src);
    }
  }

  public static class MaterialGroupProps extends OperationBase {
    public MaterialGroupProps() {
      super("MaterialGroup", "Material_property_group");
    }

    @Override
    protected void addProps(PropertyRegistry registry, PropFeature feature) {
      NameValidator mo = new NameValidator();

      Property name = new EquationProperty(PropertyID.NAME.getName(),
          PropertyID.NAME.getDescription(),
          "Name",
          mo);
      registry.registerProp(name);

      EquationProperty description = new EquationProperty(PropertyID.DESCRIPTION.getName(),
          PropertyID.DESCRIPTION.getDescription(),
          "Description");
      registry.registerProp(description);
      // The localized variant is built from the description property and registered right after
      // it.
      registry.registerProp(DesignPropertyFactory.createLocalizedProperty(description));

      Property parent = new EquationProperty(PropertyID.PARENT.getName(), PropertyID.PARENT.getDescription(),
          "");
      // The parent reference is stored but hidden from the user.
      parent.annotate().hidden();
      registry.registerProp(parent);
    }
  }

  public static class OperatorName extends OperationBase {

    public OperatorName() {
      super("operatorName", "Operator_name");
    }

    @Override
    protected void addProps(PropertyRegistry registry, PropFeature feature) {
      // The operator name defaults to the feature tag and must be a valid identifier. The cast
      // requires the feature to be a DesignEntity.
      Property opname = new EquationProperty("opname", "Operator_name", feature.tag(), PropertyOptions.identifier());
      opname.addSideEffect(new DesignPropertyActions.TouchToggler((DesignEntity) feature));

      opname.annotate().markAsIdentifier();
      registry.registerProp(opname);
    }
  }

  public static class PreferencesDefinition extends OperationBase {
    public PreferencesDefinition() {
      super("CodeEditor", "Preferences");
    }

    @Override
    public void addProps(PropertyRegistry registry, PropFeature feature) {
      Property codeArea = new EquationProperty(PropertyID.CODE_AREA.getName(),
          PropertyID.CODE_AREA.getDescription(), "");

      // The code area is kept as a hidden property and is not shown in the settings.
      codeArea.annotate().hidden();
      registry.registerProp(codeArea);
    }
  }

  public static class Settings extends OperationBase {
    public Settings() {
      super("settings", "Settings");
    }

    @Override
    protected void addProps(PropertyRegistry registry, PropFeature feature) {
      Property override = DesignPropertyFactory.createOverrideRuleProperty(feature);
      registry.registerProp(override);
    }
  }

  public static class ShapeDeclarationDefinition extends OperationBase {
    public ShapeDeclarationDefinition() {
      super("Shape_declaration", "Shape_declaration");
    }

    @Override
    protected void addProps(PropertyRegistry registry, PropFeature feature) {
      FeatureProperty constraintShape = new FeatureProperty(PropertyID.CONSTRAINT_SHAPE.getName(),
          PropertyID.CONSTRAINT_SHAPE.getDescription(), PropValues.ConstraintShape.field.getValue(), PropValues.ConstraintShape.getDescrs(), PropValues.ConstraintShape.getValues());

      //If use shapefunction:
      DesignPropertyOptions.ShapeFunctionOptions options = new DesignPropertyOptions.ShapeFunctionOptions(feature);

      EquationProperty shape = new EquationProperty(PropertyID.SHAPE_FUNCTION.getName(),
          PropertyID.SHAPE_FUNCTION.getDescription(), StdShapeFunctions.ShapeFunctionType.DEFAULT.name(), options);
      constraintShape.registerProp(PropValues.ConstraintShape.useShape.getValue(), shape);

      //If use field name as shape:
      Property field = DesignPropertyFactory.createFieldIdProperty(feature);
      // Choosing the field shape shows both the field ID and the physical quantity properties,
      // while the shape function option shows only the shape function.
      constraintShape.registerProp(PropValues.ConstraintShape.field.getValue(), field);

      FeatureProperty physicalQuantity = (FeatureProperty) DesignPropertyFactory.createPhysicalQuantityProperties(feature, true).get(0);
      constraintShape.registerProp(PropValues.ConstraintShape.field.getValue(), physicalQuantity);

      registry.registerProp(constraintShape);
    }
  }
}
