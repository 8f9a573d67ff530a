package com.zentaria.design.util.operations;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.design.migration.RenameMigration;
import com.zentaria.design.operations.ActivatingInputOperation;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.OneToOneEffect;
import com.zentaria.nativeutil.properties.ActivationListener;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.EquationProperty;
import com.zentaria.nativeutil.properties.FeatureProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntegerProperty;
import com.zentaria.nativeutil.properties.NameValidator;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyRegistry;
import com.zentaria.nativeutil.properties.RangeLimits;
import com.zentaria.nativeutil.properties.TableProperty;
import com.zentaria.nativeutil.properties.ValueValidators;
import com.zentaria.solver.solution.tolerance.ToleranceProperties;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OperationProperties {

  public static class ActivationCondition extends OperationBase {
    private final DesignParameterUtil.UserInputContext context;

    public ActivationCondition(String feaName, String opName,
                               DesignParameterUtil.UserInputContext context) {
      super(feaName, opName);
      this.context = context;
    }

    public ActivationCondition(DesignParameterUtil.UserInputContext context) {
      // Default feature and operation names; the requirement subclass passes its own pair.
      this("active_condition", "Activation_condition", context);
    }

    @Override
    protected void addProps(PropertyRegistry pr, PropFeature entity) {
      // The input property is created first because the by-reference and by-name groups below
      // attach to it.
      final FeatureProperty input = MaterialGroup(pr, entity, this.context,
          new ActivatingInputOperation.UserInputReferenceCheck(entity));
      MaterialGroup(entity, input, PropValues.SpecifyUserInput.ByReference.getValue(), false);
      MaterialGroup(input, PropValues.SpecifyUserInput.ByName.getValue(), false);
      // Invert defaults to false, so the condition applies as written unless the user flips it.
      pr.registerProp(new BooleanProp(PropertyID.ACTIVATING_INVERT.getName(), PropertyID.ACTIVATING_INVERT.getDescription(), false));
    }
  }

  public static class ActivationConditionRequirement extends ActivationCondition {
    public ActivationConditionRequirement(DesignParameterUtil.UserInputContext context) {
      super("active_condition_requirement", "Activation_condition_requirement", context);
    }
  }

  public static class DependentVariable extends OperationBase {
    public DependentVariable() {
      super("Dependent_variable", "Dependent_variable");
    }

    @Override
    protected void addProps(PropertyRegistry pr, PropFeature feature) {
      EquationProperty name = new EquationProperty(PropertyID.NAME.getName(), "Variable_" + PropertyID.NAME.getDescription().toLowerCase(Locale.ENGLISH), "name", ValueValidators.defaultValidator());
      FeatureProperty field = DesignPropertyFactory.createFieldIdProperty(feature);
      // Only the first of the created physical quantity properties is used.
      Property phq = (Property) (DesignPropertyFactory.createPhysicalQuantityProperties(feature, true).get(0));
      // Coefficient form features get a field id and physical quantity instead of a variable name;
      // both are built either way but only one set is registered.
      if (OperationID.COEFFICIENT_FORM.matches(feature)) {
        pr.registerProp(field);
        pr.registerProp(phq);
      } else {
        pr.registerProp(name);
      }
    }
  }

  public static class Settings extends OperationBase {
    public Settings() {
      super("settings", "Settings");
    }

    @Override
    protected void addProps(PropertyRegistry pr, PropFeature feature) {
      pr.registerProp(DesignPropertyFactory.createOverrideRuleProperty(feature));
    }
  }

  public static class OperatorName extends OperationBase {
    public OperatorName() {
      super("operatorName", "Operator_name");
    }

    @Override
    protected void addProps(PropertyRegistry pr, PropFeature feature) {
      // The default value is the feature tag, and the property is read-only, so the name always
      // follows the tag.
      EquationProperty prop = new EquationProperty("opname", "Operator_name",feature.tag(), ValueValidators.defaultValidator());
      // Side effect marks the owning entity as touched when the name changes; the feature must be
      // a DesignEntity or the cast fails.
      prop.addSideEffect(new OperationSideEffects.TouchToggler((DesignEntity) feature));
      prop.annotate().setReadOnly();
      pr.registerProp(prop);
    }
  }

  public static class Preferences extends OperationBase {
    public Preferences() {
      super("Preferences", "preferences");
    }

    @Override
    protected void addProps(PropertyRegistry pr, PropFeature feature) {
      pr.registerProp(new BooleanProp(PropertyID.MATERIAL_PROPERTY.getName(), PropertyID.MATERIAL_PROPERTY.getDescription(), false));
    }
  }

  public static class AbsoluteTolerance extends OperationBase {
    public AbsoluteTolerance() {
      super("atolglobal", "Absolute_tolerance");
    }

    @Override
    public void addProps(PropertyRegistry pr, PropFeature feature) {
      pr.registerProp(ToleranceProperties.createAbsoluteTolerance("Time"));
    }
  }

  public static class AdvancedProperties extends OperationBase {
    public AdvancedProperties() {
      super("advanced", "Advanced");
    }

    @Override
    protected void addProps(PropertyRegistry pr, PropFeature feature) {
      FeatureProperty method = new FeatureProperty("method", "Method", "integration", new String[]{"integration", "summation"}, new String[]{"Integration", "Summation_over_nodes"});
      // The side effect is initialised on method "integration", the only choice under which the
      // integration order is registered.
      OneToOneEffect onoff = new OneToOneEffect(feature);
      onoff.init("method", "integration");
      // Lower limit 1 on the integration order; the default is 4.
      RangeLimits limits = new RangeLimits(1);
      Property order = new IntegerProperty("intorder", "Integration_order", 4, limits);
      order.addSideEffect(onoff);
      method.registerProp("integration", order);
      ChoiceOptions options = new ChoiceOptions(new String[]{FrameType.geometry.name(), FrameType.material.name(), FrameType.spatial.name()}, new String[]{FrameType.geometry.descr(), FrameType.material.descr(), FrameType.spatial.descr()});
      // Frame is only offered under the integration method, defaulting to spatial.
      method.registerProp("integration", new EquationProperty("frame", "Frame", FrameType.spatial.name(), options));
      pr.registerProp(method);
    }
  }

  public static class SelectionRestrictions extends OperationBase {
    public SelectionRestrictions() {
      super("restrictions", "Restrictions");
    }

    @Override
    protected void addProps(PropertyRegistry pr, PropFeature feature) {
      // Starts empty so non-multiphysics features pass no extra operations to the space dimension
      // and study type properties.
      KeyValuePair[] set = new KeyValuePair[0];
      // Multiphysics interfaces register no space dimension property, only the study type property
      // with these three operations.
      if (OperationID.MULTIPHYSICS_INTERFACE.matches(feature)) {
        set = new KeyValuePair[]{PropValues.SelectionOperations.Intersection.toOperation(), PropValues.SelectionOperations.Union.toOperation(), PropValues.InheritCustomValue.Custom.toOperation()};
        // Renames only the intersection and union entries; the custom entry keeps its own value.
        set[0].value =   set[0].value + "_of_interface_types";
        set[1].value =   set[1].value + "_of_interface_types";
      } else {
        pr.registerProp(DesignPropertyFactory.createSpaceDimensionProperty(true, "Allowed", set));
      }

      // Registered for every feature, after the branch, so it sees the array chosen above.
      pr.registerProp(DesignPropertyFactory.createStudyTypeProperty(true, "Allowed", feature, set));
    }
  }

  public static class InterfaceSettings extends OperationBase {
    public InterfaceSettings() {
      super("settings", "Settings");
    }

    @Override
    protected void addProps(PropertyRegistry pr, PropFeature feature) {
      // Domain level is offered only for physics interfaces, restricted to the domain level.
      if (OperationID.PHYSICS_INTERFACE.matches(feature)) {
        pr.registerProp(DesignPropertyFactory.createDomainLevelProperty(false, new String[]{PropValues.DomainLevel.DOMAIN.getValue()}));
      }

      pr.registerProp(DesignPropertyFactory.createDefaultFrameProperty());
      // Three-column table shown with the matrix widget.
      Property matrix = new TableProperty(PropertyID.OVERRIDE_MATRIX.getName(), PropertyID.OVERRIDE_MATRIX.getDescription(), 3);
      matrix.annotate().setWidgetType(IAnnotation.WidgetType.MATRIX);
      pr.registerProp(matrix);
    }
  }

  public static class InheritRestrictions extends OperationBase {
    public InheritRestrictions() {
      super("restrictions", "Restrictions");
    }

    @Override
    protected void addProps(PropertyRegistry pr, PropFeature feature) {
      // Restrictions here are either inherited or custom, shared by space dimension and study
      // type.
      KeyValuePair[] set = new KeyValuePair[]{PropValues.InheritCustomValue.Inherit.toOperation(), PropValues.InheritCustomValue.Custom.toOperation()};
      pr.registerProp(DesignPropertyFactory.createSpaceDimensionProperty(true, "Allowed", set));
      pr.registerProp(DesignPropertyFactory.createStudyTypeProperty(true, "Allowed", feature, set));
    }
  }

  public static class MaterialGroupProps extends OperationBase {
    public MaterialGroupProps() {
      super("MaterialGroup", "Material_property_group");
    }

    @Override
    protected void addProps(PropertyRegistry pr, PropFeature feature) {
      NameValidator validator = new NameValidator();
      pr.registerProp(new EquationProperty(PropertyID.NAME.getName(), PropertyID.NAME.getDescription(), "Name", validator));

      EquationProperty description = new EquationProperty(PropertyID.DESCRIPTION.getName(), PropertyID.DESCRIPTION.getDescription(), "Description");
      pr.registerProp(description);
      // The localized variant is derived from the description property, so it is registered right
      // after it.
      pr.registerProp(DesignPropertyFactory.createLocalizedProperty(description));
      Property parent = new EquationProperty(PropertyID.PARENT.getName(), PropertyID.PARENT.getDescription(), "");
      // Parent may be empty, its default, meaning no parent group.
      parent.annotate().setAllowEmpty();
      pr.registerProp(parent);
    }
  }

  public static class MaterialProperty extends OperationBase {
    public MaterialProperty() {
      super("MaterialGroupParameter", "Material_property");
    }

    @Override
    protected void addProps(PropertyRegistry pr, PropFeature feature) {
      FeatureProperty materialPropgroup = new FeatureProperty(PropertyID.MATERIAL_TYPE.getName(), "Property_type", "custom", new String[]{"basic", "custom"}, new String[]{"Basic_material_property", "Custom_material_property"});
      List<Property> phy = DesignPropertyFactory.createPhysicalQuantityProperty(true, feature);
      Property basic = phy.get(0);
      // One updater instance is shared by the basic quantity and the activation listener below, so
      // both recompute size against the same property names.
      DimensionSizeUpdater updater = new DimensionSizeUpdater(feature, PropertyID.SIZE.getName(), PropertyID.CUSTOM_SIZE.getName(), basic.getName(), VariableDB.ApiRes.d.name());
      basic.addSideEffect(updater);
      ((Property) phy.get(1)).addSideEffect(updater);
      ((Property) phy.get(3)).addSideEffect(updater);
      materialPropgroup.registerProp("basic", basic);

      for (Property prop : DesignParameterUtil.createBaseProps(true, "", "Description", feature)) {
        materialPropgroup.registerProp("custom", prop);
      }

      FeatureProperty unit = DesignPropertyFactory.createUnitProperty(feature, true);
      unit.addSideEffect(new DimensionSizeUpdater(feature, PropertyID.SIZE.getName(), PropertyID.CUSTOM_SIZE.getName(), unit.getName()));
      // LinkedHashMap keeps the scalar, vector, matrix, custom insertion order for the size
      // choices.
      Map<PropValues.ParameterSize, List<Property>> parVecMatProperties = new LinkedHashMap<>();
      parVecMatProperties.put(PropValues.ParameterSize.SCALAR, Collections.emptyList());
      parVecMatProperties.put(PropValues.ParameterSize.VECTOR, Collections.emptyList());
      parVecMatProperties.put(PropValues.ParameterSize.MATRIX, Collections.emptyList());
      // Custom size defaults to "1x1", a single value, matching the scalar default of the size
      // group.
      Property size = new EquationProperty(PropertyID.CUSTOM_SIZE.getName(), PropertyID.CUSTOM_SIZE.getDescription(), "1x1");
      size.annotate().setSizeHint();
      parVecMatProperties.put(PropValues.ParameterSize.CUSTOM, Arrays.asList(size));
      // Scalar is the initial size choice; only the custom choice carries an extra property.
      FeatureProperty matrixGroup = DesignParameterUtil.createSizeProperty(parVecMatProperties, PropValues.ParameterSize.SCALAR, PropertyID.SIZE.getName(), PropertyID.SIZE.getDescription(), false, null, feature);
      // When the property type switches back to basic, the size is recomputed from the basic
      // quantity, since the custom unit updater may have changed it while custom was active.
      materialPropgroup.addSideEffect(new ActivationListener() {
        public void activate(Property changed) {
          if (changed.getString().equals("basic")) {
            updater.activate(basic);
          }
        }
      });
      materialPropgroup.registerProp("custom", unit);
      materialPropgroup.registerProp("custom", matrixGroup);
      pr.registerProp(materialPropgroup);
    }
  }

  public static class MaterialList extends OperationBase {
    public MaterialList() {
      super("materialList", "Material_list");
    }

    @Override
    protected void addProps(PropertyRegistry pr, PropFeature feature) {
      DesignParameterUtil.registerBaseProps(pr, false, "", "Description", feature);
      pr.registerProp(new BooleanProp(PropertyID.ALLOW_DOMAIN_MATERIAL.getName(), PropertyID.ALLOW_DOMAIN_MATERIAL.getDescription(), true));
      // Two columns matching the Name and Description labels set below.
      TableProperty table = new TableProperty(PropertyID.EXTRA_ITEMS.getName(), PropertyID.EXTRA_ITEMS.getDescription(), 2);
      PropAnnotationInfo.ColumnLabels info = new PropAnnotationInfo.ColumnLabels(new String[]{"Name", "Description"});
      info.setHeaderRow().setFixedWidth().setVisible();
      table.annotate().setColumnInfo(info);
      table.annotate().setLabel(PropertyID.EXTRA_ITEMS.getDescription());
      pr.registerProp(table);
      // Localized copy is built from the table after its annotations are set.
      pr.registerProp(DesignPropertyFactory.createLocalizedProperty(table));
    }

    public void addEventHandlers(ModelEventManager events, PropFeature entity) {
      // Changes to the name property raise an event tagged "UserInputRenamed", which
      // onPropertyEvent below routes to the rename migration.
      events.addPropertyEventHandler(entity, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.NAME.getName(), entity, "UserInputRenamed", false);
    }

    @Override
    public void onPropertyEvent(PropertyEvent event, PropFeature entity) {
      // Other event tags are ignored.
      if ("UserInputRenamed".equals(event.getTag())) {
        (new RenameMigration()).handlePropertyChange(event, entity);
      }
    }
  }

  public static class AnnotationDivider extends HiddenParameterOptions {

    @Override
    protected void addProps(PropertyRegistry pr, PropFeature feature) {
      pr.registerProp(new BooleanProp(PropertyID.HIDE_WHEN_INACTIVE.getName(), PropertyID.HIDE_WHEN_INACTIVE.getDescription(), false));
      pr.registerProp(createHiddenParameterGroup());
      // Generic divider label, replaced for the two feature kinds matched below.
      String label = PropertyID.ANNOTATION_ADD_DIVIDER_MATERIAL.getDescription();
      // Positions in the declaration order of the operation ids
      switch (OperationID.idOf(feature).ordinal()) {
        case 4:
          label = "Add_divider_above_the_feature_input";
          break;
        case 35:
          label = "Add_divider_above_the_material_list";
          break;
        default:
          break;
      }

      // Off by default; the divider text field only appears under On.
      FeatureProperty prop = new FeatureProperty(PropertyID.ANNOTATION_ADD_DIVIDER_MATERIAL.getName(), label, PropValues.OnOff.Off.getValue(), PropValues.OnOff.getLookup().getValues());
      prop.registerProp(PropValues.OnOff.On.getValue(), new EquationProperty(PropertyID.ANNOTATION_DIVIDER_TEXT.getName(), PropertyID.ANNOTATION_DIVIDER_TEXT.getDescription(), ""));
      pr.registerProp(prop);
    }
  }
}
