/*
 * Builds the property editors that let a user define a parameter: its name, description and
 * symbol, where a material value comes from, its size at one or two levels, and its default and
 * allowed values. It then reads those settings back from a PropFeature to register a ParamSpec,
 * default values, valid values, license limits and activators into a FeatureSetup. The choices the
 * user makes are stored on the feature as strings. getDims2 and resolveDims turn them into a
 * dimension array, and createSpec picks the spec class from it. The editor and reader sides rely
 * on the same property names, such as "hiddenColumns" and "customDefault" plus a column count, so
 * a rename must be made on both sides. Side effects attached to the properties keep dependent
 * properties and license values in step as choices change.
 */
package com.zentaria.design.util.operations;

import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.Checks;
import com.zentaria.nativeutil.properties.VariableNameCheck;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.util.InvertedParamActivator;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.design.operations.MaterialInputOperation;
import com.zentaria.design.util.DesignVariableFactory;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PhysicalQuantityBuilder;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.MaterialLinks;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.operations.ManyToOneEffect;
import com.zentaria.model.param.BooleanSpec;
import com.zentaria.model.param.MatrixMatrixSpec;
import com.zentaria.model.param.MatrixSpec;
import com.zentaria.model.param.MatrixVectorSpec;
import com.zentaria.model.param.ParamActivator;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.model.param.VectorBooleanSpec;
import com.zentaria.model.param.VectorMatrixSpec;
import com.zentaria.model.param.VectorSpec;
import com.zentaria.model.param.VectorVectorSpec;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.PropValidator;
import com.zentaria.nativeutil.properties.PropertyActivationListener;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.SideEffect;
import com.zentaria.nativeutil.properties.ArrayProperty;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stateless holder of static factories and readers; the nested classes carry the only per-instance
 * state (validators, hide conditions and a side effect bound to one feature).
 */
public class DesignParameterUtil {

  /**
   * Registers the properties built by createBaseProps, in list order, onto reg. feature must be a
   * DesignEntity, since createBaseProps casts it for the name property's side effect; any other
   * type throws ClassCastException.
   */
  public static void registerBaseProps(PropertySet reg, boolean hasSymbol,
      String nameSpace, String defaultDescr, PropFeature feature) {
    List<Property> props = createBaseProps(
        hasSymbol, nameSpace, defaultDescr, feature);
    for (Property prop : props) {
      reg.registerProp(prop);
    }
  }

  /**
   * Returns the name, description, localized description and, when hasSymbol is set, symbol
   * properties in that order. nameSpace must not be null; an empty namespace keeps the NAME
   * description unchanged as the default name.
   */
  public static List<Property> createBaseProps(boolean hasSymbol, String nameSpace,
      String defaultDescr, PropFeature feature) {
    List<Property> props = new ArrayList<Property>();
    PropValidator someChecks = new VariableNameCheck();
    String name = PropertyID.NAME.getDescription();
    // With a namespace the default name becomes namespace, underscore, then the lowercased NAME
    // description; for example namespace "Property" with a description of "Name" gives
    // "Property_name". Locale.ENGLISH keeps the lowercasing independent of the user's locale.
    if (nameSpace.length() > 0) {
      name = nameSpace + "_" + name.toLowerCase(Locale.ENGLISH);
    }
    // The name is validated by VariableNameCheck. The TouchToggler is bound to the owning feature
    // through the DesignEntity cast.
    Property nameProp = new StringProp(
        PropertyID.NAME.getName(), name, "name", someChecks);
    nameProp.addSideEffect(new DesignPropertyActions.TouchToggler(
        (DesignEntity)feature));
    props.add(nameProp);

    StringProp descrProp = new StringProp(
        PropertyID.DESCRIPTION.getName(), PropertyID.DESCRIPTION.getDescription(), defaultDescr);
    props.add(descrProp);
    // The localized copy is built from descrProp itself and must follow it in the list, after the
    // base description it wraps.
    props.add(DesignPropertyFactory.createLocalizedProperty(descrProp));

    if (hasSymbol) {
      Property symbolProp = new StringProp(
          PropertyID.SYMBOL.getName(), PropertyID.SYMBOL.getDescription(), "");
      // The symbol starts empty and is edited as a LaTeX expression; createParamSpec later skips
      // an empty symbol.
      symbolProp.annotate().setExpressionInfo(new LatexBuilderExpressionInfo());
      props.add(symbolProp);
    }
    return props;
  }

  /**
   * Builds the material-declaration choice, whose default is BASIC. BASIC gets the base props, the
   * physical quantity and a visible size choice with its default-value editors. LOCAL, EXTERNAL
   * and BUILT_IN each get one shared hidden size choice. The link registrations from MaterialLinks
   * come first, before any BASIC props are added.
   */
  public static ChoiceProperty createMaterialDeclaration(PropFeature feature) {
    ChoiceProperty material = new ChoiceProperty(PropertyID.MATERIAL_DECLARATION.getName(),
      PropertyID.MATERIAL_DECLARATION.getDescription(),
      PropValues.MaterialParamSource.BASIC.getValue(), PropValues.MaterialParamSource.getValues(),
      PropValues.MaterialParamSource.getDescrs());

    MaterialLinks.registerMaterialProps(material, feature);
    MaterialLinks.registerLocalProps(material, feature);
    MaterialLinks.registerExternalProps(material, feature);

    // The namespace "Property" sets the default name. Only the name property gets the extra
    // PropertyActivator, on top of the TouchToggler that createBaseProps already adds.
    for (Property p : createBaseProps(true, "Property", "Description", feature)) {
      if (PropertyID.NAME.getName().equals(p.getName())) {
        p.addSideEffect(new OperationProperties.PropertyActivator(feature));
      }
      material.registerProp(PropValues.MaterialParamSource.BASIC.getValue(), p);
    }

    // The factory must return at least two properties: index 0 is the quantity itself, and index 1
    // also needs the dimension updater so that both refresh the size and custom-size properties
    // named here.
    List<Property> quantityProps = DesignPropertyFactory.createPhysicalQuantityProperty(
        false, feature);
    final Property physicalQuantityProp = quantityProps.get(0);
    SideEffect materialSizer = new MaterialLinks.SizeUpdater(feature);

    DimensionSizeUpdater dimUpdater = new DimensionSizeUpdater(feature,
        PropertyID.SIZE.getName(), PropertyID.CUSTOM_SIZE.getName(), physicalQuantityProp.getName());
    // The same DimensionSizeUpdater instance is shared by the quantity, its second property and
    // the anonymous material side effect below.
    physicalQuantityProp.addSideEffect(dimUpdater);
    physicalQuantityProp.addSideEffect(materialSizer);

    quantityProps.get(1).addSideEffect(dimUpdater);

    material.registerProp(PropValues.MaterialParamSource.BASIC.getValue(), physicalQuantityProp);

    material.addSideEffect(new MaterialLinks.MaterialNameUpdater(feature));

    SideEffect sizeUpdater = new MaterialLinks.SizeUpdater(feature);
    final PropertyActivationListener dimensionUpdater = dimUpdater;
    // Switching the declaration back to BASIC re-runs the dimension updater against the quantity
    // property, so the size settings again follow the quantity. Other sources do nothing here
    // because they use the hidden size choice.
    material.addSideEffect(new SideEffect() {
      public void activate(Property property) {
        if (property.getString().equals(PropValues.MaterialParamSource.BASIC.getValue())) {
          dimensionUpdater.activate(physicalQuantityProp);
        }
      }
    });
    material.addSideEffect(sizeUpdater);


    // With material set, the map holds only SCALAR, VECTOR, MATRIX and CUSTOM, in that order, so
    // the size choice offers no sizable or boolean option.
    Map<PropValues.ParameterSize, List<Property>> defaultProps =
        createDefaultValueProps(true, feature);

    // Maps a material source value to the name of the property that holds its quantity. Only BASIC
    // is mapped, and ParamSizeValidator uses this map to find which quantity bounds the custom
    // size.
    Map<String, String> matSourceMap = new HashMap<String, String>();
    matSourceMap.put(PropValues.MaterialParamSource.BASIC.getValue(),
        physicalQuantityProp.getName());

    // Custom sizes need every entry to be at least 1 and at most two dimensions. The upper bounds
    // are narrowed on each check to the dimensions of the chosen quantity.
    ParamSizeValidator sizeCheck = new ParamSizeValidator(1, Integer.MAX_VALUE, 2,
      feature, matSourceMap, PropertyID.MATERIAL_DECLARATION.getName());
    sizeCheck.setAllowedValuesDependProps(
        matSourceMap.values().toArray(new String[matSourceMap.size()]));

    // Replaces the plain custom size from createDefaultValueProps so that material custom sizes
    // are checked against the quantity rather than only by SizeConstraint; the default "1x1" is
    // one row and one column.
    final Property customSize = new StringProp(PropertyID.CUSTOM_SIZE.getName(),
        PropertyID.CUSTOM_SIZE.getDescription(), "1x1", sizeCheck);
    customSize.annotate().plainText();
    customSize.addSideEffect(new MaterialLinks.CustomSizeUpdater(feature,
        PropertyID.CUSTOM_SIZE.getName()));
    customSize.addSideEffect(new DesignPropertyActions.BaseVectorTypeActivator(feature));

    // Arrays.asList gives a fixed-size list. The new CUSTOM pair uses a default table built with
    // default checks and no hide condition.
    defaultProps.put(PropValues.ParameterSize.CUSTOM, Arrays.asList(customSize,
        createCustomDefaultTable(true, Checks.getDefault(), null)));
    // The allowed size choices are recomputed from the declaration, the quantity and the local
    // quantity link, the three properties listed as dependencies.
    ParameterSizeChoices choices = new ParameterSizeChoices(feature,
        matSourceMap, PropertyID.MATERIAL_DECLARATION.getName());
    choices.setAllowedValuesDependProps(
      new String[] { PropertyID.MATERIAL_DECLARATION.getName(), physicalQuantityProp.getName(),
        PropertyID.LOCAL_QUANTITY_LINK.getName() });
    // Passing a checker makes createSizeProperty attach a muted ManyToOneEffect together with the
    // choices restriction.
    ChoiceProperty size = createSizeProperty(defaultProps,
        PropValues.ParameterSize.SCALAR,
        PropertyID.SIZE.getName(), PropertyID.SIZE.getDescription(), false, choices, feature);
    size.addSideEffect(new MaterialInputOperation.HiddenParameterActivator(feature));

    // After the visible size choice has registered its props, the CUSTOM list is rebuilt without
    // the CUSTOM_SIZE property. The hidden size choice then registers only the default table under
    // CUSTOM, and the custom size stays attached to the visible choice alone.
    List<Property> customDefaultProps = defaultProps.get(PropValues.ParameterSize.CUSTOM);
    List<Property> removeCustomSizeProp = new ArrayList<Property>();
    for (Property prop : customDefaultProps) {
      if (!prop.getName().equals(PropertyID.CUSTOM_SIZE.getName())) {
        removeCustomSizeProp.add(prop);
      }
    }
    defaultProps.put(PropValues.ParameterSize.CUSTOM, removeCustomSizeProp);

    // isHiddenInput adds a "none" option. No checker is passed, so this choice has no choices
    // restriction.
    ChoiceProperty hiddenSize = createSizeProperty(defaultProps,
        PropValues.ParameterSize.SCALAR,
        "hidden_size", "hidden_size", true, null, feature);
    hiddenSize.annotate().setWidget(IAnnotation.WidgetType.HIDDEN);
    hiddenSize.addSideEffect(new MaterialInputOperation.HiddenParameterActivator(feature));

    // The one hiddenSize instance is registered under three sources, so a value set on it is seen
    // whichever of those sources is selected.
    material.registerProp(PropValues.MaterialParamSource.BASIC.getValue(), size);
    material.registerProp(PropValues.MaterialParamSource.LOCAL.getValue(), hiddenSize);
    material.registerProp(PropValues.MaterialParamSource.EXTERNAL.getValue(), hiddenSize);
    material.registerProp(PropValues.MaterialParamSource.BUILT_IN.getValue(), hiddenSize);
    return material;
  }

  /**
   * Returns the default-value editors per size, keyed in insertion order, which becomes the order
   * of the size choices. material picks the shared "default_material_value" label, the default
   * checks and a reduced key set. Otherwise a validator depends on parameter levels and outer
   * size, and most editors hide for a sizable outer size at double level.
   */
  static Map<PropValues.ParameterSize, List<Property>> createDefaultValueProps(
      boolean material, PropFeature feature) {
    // The scalar default has no validator, unlike the vector, matrix, sizable and table defaults
    // below.
    final Property scalarDefault = new StringProp(
        PropertyID.DEFAULT_SCALAR_VALUE.getName(),
        (material) ? "default_material_value" : PropertyID.DEFAULT_SCALAR_VALUE.getDescription(), "0");
    PropValidator defaultsCheck = Checks.getDefault();
    // A plain PropValidator whose allowed values depend on PARAMETER_LEVELS and OUTER_SIZE, so
    // these defaults are re-checked when either changes.
    if (!material) {
      defaultsCheck = new PropValidator();
      defaultsCheck.setAllowedValuesDependProps(new String[] {
          PropertyID.PARAMETER_LEVELS.getName(), PropertyID.OUTER_SIZE.getName() });
    }

    Property defaultVector = createDefaultVectorProp(
        PropertyID.DEFAULT_VECTOR_VALUE.getName(),
        (material) ? "default_material_value" : PropertyID.DEFAULT_VECTOR_VALUE.getDescription(),
        defaultsCheck);
    Property defaultMatrix = createDefaultMatrixProp(
        PropertyID.DEFAULT_MATRIX_VALUE.getName(),
        (material) ? "default_material_value" : PropertyID.DEFAULT_MATRIX_VALUE.getDescription(),
        defaultsCheck);
    Property defaultSizable = DesignPropertyFactory.createStringProperty(
        PropertyID.DEFAULT_SIZABLE_VALUE.getName(), PropertyID.DEFAULT_SIZABLE_VALUE.getDescription(),
        "Value", defaultsCheck);
    // The flag is inverted: non-material booleans depend on the level properties, while the
    // material path never reaches this editor because BOOLEAN is left out of the map.
    Property defaultBoolean = createDefaultBooleanProp(!material);

    // The custom size editor keeps the material side effects, keyed to CUSTOM_SIZE;
    // createParameterLevels later swaps it for the inner custom size where needed.
    final Property customDefault = createCustomSizeProp();
    customDefault.addSideEffect(new MaterialLinks.CustomSizeUpdater(feature,
        PropertyID.CUSTOM_SIZE.getName()));
    customDefault.addSideEffect(new DesignPropertyActions.BaseVectorTypeActivator(feature));

    // One hide-condition instance is shared by all five non-material editors, which is enough
    // because it reads the feature on each call rather than keeping a state of its own.
    SizableDoubleLevelCheck hideOnSizable = new SizableDoubleLevelCheck(feature);
    Property customDefaultTable = createCustomDefaultTable(material,
        defaultsCheck, (!material) ? hideOnSizable : null);

    // The scalar default and the custom size editor are left out here, so they stay visible for a
    // sizable outer size.
    if (!material) {
      defaultVector.annotate().setHideCondition(hideOnSizable);
      defaultMatrix.annotate().setHideCondition(hideOnSizable);
      defaultBoolean.annotate().setHideCondition(hideOnSizable);
      defaultSizable.annotate().setHideCondition(hideOnSizable);
      customDefaultTable.annotate().setHideCondition(hideOnSizable);
    }

    // LinkedHashMap keeps the keys in this insertion order, which createSizeProperty turns into
    // the order of the size choices.
    Map<PropValues.ParameterSize, List<Property>> defaultValues =
        new LinkedHashMap<PropValues.ParameterSize, List<Property>>();
    defaultValues.put(PropValues.ParameterSize.SCALAR, Arrays.asList(scalarDefault));
    defaultValues.put(PropValues.ParameterSize.VECTOR, Arrays.asList(defaultVector));
    defaultValues.put(PropValues.ParameterSize.MATRIX, Arrays.asList(defaultMatrix));
    defaultValues.put(PropValues.ParameterSize.CUSTOM, Arrays.asList(customDefault,
      customDefaultTable));

    if (!material) {
      defaultValues.put(PropValues.ParameterSize.SIZABLE, Arrays.asList(defaultSizable));
      defaultValues.put(PropValues.ParameterSize.BOOLEAN, Arrays.asList(defaultBoolean));
    }

    return defaultValues;
  }

  /**
   * Builds the PARAMETER_LEVELS choice. SINGLE holds one size choice; DOUBLE holds an outer size
   * choice and then an inner size choice. The three activators are single instances shared across
   * every choice here, so any level or size change triggers the same component-size,
   * hidden-parameter and base-vector updates.
   */
  public static ChoiceProperty createParameterLevels(final PropFeature feature) {
    PropertyActivationListener sizeUpdater = new DesignVariableFactory.ComponentSizeUpdater(feature);
    PropertyActivationListener sizableActivator = new MaterialInputOperation.HiddenParameterActivator(feature);
    PropertyActivationListener baseVectorTypeActivator = new DesignPropertyActions.BaseVectorTypeActivator(feature);
    Map<PropValues.ParameterSize, List<Property>> defaultValues = createDefaultValueProps(
      false, feature);

    ChoiceProperty scalarType = createScalarTypeProp(feature);
    // For user parameters the scalar entry is the scalar-type choice (free value or valid values)
    // instead of a plain default value.
    defaultValues.put(PropValues.ParameterSize.SCALAR, Arrays.asList((Property)scalarType));
    ChoiceProperty singleLevelSize = createSizeProperty(defaultValues,
      PropValues.ParameterSize.SCALAR,
        PropertyID.SIZE.getName(), PropertyID.SIZE.getDescription(), false, null, feature);
    singleLevelSize.addSideEffect(sizableActivator);
    singleLevelSize.addSideEffect(sizeUpdater);
    // License values are only trimmed for USER_INPUT features; the side effect checks the
    // operation again itself.
    if (OperationID.USER_INPUT.matches(feature)) {
      singleLevelSize.addSideEffect(new LicenseValuesActivator(feature));
    }

    Property customOuterSize = createCustomOuterSizeProp();
    customOuterSize.addSideEffect(sizeUpdater);
    // The outer choice offers every ParameterSize value with VECTOR as default, but only CUSTOM
    // carries a sub-property, the outer custom size; the outer level has no default-value editors
    // of its own.
    ChoiceProperty outerLevelSize = new ChoiceProperty(PropertyID.OUTER_SIZE.getName(),
      PropertyID.OUTER_SIZE.getDescription(),
      PropValues.ParameterSize.VECTOR.getValue(), PropValues.ParameterSize.getValues(),
      PropValues.ParameterSize.getDescrs());
    outerLevelSize.registerProp(PropValues.ParameterSize.CUSTOM.getValue(), customOuterSize);
    outerLevelSize.addSideEffect(baseVectorTypeActivator);
    outerLevelSize.addSideEffect(sizableActivator);
    outerLevelSize.addSideEffect(sizeUpdater);
    if (OperationID.USER_INPUT.matches(feature)) {
      outerLevelSize.addSideEffect(new LicenseValuesActivator(feature));
    }

    Property customInnerSize = createCustomInnerSizeProp();
    customInnerSize.addSideEffect(baseVectorTypeActivator);
    customInnerSize.addSideEffect(new MaterialLinks.CustomSizeUpdater(feature,
        PropertyID.CUSTOM_INNER_SIZE.getName()));
    customInnerSize.addSideEffect(sizeUpdater);
    // The CUSTOM list is an Arrays.asList list, so set replaces entry 0 in place. singleLevelSize
    // has already registered the old entry, so only innerLevelSize sees the inner custom size. The
    // default table and other default editors are the same instances under both choices.
    defaultValues.get(PropValues.ParameterSize.CUSTOM).set(0, customInnerSize);

    ChoiceProperty innerLevelSize = createSizeProperty(defaultValues,
      PropValues.ParameterSize.SCALAR,
      PropertyID.INNER_SIZE.getName(), PropertyID.INNER_SIZE.getDescription(), false, null, feature);
    innerLevelSize.addSideEffect(sizableActivator);
    innerLevelSize.addSideEffect(baseVectorTypeActivator);
    innerLevelSize.addSideEffect(sizeUpdater);
    if (OperationID.USER_INPUT.matches(feature)) {
      innerLevelSize.addSideEffect(new LicenseValuesActivator(feature));
    }

    ChoiceProperty levels = new ChoiceProperty(PropertyID.PARAMETER_LEVELS.getName(),
      PropertyID.PARAMETER_LEVELS.getDescription(),
      PropValues.ParameterLevel.SINGLE.getValue(), PropValues.ParameterLevel.getValues(),
      PropValues.ParameterLevel.getDescrs());
    // DOUBLE registers the outer choice first and the inner choice second, which sets their order
    // under that option.
    levels.registerProp(PropValues.ParameterLevel.SINGLE.getValue(), singleLevelSize);
    levels.registerProp(PropValues.ParameterLevel.DOUBLE.getValue(), outerLevelSize);
    levels.registerProp(PropValues.ParameterLevel.DOUBLE.getValue(), innerLevelSize);
    levels.addSideEffect(sizableActivator);
    levels.addSideEffect(baseVectorTypeActivator);
    levels.addSideEffect(sizeUpdater);
    if (OperationID.USER_INPUT.matches(feature)) {
      levels.addSideEffect(new LicenseValuesActivator(feature));
    }
    return levels;
  }

  /**
   * When dependent, the checkbox check is re-evaluated whenever PARAMETER_LEVELS or OUTER_SIZE
   * changes.
   */
  private static Property createDefaultBooleanProp(boolean dependent) {
    Property checkbox =  new BooleanProp(PropertyID.DEFAULT_BOOLEAN_VALUE.getName(),
        PropertyID.DEFAULT_BOOLEAN_VALUE.getDescription(), false, !dependent);
    if (dependent) {
      checkbox.getCheck().setAllowedValuesDependProps(new String[] {
          PropertyID.PARAMETER_LEVELS.getName(), PropertyID.OUTER_SIZE.getName() });
    }
    return checkbox;
  }

  /**
   * Three rows of "0" in one headerless column with a fixed row count; the cells accept
   * expressions.
   */
  public static Property createDefaultVectorProp(String id, String name,
      PropValidator check) {
    Property defaultE = new ArrayProperty(id, name,
        new String[] { "0", "0", "0" }, check);
    PropAnnotationInfo.TableInfo annotation = new PropAnnotationInfo.TableInfo(
        new String[1]);
    annotation.setNoHeader();
    annotation.fixedRowCount();
    defaultE.annotate().setTableInfo(annotation);
    defaultE.annotate().expressions();
    return defaultE;
  }

  /**
   * The default is the 3x3 identity in three headerless columns with a fixed row count; the cells
   * accept expressions.
   */
  public static Property createDefaultMatrixProp(String id, String name,
      PropValidator check) {
    Property defaultSigma = new StringMatrixProp(id, name,
        new String[][] { { "1", "0", "0" }, { "0", "1", "0" }, { "0", "0", "1" } },
      check);
    PropAnnotationInfo.TableInfo annotation = new PropAnnotationInfo.TableInfo(new String[3]);
    annotation.setNoHeader();
    annotation.fixedRowCount();
    defaultSigma.annotate().setTableInfo(annotation);
    defaultSigma.annotate().expressions();
    return defaultSigma;
  }

  /**
   * Builds the scalar-type choice. Free holds a single default value. ValidValues holds a
   * two-column value and description table, its localized copy, and a default selected from that
   * table. License values are re-trimmed when the type or the table changes.
   */
  private static ChoiceProperty createScalarTypeProp(PropFeature feature) {
    ChoiceProperty scalarType = new ChoiceProperty(PropertyID.SCALAR_TYPE.getName(),
      PropertyID.SCALAR_TYPE.getDescription(),
      PropValues.ScalarValueType.Free.getValue(), PropValues.ScalarValueType.getValues(),
      PropValues.ScalarValueType.getDescrs());
    scalarType.addSideEffect(new MaterialInputOperation.HiddenParameterActivator(feature));
    scalarType.addSideEffect(new LicenseValuesActivator(feature));

    // The selectable default is checked against the VALID_VALUES matrix and re-checked when the
    // valid values, the level or the outer size change.
    PropValidator selectableCheckHolder = new FeatureOptions.StringMatrixOptions(
        feature, PropertyID.VALID_VALUES.getName(), "", "");
    PropValidator defaultsCheck = new PropValidator();
    defaultsCheck.setAllowedValuesDependProps(new String[] { PropertyID.PARAMETER_LEVELS.getName(), PropertyID.OUTER_SIZE.getName() });
    selectableCheckHolder.setAllowedValuesDependProps(new String[] { PropertyID.VALID_VALUES.getName(), PropertyID.PARAMETER_LEVELS.getName(), PropertyID.OUTER_SIZE.getName() });
    Property defaultScalar = new StringProp(PropertyID.DEFAULT_SCALAR_VALUE.getName(),
        PropertyID.DEFAULT_SCALAR_VALUE.getDescription(), "0", defaultsCheck);
    StringMatrixProp validValues = new StringMatrixProp(PropertyID.VALID_VALUES.getName(),
        PropertyID.VALID_VALUES.getDescription(), 2);
    validValues.addSideEffect(new LicenseValuesActivator(feature));
    String[] header = {"Value", "Description"};
    PropAnnotationInfo.TableInfo annotation = new PropAnnotationInfo.TableInfo(header);
    annotation.setColumnWidths(new int[] { 75, 150 });
    annotation.setHeight(200);
    annotation.enableAddRows();
    annotation.enableMoveRows();
    annotation.setSortable(true);
    validValues.annotate().setTableInfo(annotation);

    // Starts empty; the AllowedValuesValidator attached to the table is handed this property so it
    // can act on it when the table changes.
    Property defaultValidValue = new StringProp(
        PropertyID.DEFAULT_SELECTABLE_VALUE.getName(),
        PropertyID.DEFAULT_SELECTABLE_VALUE.getDescription(), "", selectableCheckHolder);
    defaultScalar.annotate().setHideCondition(new SizableDoubleLevelCheck(feature));
    // The selectable default is hidden while the table has no rows, as well as for a sizable outer
    // size at double level.
    defaultValidValue.annotate().setHideCondition(new ValidValuesSizeCheck(feature));
    validValues.addSideEffect(new DesignPropertyActions.AllowedValuesValidator(feature, true,
        defaultValidValue));
    scalarType.registerProp(PropValues.ScalarValueType.Free.getValue(), defaultScalar);
    // The localized copy is made from validValues after its annotations are set, and is registered
    // after it under the same option.
    scalarType.registerProp(PropValues.ScalarValueType.ValidValues.getValue(), validValues);
    scalarType.registerProp(PropValues.ScalarValueType.ValidValues.getValue(),
        DesignPropertyFactory.createLocalizedProperty(validValues));
    scalarType.registerProp(PropValues.ScalarValueType.ValidValues.getValue(), defaultValidValue);
    return scalarType;
  }

  /** The expression of a variable, whose names are found in the feature's scope. */
  public static Property createExpressionProperty(PropFeature feature) {
    StringProp expression = new StringProp(PropertyID.VARIABLE_EXPRESSION.getName(),
        PropertyID.VARIABLE_EXPRESSION.getDescription(), "");
    BuilderExpressionInfo info = new BuilderExpressionInfo();
    info.setFeature(feature);
    expression.annotate().setExpressionInfo(info);
    return expression;
  }

  public static Property createCustomSizeProp() {
    return createSizeProp(PropertyID.CUSTOM_SIZE);
  }

  private static Property createCustomInnerSizeProp() {
    return createSizeProp(PropertyID.CUSTOM_INNER_SIZE);
  }

  private static Property createCustomOuterSizeProp() {
    return createSizeProp(PropertyID.CUSTOM_OUTER_SIZE);
  }

  /**
   * Custom sizes default to "1x1" and accept one or two entries, each from 0 upward, with no
   * same-value rule; for example "3x2" and "4" pass but "2x3x1" fails.
   */
  private static Property createSizeProp(PropertyID sizeID) {
    Property customSize = new StringProp(sizeID.getName(),
      sizeID.getDescription(), "1x1", new SizeConstraint(0, Integer.MAX_VALUE, 1, 2, false));
    customSize.annotate().plainText();
    return customSize;
  }

  /**
   * Builds the spec from the resolved dimensions, the localized description and the boolean flag,
   * then adds a description provider for user inputs and the quantity and symbol. It returns null
   * when createSpec finds no matching shape.
   */
  public static ParamSpec createParamSpec(PropFeature feature) {
    String desc = PropFeatureUtil.getLocalizedString(feature, PropertyID.DESCRIPTION.getName());
    ParamSpec spec = createSpec(getDims2(feature), desc, isBooleanSize(feature));


    if (OperationID.matchesAny(feature, OperationID.USER_INPUT)) {
      spec.setDescriptionProvider(new DesignVariableFactory.DesignDescriptionProvider(feature));
    }

    // A quantity tag that PhysicalQuantityManager knows becomes the spec's physical identifier;
    // any other tag falls back to the UNIT property text.
    if (feature.hasProperty(PropertyID.PHYSICAL_QUANTITY.getName())) {
      String quantity = PropFeatureUtil.getPhysicalQuantityTag(feature);
      if (PhysicalQuantityManager.isID(quantity)) {
        spec.setPhysicalIdentifier(PhysicalQuantityManager.getID(quantity));
      } else {
        spec.setUnit(feature.getString(PropertyID.UNIT.getName()));
      }
    }

    if (feature.hasProperty(PropertyID.SYMBOL.getName())) {
      String symbol = feature.getString(PropertyID.SYMBOL.getName());
      if (symbol.length() > 0) {
        spec.setSymbol(symbol);
      }
    }

    return spec;
  }

  /**
   * A double level starts from four 1s (outer rows, outer cols, inner rows, inner cols); a single
   * level starts from two.
   */
  public static int[] getDims2(PropFeature feature) {
    if (getParameterLevel(feature).equals(PropValues.ParameterLevel.DOUBLE)) {
      return resolveDims(feature, new int[] {1, 1, 1, 1},
          PropValues.ParameterLevel.DOUBLE);
    } else {
      return resolveDims(feature, new int[] {1, 1},
          PropValues.ParameterLevel.SINGLE);
    }
  }

  /**
   * At double level the inner size decides whether the spec is boolean, and the outer size plays
   * no part.
   */
  private static boolean isBooleanSize(PropFeature feature) {
    if (getParameterLevel(feature).equals(PropValues.ParameterLevel.DOUBLE)) {
      return PropValues.ParameterSize.BOOLEAN.equals(getInnerSize(feature));
    } else {
      return PropValues.ParameterSize.BOOLEAN.equals(getSize(feature));
    }
  }

  /**
   * The order is the dimension count after trailing 1s are dropped. For example {3,1} gives order
   * 1 and a VectorSpec of 3, {3,3,1,1} gives order 2 and a MatrixSpec, and {1,1,1,1} gives order
   * 0. Orders above four return null.
   */
  private static ParamSpec createSpec(int[] dims, String desc, boolean booleanParam) {
    int order = dims.length;
    while (order > 0 && dims[order - 1] == 1) {
      --order;
    }

    switch (order) {
    case 0 :
      if (booleanParam) {
        BooleanSpec spec = new BooleanSpec(desc);
        spec.annotate().setWidget(IAnnotation.WidgetType.CHECKBOX);
        return spec;
      } else {
        return new ScalarSpec(desc);
      }
    case 1 :
      if (booleanParam) {
        VectorBooleanSpec spec = new VectorBooleanSpec(dims[0], desc);
        spec.annotate().setWidget(IAnnotation.WidgetType.CHECKBOX);
        return spec;
      } else {
        return new VectorSpec(dims[0], desc);
      }
    case 2 :
      return new MatrixSpec(dims[0], dims[1], desc);
    case 3 :
      // Order 3 means the inner columns are 1. dims[1]==1 means the outer part is a column, so
      // {3,1,3,1} becomes a VectorVectorSpec of 3 by 3.
      if (dims[1] == 1) {
        return new VectorVectorSpec(dims[0], dims[2], desc);
      } else {
        return new MatrixVectorSpec(dims[0], dims[1], dims[2], desc);
      }
    case 4 :
      // With order 4 and dims[1]==1 the outer part is a vector and the inner a matrix, so
      // {3,1,3,3} becomes a VectorMatrixSpec; anything else is a MatrixMatrixSpec.
      if (dims[1] == 1) {
        return new VectorMatrixSpec(dims[0], dims[2], dims[3], desc);
      } else {
        return new MatrixMatrixSpec(dims[0], dims[1], dims[2], dims[3], desc);
      }
    default :
      return null;
    }
  }

  /**
   * Copies minDims so the caller's array is never changed, then fills rows and columns per level.
   * Each level uses the pair starting at dim: 0 for single or outer, 2 for inner.
   */
  private static int[] resolveDims(PropFeature feature, int[] minDims,
      PropValues.ParameterLevel parameterLevel) {
    int[] dims = new int[minDims.length];
    System.arraycopy(minDims, 0, dims, 0, minDims.length);

    boolean doubleLevel = parameterLevel.equals(PropValues.ParameterLevel.DOUBLE);
    // Runs once with dim 0 for a single level, and twice with dim 0 then 2 for a double level.
    for (int dim = 0; dim < ((doubleLevel) ? 4 : 2); dim += 2) {
      PropValues.ParameterSize size;
      if (doubleLevel) {
        if (dim == 0) {
          size = getOuterSize(feature);
        } else {
          size = getInnerSize(feature);
        }
      } else {
        size = getSize(feature);
      }

      // SCALAR, BOOLEAN and any other size keep the 1s from minDims.
      switch (size) {
      case MATRIX :
        dims[dim + 1] = 3;
        // falls through: a matrix is 3x3, a vector 3x1
      case VECTOR :
        dims[dim] = 3;
        break;
      case SIZABLE :
        // A sizable size stores 0 as its row count; createSpec then sees {0,1} at single level and
        // builds a VectorSpec of length 0.
        dims[dim] = 0;
        break;
      case CUSTOM :
        if (doubleLevel) {
          int[] customDims;
          if (dim == 0) {
            customDims = parseDims(feature.getString(PropertyID.CUSTOM_OUTER_SIZE.getName()));
          } else {
            customDims = parseDims(feature.getString(PropertyID.CUSTOM_INNER_SIZE.getName()));
          }
          // The parsed double-level custom sizes overwrite the slot pair in place, so "2x3" at the
          // inner level gives {r,c,2,3}.
          System.arraycopy(customDims, 0, dims, dim, customDims.length);
        } else {
          // At single level the parsed array replaces dims entirely, so its length can differ from
          // two; "5" gives {5}.
          dims = parseDims(feature.getString(PropertyID.CUSTOM_SIZE.getName()));
        }
        break;
      default:
        break;
      }
    }

    return dims;
  }

  /**
   * Features without a PARAMETER_LEVELS property are always treated as single level.
   */
  public static PropValues.ParameterLevel getParameterLevel(PropFeature feature) {
    if (feature.hasProperty(PropertyID.PARAMETER_LEVELS.getName())) {
      return PropValues.ParameterLevel.fromValue(feature.getString(PropertyID.PARAMETER_LEVELS.getName()));
    } else {
      return PropValues.ParameterLevel.SINGLE;
    }
  }

  private static PropValues.ParameterSize getSize(PropFeature feature) {
    return PropValues.ParameterSize.fromValue(feature.getString(PropertyID.SIZE.getName()));
  }

  private static PropValues.ParameterSize getOuterSize(PropFeature feature) {
    return PropValues.ParameterSize.fromValue(feature.getString(PropertyID.OUTER_SIZE.getName()));
  }

  private static PropValues.ParameterSize getInnerSize(PropFeature feature) {
    return PropValues.ParameterSize.fromValue(feature.getString(PropertyID.INNER_SIZE.getName()));
  }

  /**
   * Splits on a lowercase x and trims each part, so "2 x 3" gives {2,3}. Text that is not a
   * number, including an empty string, throws NumberFormatException, which SizeConstraint.isValid
   * catches.
   */
  public static int[] parseDims(String propName) {
    String[] dimstrval = propName.split("x");
    int[] dims = new int[dimstrval.length];
    for (int i = 0; i < dimstrval.length; ++i) {
      dims[i] = Integer.valueOf(dimstrval[i].trim()).intValue();
    }
    return dims;
  }

  /**
   * Returns true when the feature has no dimension source or inherits it; otherwise it checks
   * whether the SPACE_DIMENSION list holds the enum constant's name.
   */
  public static boolean supportsDimension(PropFeature feature, SDimType dim) {
    if (!feature.hasProperty(PropertyID.SPACE_DIMENSION_SRC.getName())) {
      return true;
    }

    if (feature.getString(PropertyID.SPACE_DIMENSION_SRC.getName())
        .equals(PropValues.InheritCustomValue.Inherit.getValue())) {
      return true;
    }
    return ArrayUtil.contains(feature.getStringArray(PropertyID.SPACE_DIMENSION.getName()),
        dim.name());
  }

  /**
   * Builds a hidden column-count choice, "c1" to "c6" or "moreThanSix". Each "cN" holds a table
   * property named "customDefault" plus N with N columns. registerDefaultValues reads these names
   * back, so changing the naming breaks default reading.
   */
  public static ChoiceProperty createCustomDefaultTable(boolean material,
      PropValidator defaultsCheck, PropAnnotationInfo.HideCondition hiddenChecker) {
    String[] columnList = {"c1", "c2", "c3", "c4", "c5", "c6", "moreThanSix"};
    ChoiceProperty outerCustomDefault = new ChoiceProperty("hiddenColumns",
      "hiddenColumns", "c1", columnList, columnList);
    outerCustomDefault.annotate().setWidget(IAnnotation.WidgetType.HIDDEN);
    for (int i = 1; i < 7; ++i) {
      Property outerCustomDefaulti;
      // The one-column table starts with a single "0" cell; wider tables are created from the
      // column count alone.
      if (i == 1) {
        outerCustomDefaulti = new StringMatrixProp("customDefault" + Integer.toString(i),
            (material) ? "default_material_value" :
                PropertyID.DEFAULT_CUSTOM_VALUE.getDescription(), new String[][] { { "0" } }, defaultsCheck);
      } else {
        outerCustomDefaulti = new StringMatrixProp("customDefault" + Integer.toString(i),
            (material) ? "default_material_value" :
                PropertyID.DEFAULT_CUSTOM_VALUE.getDescription(), i, defaultsCheck);
      }

      PropAnnotationInfo.TableInfo defaultTable = new PropAnnotationInfo.TableInfo(new String[i]);
      defaultTable.setNoHeader();
      defaultTable.fixedRowCount();
      defaultTable.setHeight(120);
      // The same hide condition, possibly null, is applied to every table.
      outerCustomDefaulti.annotate().setTableInfo(defaultTable).expressions()
          .setHideCondition(hiddenChecker);
      outerCustomDefault.registerProp("c" + Integer.toString(i), outerCustomDefaulti);
    }
    // Six columns is the widest table; beyond that the default is typed as brace-wrapped,
    // comma-separated text, starting as "{0}".
    outerCustomDefault.registerProp("moreThanSix", new StringProp(
      PropertyID.DEFAULT_CUSTOM_VALUE.getName(), (material) ? "default_material_value" :
        PropertyID.DEFAULT_CUSTOM_VALUE.getDescription(), "{0}"));
    return outerCustomDefault;
  }

  /**
   * Builds a size choice whose options are the map's keys in iteration order, and registers each
   * key's default-value properties under that option. A non-null sizeChecker adds a muted
   * ManyToOneEffect named after the property.
   */
  public static ChoiceProperty createSizeProperty(
      Map<PropValues.ParameterSize, List<Property>> defaultValues,
      PropValues.ParameterSize defaultValue,
      String name, String description, boolean isHiddenInput,
      final PropCheck sizeChecker,
      PropFeature feature) {

    List<String> keys = new ArrayList<String>();
    List<String> values = new ArrayList<String>();
    for (PropValues.ParameterSize size : defaultValues.keySet()) {
      keys.add(size.getValue());
      values.add(size.getDescr());
    }

    // The extra "none" option has no registered properties.
    if (isHiddenInput)  {
      keys.add("none");
      values.add("none");
    }

    ChoiceProperty prop;

    if (sizeChecker != null) {
      final ManyToOneEffect effect = new ManyToOneEffect(feature, name);
      effect.mute();
      prop = new ChoiceProperty(name, description, defaultValue.getValue(),
          keys.toArray(new String[defaultValues.size()]),
          values.toArray(new String[defaultValues.size()]), effect, sizeChecker);
    } else {
      prop = new ChoiceProperty(name, description, defaultValue.getValue(),
          keys.toArray(new String[defaultValues.size()]),
          values.toArray(new String[defaultValues.size()]));
    }

    // Properties are registered in list order under each size's value; the same instance can be
    // shared with other choices built from the same map.
    for (Map.Entry<PropValues.ParameterSize, List<Property>> defaultValue2 : defaultValues.entrySet()) {
      for (Property defaultProp : defaultValue2.getValue()) {
        prop.registerProp(defaultValue2.getKey().getValue(), defaultProp);
      }
    }
    return prop;
  }

  /**
   * Returns the VALID_VALUES matrix only when the governing size is SCALAR and the scalar type is
   * ValidValues; otherwise null. At double level the inner size governs.
   */
  public static String[][] getValidValues(PropFeature feature) {
    String[][] validValuesAndDescriptions = null;
    PropValues.ParameterSize sizeValue = null;
    if (feature.hasProperty(PropertyID.PARAMETER_LEVELS.getName())) {
      PropValues.ParameterLevel level = PropValues.ParameterLevel.fromValue(
        feature.getString(PropertyID.PARAMETER_LEVELS.getName()));
      switch (level) {
      case SINGLE:
        sizeValue = PropValues.ParameterSize.fromValue(
            feature.getString(PropertyID.SIZE.getName()));
        break;
      case DOUBLE:
        sizeValue = PropValues.ParameterSize.fromValue(
            feature.getString(PropertyID.INNER_SIZE.getName()));
        break;
      }
    } else {
      sizeValue = PropValues.ParameterSize.fromValue(
          feature.getString(PropertyID.SIZE.getName()));
    }
    if (PropValues.ParameterSize.SCALAR.equals(sizeValue)) {
      if (feature.hasProperty(PropertyID.SCALAR_TYPE.getName())) {
        PropValues.ScalarValueType scalarType = PropValues.ScalarValueType.fromValue(
            feature.getString(PropertyID.SCALAR_TYPE.getName()));
        if (PropValues.ScalarValueType.ValidValues.equals(scalarType)) {
          validValuesAndDescriptions = feature.getStringMatrix(
            PropertyID.VALID_VALUES.getName());
        }
      }
    }
    return validValuesAndDescriptions;
  }

  /**
   * Accepts only two-entry arrays and throws otherwise. {3,3} is MATRIX, {3,1} VECTOR and {1,1}
   * SCALAR; anything else, such as {1,3}, is CUSTOM.
   */
  public static PropValues.ParameterSize sizeFromDims(int[] dims) {
    if (dims.length != 2) {
      throw new IllegalArgumentException();
    }
    if (dims[0] == 3 && dims[1] == 3) {
      return PropValues.ParameterSize.MATRIX;
    }
    if (dims[0] == 3 && dims[1] == 1) {
      return PropValues.ParameterSize.VECTOR;
    }
    if (dims[0] == 1 && dims[1] == 1) {
      return PropValues.ParameterSize.SCALAR;
    }
    return PropValues.ParameterSize.CUSTOM;
  }

  /**
   * Validates "AxBx..." size strings by the number of entries and per-entry bounds, and optionally
   * requires all entries to be equal.
   */
  public static class SizeConstraint extends PropValidator {

    /**
     * One [min, max] pair per allowed entry position; there are as many pairs as the maximum
     * order.
     */
    private int[][] bounds;
    private int minOrder;
    private int order;
    private boolean requireSameValue;

    public SizeConstraint(int minVal, int maxVal, int minOrder, int maxOrder,
        boolean useSameValue) {
      this.minOrder = minOrder;
      this.order = maxOrder;
      this.requireSameValue = useSameValue;

      // Every position starts with the same bounds; subclasses narrow the maximums later through
      // setMaxDims.
      this.bounds = new int[maxOrder][2];
      for (int i = 0; i < maxOrder; ++i) {
        this.bounds[i][0] = minVal;
        this.bounds[i][1] = maxVal;
      }
    }

    /**
     * Describes the expected form. For order 2, a column maximum below 2 shows "Mx1", and
     * otherwise "MxN". Bounds from the first position are printed, and the upper one is left out
     * when it is Integer.MAX_VALUE.
     */
    @Override
    public String[] describeValid() {
      StringBuilder message = new StringBuilder("Expected a size (");
      String descLiveVars = "M,N,...";
      switch (order) {
      case 1:
        message.append("Mx1");
        descLiveVars = "M";
        break;
      case 2:
        if (bounds[1][1] < 2) {
          message.append("Mx1");
          descLiveVars = "M";
        } else {
          message.append("MxN");
          descLiveVars = "M,N";
        }
        break;
      default:
        message.append("MxNx...");
        break;
      }
      message.append(") up to order ").append(order);
      if (bounds.length > 0) {
        message.append(", where ").append(bounds[0][0]).append(" <= ").append(
            descLiveVars);
        if (bounds[0][1] < Integer.MAX_VALUE) {
          message.append(" <= ").append(bounds[0][1]);
        }
      } else {
        message.append(", where ").append(descLiveVars).append(
            " are positive integers");
      }
      return new String[] { message.toString() };
    }

    /**
     * Steps: parse, count check, minimum count, per-entry bounds, optional equality. For order 1,
     * "3x1" passes because the extra entry is 1, "3x2" fails, and any three-entry input fails.
     * Parse errors count as invalid.
     */
    @Override
    public boolean isValid(String input) {
      try {
        int[] dims = parseDims(input);
        if (dims.length > order) {
          if (dims.length > 2) {
            return false;
          }
          for (int i = order; i < dims.length; ++i) {
            if (dims[i] != 1) {
              return false;
            }
          }
        }
        if (dims.length < minOrder) {
          return false;
        }
        // Entries past the bounds array are the trailing 1s already accepted above, so they are
        // not bound-checked.
        for (int i = 0; i < Math.min(dims.length, this.bounds.length); ++i) {
          if (dims[i] < this.bounds[i][0] || dims[i] > this.bounds[i][1]) {
            return false;
          }
        }
        if (this.requireSameValue) {
          Integer firstValue = null;
          for (int value : dims) {
            if (firstValue == null) {
              firstValue = Integer.valueOf(value);
            } else {
              if (firstValue.intValue() != value) {
                return false;
              }
            }
          }
        }
        return true;
      } catch (NumberFormatException e) {
        return false;
      }
    }

    /**
     * Sets the maximums of the last two positions, so the order must be at least 2; with order 2
     * this sets positions 0 and 1.
     */
    protected void setMaxDims(int rows, int cols) {
      this.bounds[this.order - 2][1] = rows;
      this.bounds[this.order - 1][1] = cols;
    }
  }

  /**
   * A size check whose row and column maximums follow the chosen physical quantity. It calls
   * setMaxDims before delegating, so the bounds on this instance change with every check.
   */
  public static class ParamSizeValidator extends DesignParameterUtil.SizeConstraint
  {
    private PropFeature feature;
    private Map<String, String> valueNameMap;
    private String propertyName;

    public ParamSizeValidator(int minVal, int maxVal, int maxOrder,
        PropFeature feature) {
      this(minVal, maxVal, maxOrder, feature, null, null);
    }

    public ParamSizeValidator(int minVal, int maxVal, int maxOrder,
        PropFeature feature, Map<String, String> valueNameMap,
        String propertyName) {
      // The minimum order is 0, so an input of any length up to the maximum order is allowed by
      // count.
      super(minVal, maxVal, 0, maxOrder, false);
      this.feature = feature;
      this.valueNameMap = valueNameMap;
      this.propertyName = propertyName;
    }

    /**
     * The quantity is chosen in one of three ways. With a source map and the source property
     * present, the source value picks the property through the map. Without a map, the
     * PHYSICAL_QUANTITY property is used. In any other case the bounds are left as last set.
     */
    @Override
    public boolean isValid(String input) {
      String physicalQuantityProp = null;
      if (this.valueNameMap != null && feature.hasProperty(propertyName)) {
        String quantitySource = feature.getString(propertyName);
        // Built-in and local material sources are unbounded: rows and columns may go up to
        // Integer.MAX_VALUE.
        if (quantitySource.equals(PropValues.MaterialParamSource.BUILT_IN.getValue()) ||
            quantitySource.equals(PropValues.MaterialParamSource.LOCAL.getValue())) {
          setMaxDims(Integer.MAX_VALUE, Integer.MAX_VALUE);
          return super.isValid(input);
        }
        physicalQuantityProp = feature.getString(this.valueNameMap.get(quantitySource));
      } else if (this.valueNameMap == null && feature.hasProperty(
        PropertyID.PHYSICAL_QUANTITY.getName())) {
        physicalQuantityProp = feature.getString(PropertyID.PHYSICAL_QUANTITY.getName());
      } else {
        return super.isValid(input);
      }
      int[] dims = new int[2];
      // "none" and imported quantities give no shape, so both maximums are unbounded.
      if (physicalQuantityProp.equals("none") ||
          physicalQuantityProp.equals(PropValues.PhysicalQuantitySource.IMPORTED.getValue())) {
        dims[1] = Integer.MAX_VALUE;
        dims[0] = Integer.MAX_VALUE;
      } else if (physicalQuantityProp.equals(PropValues.PhysicalQuantitySource.LOCAL.getValue())) {
        // A local quantity takes its shape from the referenced feature; with no reference the
        // maximums are unbounded.
        PropFeature linkedFeature = (PropFeature)feature.getReference(
          PropertyID.LOCAL_QUANTITY_LINK.getName());
        if (linkedFeature == null) {
          dims[1] = Integer.MAX_VALUE;
          dims[0] = Integer.MAX_VALUE;
        } else {
          // getDims(1) supplies rows then columns; for example a quantity with dims {3,1} caps
          // custom sizes at 3 rows and 1 column.
          dims = ((IPhysicalQuantity) PhysicalQuantityBuilder.create(linkedFeature)).spec().getDims(1);
        }
      } else {
        dims = PhysicalQuantityManager.getID(physicalQuantityProp).spec().getDims(1);
      }
      setMaxDims(dims[0], dims[1]);
      return super.isValid(input);
    }
  }

  /**
   * A hide condition that also hides when the valid-values table has no rows.
   */
  private static class ValidValuesSizeCheck extends DesignParameterUtil.SizableDoubleLevelCheck
  {
    public ValidValuesSizeCheck(PropFeature feature) {
      super(feature);
    }
    @Override
    public boolean isHidden() {
      return (feature.getStringMatrix(PropertyID.VALID_VALUES.getName()).length == 0) ||
          super.isHidden();
    }
  }

  /**
   * Hides when the parameter is double level with a sizable outer size; each call reads the
   * feature's current strings.
   */
  private static class SizableDoubleLevelCheck implements PropAnnotationInfo.HideCondition {
    protected PropFeature feature;
    public SizableDoubleLevelCheck(PropFeature feature) {
      this.feature = feature;
    }
    public boolean isHidden() {
      if (DesignParameterUtil.getParameterLevel(feature).equals(PropValues.ParameterLevel.DOUBLE) &&
          (PropValues.ParameterSize.SIZABLE.equals(DesignParameterUtil.getOuterSize(feature)))) {
        return true;
      }
      return false;
    }
  }

  /**
   * Readers that turn a finished parameter feature into FeatureSetup entries: the spec, valid
   * values with licenses, default values and activators.
   */
  public static class ParameterSpecRegistrar {

    /**
     * Adds the spec under the feature's plain name, then applies the annotations and divider. A
     * null spec, when the dimensions fit no shape, adds nothing.
     */
    public static void registerParameter(FeatureSetup parameters, ApplMode localContext,
        PropFeature feature) {

      String name = feature.getString(PropertyID.NAME.getName());
      ParamSpec spec = createParamSpec(feature);
      if (spec != null) {
        parameters.addParam(name, spec);
        applyAnnotations(spec, feature);
        if (feature.getBoolean(PropertyID.ANNOTATION_ADD_DIVIDER_USER_INPUT.getName())) {
          spec.annotate().setDivider(feature.getString(PropertyID.ANNOTATION_DIVIDER_TEXT.getName()));
        }
      }
    }

    /**
     * Runs only for a scalar parameter: at single level the size must be SCALAR, and at double
     * level the inner size must be. It registers the valid values and, per value, the license sets
     * of active LICENSE children that list that value.
     */
    public static void registerValidValues(FeatureSetup parameters, ApplMode localContext,
        PropFeature feature) {

      PropValues.ParameterLevel level = DesignParameterUtil.getParameterLevel(feature);
      PropValues.ParameterSize size1 = DesignParameterUtil.getSize(feature);
      PropValues.ParameterSize size2 = DesignParameterUtil.getInnerSize(feature);

      if (!((level.equals(PropValues.ParameterLevel.SINGLE) &&
          size1.equals(PropValues.ParameterSize.SCALAR)) ||
          (level.equals(PropValues.ParameterLevel.DOUBLE) &&
              size2.equals(PropValues.ParameterSize.SCALAR)))) {
        return;
      }
      String name = feature.getString(PropertyID.NAME.getName());
      String[][] validValuesAndDescriptions = feature.getStringMatrix(PropertyID.VALID_VALUES.getName());
      if (validValuesAndDescriptions.length > 0) {
        // After the transpose, row 0 holds the values and row 1 the descriptions, which are then
        // replaced by their localized names.
        String[][] data = ArrayUtil.transpose(validValuesAndDescriptions);
        data[1] = PropFeatureUtil.getLocalizedNames(feature, PropertyID.VALID_VALUES.getName());
        parameters.setValidValues(name, data);
        Map<String, List<LicenseType[]>> validValuesMap = new LinkedHashMap<String, List<LicenseType[]>>();
        // The raw cast means each child is cast only as it is read; a non-PropFeature entry would
        // throw ClassCastException.
        List<PropFeature> childFeatures = (List<PropFeature>) (List) feature.getFeature().getActiveList();
        for (PropFeature child : childFeatures) {
          if (!OperationID.LICENSE.matches(child)) {
            continue;
          }

          // Empty and null checkbox entries are dropped first; LicenseType.valueOf throws
          // IllegalArgumentException for a name that is not an enum constant.
          String[] checkBoxValues = ArrayUtil.removeAll(
              child.getStringArray(PropertyID.LICENSES.getName()), new String[] { null, ""});
          LicenseType[] licenses = new LicenseType[checkBoxValues.length];
          for (int i = 0; i < checkBoxValues.length; ++i) {
            licenses[i] = LicenseType.valueOf(checkBoxValues[i]);
          }

          // Only license values that are still valid are kept.
          String valuesAndDescriptions[] = ArrayUtil.intersection(
              child.getStringArray(PropertyID.LICENSES_VALUES.getName()), data[0]);

          // A license child with no selected license or no remaining value adds nothing.
          if ((valuesAndDescriptions.length <= 0) || (licenses.length <= 0)) {
            continue;
          }

          // Each value collects one license array per child. If child A lists {v1,v2} with
          // licenses {X}, and child B lists {v2} with {Y}, then v1 maps to [{X}] and v2 to
          // [{X},{Y}].
          for (String value : valuesAndDescriptions) {
            List<LicenseType[]> newLicenseList = validValuesMap.get(value);
            if (newLicenseList == null) {
              newLicenseList = new ArrayList<LicenseType[]>();
            }
            newLicenseList.add(licenses);
            validValuesMap.put(value, newLicenseList);
          }
        }

        // The LinkedHashMap passes values in first-seen order, one setLicenses call per value.
        for (Map.Entry<String, List<LicenseType[]>> entry : validValuesMap.entrySet()) {
          parameters.setLicenses(name, new String[] {entry.getKey()}, entry.getValue().toArray(new LicenseType[][] {}));
        }
      }
    }

    /**
     * Builds the default value as a flat string array for the single or inner size. At double
     * level it repeats that array once per outer component. Custom and matrix tables are read
     * column by column.
     */
    public static void registerDefaultValues(FeatureSetup parameters,
        ApplMode localContext, PropFeature feature) {

      String name = feature.getString(PropertyID.NAME.getName());
      PropValues.ParameterLevel level = getParameterLevel(feature);

      String[] value = null;
      PropValues.ParameterSize size;

      if (PropValues.ParameterLevel.DOUBLE.equals(level)) {
        size = DesignParameterUtil.getInnerSize(feature);
      } else {
        size = DesignParameterUtil.getSize(feature);
      }
      switch (size) {
      case BOOLEAN:
        // A value of "on" gives "1"; any other value gives "0".
        value = new String[] {feature.getString(PropertyID.DEFAULT_BOOLEAN_VALUE.getName())
            .equals("on") ? "1" : "0"};
        break;
      case SCALAR:
        // Without a SCALAR_TYPE property the free scalar default is used.
        if (feature.hasProperty(PropertyID.SCALAR_TYPE.getName())) {
          PropValues.ScalarValueType valueType = PropValues.ScalarValueType.fromValue(
            feature.getString(PropertyID.SCALAR_TYPE.getName()));
          switch (valueType) {
          case Free:
            value = new String[] { feature.getString(PropertyID.DEFAULT_SCALAR_VALUE.getName()) };
            break;
          case ValidValues:
            value = new String[] { feature.getString(PropertyID.DEFAULT_SELECTABLE_VALUE.getName()) };
            break;
          }
        } else {
          value = new String[] { feature.getString(PropertyID.DEFAULT_SCALAR_VALUE.getName()) };
        }
        break;
      case VECTOR:
        value = feature.getStringArray(PropertyID.DEFAULT_VECTOR_VALUE.getName());
        break;
      case MATRIX:
        // Column-major flattening: rows {a,b,c},{d,e,f},{g,h,i} give a,d,g,b,e,h,c,f,i.
        String[][] matrixValue = feature.getStringMatrix(PropertyID.DEFAULT_MATRIX_VALUE.getName());
        value = new String[9];
        int loc = 0;
        for (int col = 0; col < 3; ++col) {
          for (int row = 0; row < 3; ++row) {
            value[loc++] = matrixValue[row][col];
          }
        }
        break;
      case SIZABLE:
        value = feature.getStringArray(PropertyID.DEFAULT_SIZABLE_VALUE.getName());
        break;
      case CUSTOM:
        // If the column choice is not "moreThanSix", the table read is named from the custom
        // size's column count, not from the choice: "3x2" reads "customDefault2", and then the
        // table is flattened column-major.
        String colNumb = feature.getString("hiddenColumns");
        if (!colNumb.equals("moreThanSix")) {
          String lastCol;
          if (PropValues.ParameterLevel.DOUBLE.equals(level)) {
            lastCol = getColumnCount(feature.getString(PropertyID.CUSTOM_INNER_SIZE.getName()));
          } else {
            lastCol = getColumnCount(feature.getString(
              PropertyID.CUSTOM_SIZE.getName()));
          }
          String[][] data = feature.getStringMatrix("customDefault" + lastCol);
          List<String> flatData = new ArrayList<String>();
          for (int col = 0; col < data[0].length; ++col) {
            for (int row = 0; row < data.length; ++row) {
              flatData.add(data[row][col]);
            }
          }
          value = flatData.toArray(new String[flatData.size()]);
        } else if (colNumb.equals("moreThanSix")) {
          // The text form drops braces and splits on commas, then trims: "{1, 2,3}" gives
          // ["1","2","3"].
          value = feature.getString(PropertyID.DEFAULT_CUSTOM_VALUE.getName())
              .replace("{", "").replace("}", "").split(",");
          for (int i = 0; i < value.length; ++i) {
            value[i] = value[i].trim();
          }
        }
        break;
      default:
        // Reached for a size value outside the cases listed above.
        throw new IllegalStateException("Unknown size.");
      }
      if (PropValues.ParameterLevel.DOUBLE.equals(level)) {

        // The number of outer components sets the slot count: 3 for vector, 9 for matrix, 0 for
        // sizable, and the product of the parsed outer custom size, such as 6 for "2x3".
        size = DesignParameterUtil.getOuterSize(feature);
        String[][] defaultVectors = null;
        switch (size) {
        case VECTOR:
          defaultVectors = new String[3][];
          break;
        case MATRIX:
          defaultVectors = new String[9][];
          break;
        case SIZABLE:
          defaultVectors = new String[0][0];
          break;
        case CUSTOM:
          defaultVectors = new String[ArrayUtil.product(parseDims(
              feature.getString(PropertyID.CUSTOM_OUTER_SIZE.getName())))][];
          break;
        default:
          defaultVectors = new String[1][];
          break;
        }
        // Every slot references the same array instance. A scalar or boolean outer size has a
        // single component.
        for (int i = 0; i < defaultVectors.length; ++i) {
          defaultVectors[i] = value;
        }
        parameters.setDefaultValues(name, defaultVectors);

      } else {
        // A single-level parameter registers one flat default array.
        parameters.setDefaultValue(name, value);
      }
    }

    /**
     * Returns the text after the first x, or "1" when there is none: "2x5" gives "5", "4" gives
     * "1".
     */
    private static String getColumnCount(String size) {
      String[] parts = size.split("x");
      return (parts.length > 1) ? parts[1] : "1";
    }

    /**
     * The name under which activators know the feature: its name, with the d suffix for material
     * parameters and the e suffix for feature inputs.
     */
    private static String activatedName(PropFeature feature) {
      String name = feature.getString(PropertyID.NAME.getName());
      if (OperationID.matchesAny(feature, OperationID.MATERIAL_PARAMETER)) {
        name = name + VariableDB.ApiRes.d.name();
      } else if (OperationID.matchesAny(feature, OperationID.FEATURE_INPUT)) {
        name = name + VariableDB.ApiRes.e.name();
      }
      return name;
    }

    /**
     * Returns null unless the input is an activator or constraint with a usable target and allowed
     * values. The source is found by reference or by name. The allowed values come from the
     * hidden-group type, and the invert flag picks the activator class.
     */
    private static ParamActivator createActivator(PropFeature activatingInput) {
      if (OperationID.matchesAny(activatingInput, OperationID.INPUT_ACTIVATOR,
          OperationID.INPUT_CONSTRAINT) == false) {
        return null;
      }
      String activatingInputVariableName = null;
      String activatingVariableName = null;
      String[] allowedValues = null;

      PropValues.SpecifyUserInput specifyType = PropValues.SpecifyUserInput.fromValue(
        activatingInput.getString(PropertyID.SPECIFY_USER_INPUT.getName()));
      switch (specifyType) {
      case ByReference:
        PropFeature target = (PropFeature) activatingInput.getReference(
          PropertyID.ACTIVATING_INPUT_REF.getName());
        if (target == null) {
          return null;
        }
        // The referenced target is named as activators know it, so material and feature inputs get
        // their suffix.
        activatingInputVariableName = activatedName(target);
        // Only when the reference mode is Property is a variable name set, read from the
        // referenced property's TYPE.
        if (activatingInput.hasProperty(PropertyID.USER_INPUT_FROM_REF.getName()) &&
            PropValues.UserInputFrom.fromValue(activatingInput.getString(
                PropertyID.USER_INPUT_FROM_REF.getName())).equals(PropValues.UserInputFrom.Property)) {
          PropFeature targetProperty = (PropFeature) activatingInput.getReference(
            PropertyID.ACTIVATING_PROPERTY_REF.getName());
          // A missing property reference yields no activator, as for target above.
          if (targetProperty == null) {
            return null;
          }
          activatingVariableName = targetProperty.getString(PropertyID.TYPE.getName());
        }
        PropValues.ActivatingHiddenGroup hiddenType = PropValues.ActivatingHiddenGroup.fromValue(
          activatingInput.getString(PropertyID.ACTIVATING_HIDDEN.getName()));

        switch (hiddenType) {

        case Boolean:
          PropValues.ActivatingBoolean value = PropValues.ActivatingBoolean.fromValue(
            activatingInput.getString(PropertyID.ACTIVATING_BOOLEAN.getName()));
          // Selected means the activating value is "1"; anything else is "0".
          allowedValues = new String[] {(value.equals(PropValues.ActivatingBoolean.Selected)) ? "1" : "0"};
          break;
        case List:
          allowedValues = activatingInput.getStringArray(PropertyID.ACTIVATING_LIST.getName());
          break;
        case Table:
          allowedValues = activatingInput.getStringArray(PropertyID.ACTIVATING_TABLE_REF.getName());
          break;
        }
        break;
      // By name, the names are taken as typed with no suffix, and the allowed values always come
      // from the name-mode table.
      case ByName:
        activatingInputVariableName = activatingInput.getString(PropertyID.ACTIVATING_INPUT_NAME.getName());
        if (PropValues.UserInputFrom.fromValue(activatingInput.getString(
          PropertyID.USER_INPUT_FROM_NAME.getName())).equals(PropValues.UserInputFrom.Property)) {
          activatingVariableName = activatingInput.getString(PropertyID.ACTIVATING_PROPERTY_NAME.getName());
        }
        allowedValues = activatingInput.getStringArray(PropertyID.ACTIVATING_TABLE_NAME.getName());
        break;
      }
      if (allowedValues == null || activatingInputVariableName == null) {
        return null;
      }
      ParamActivator activator;
      // The invert flag picks InvertedParamActivator over ParamActivator, and the two- or
      // three-argument constructor is chosen by whether a variable name was found.
      if (activatingInput.getBoolean(PropertyID.ACTIVATING_INVERT.getName())) {
        if (activatingVariableName == null) {
          activator = new InvertedParamActivator(activatingInputVariableName, allowedValues);
        } else {
          activator = new InvertedParamActivator(activatingInputVariableName, allowedValues,
              activatingVariableName);
        }
      } else {
        if (activatingVariableName == null) {
          activator = new ParamActivator(activatingInputVariableName, allowedValues);
        } else {
          activator = new ParamActivator(activatingInputVariableName, allowedValues,
              activatingVariableName);
        }
      }
      return activator;
    }

    /**
     * For each active INPUT_ACTIVATOR child, adds the activator built from that child under the
     * feature's activated name. Any activators built from the child's own active children are
     * added as constraints.
     */
    public static void registerActivators(FeatureSetup parameters, ApplMode localContext,
        PropFeature feature) {

      List<PropFeature> childFeatures = (List<PropFeature>) (List) feature.getFeature().getActiveList();
      for (PropFeature child : childFeatures) {
        if (!OperationID.INPUT_ACTIVATOR.matches(child)) {
          continue;
        }

        // The feature's name is the same for every child, so each activator is registered under
        // this one name.
        String name = activatedName(feature);

        // hide holds the negation of the HIDE_WHEN_INACTIVE flag. It is forced true when a group
        // layout property exists with a value other than Card.
        boolean hide = !feature.getBoolean(PropertyID.HIDE_WHEN_INACTIVE.getName());
        if (feature.hasProperty(PropertyID.GROUP_GUI_LAYOUT.getName()) &&
            !feature.getString(PropertyID.GROUP_GUI_LAYOUT.getName()).equals(PropValues.GUILayout.Card.getValue())) {
          hide = true;
        }

        ParamActivator activator = createActivator(child);
        if (activator != null) {
          // Constraints come from the child's own children and are added only when there is at
          // least one.
          if (createActivators(child).length > 0) {
            activator.addConstraints(createActivators(child));
          }
          parameters.addActivator(localContext, name, activator, hide);
        }
        // When hide is false, the parameter with the activated name is switched to single-card
        // display.
        if (!hide) {
          parameters.getParam(name).singleCard();
        }
      }
    }

    /**
     * Collects every non-null activator built from the feature's active children, in list order.
     */
    private static ParamActivator[] createActivators(PropFeature feature) {
      List<ParamActivator> activators = new ArrayList<ParamActivator>();

      List<PropFeature> childFeatures = (List<PropFeature>) (List) feature.getFeature().getActiveList();
      for (PropFeature child : childFeatures) {
        ParamActivator activator = createActivator(child);
        if (activator == null)  {
          continue;
        }
        activators.add(activator);
      }
      return activators.toArray(new ParamActivator[activators.size()]);
    }

    /**
     * The two flags remove the description and the symbol. The hidden annotation group then
     * chooses which vector or matrix components show, or a symmetric custom matrix shown in full.
     */
    public static void applyAnnotations(ParamSpec spec, PropFeature feature) {
      if (feature.getBoolean(PropertyID.ANNOTATION_NO_DESCR.getName())) {
        spec.annotate().editFieldInfo().setHasDescription(false);
      }

      if (feature.getBoolean(PropertyID.ANNOTATION_NO_SYMBOL.getName())) {
        spec.annotate().editFieldInfo().hideSymbol();
      }
      switch (PropValues.HiddenParameterAnnotationGroup.fromValue(
        feature.getString(PropertyID.ANNOTATION_HIDDEN_GROUP.getName()))) {
        case Vector:
          if (feature.getBoolean(PropertyID.ANNOTATION_NO_COORD_LABELS.getName())) {
            spec.annotate().editFieldInfo().hideCoordLabels();
          }
          switch (PropValues.VectorShowComponents.fromValue(
            feature.getString(PropertyID.ANNOTATION_VECTOR_COMPS.getName()))) {
            case All:
              spec.setShowFull(true);
              break;
            case InPlane:
              spec.setShowFull(false);
              break;
            case OutOfPlane:
              spec.setShowOnlyOutOfPlane(true);
              break;
          }
          break;
        case Matrix:
          switch (PropValues.MatrixShowComponents.fromValue(
            feature.getString(PropertyID.ANNOTATION_MATRIX_COMPS.getName()))) {
            case All:
              spec.setShowFull(true);
              break;
            case InPlane:
              spec.setShowFull(false);
              break;
          }
          break;
        case Custom:
          final PropValues.MatrixSymmetry symmetry =
            PropValues.MatrixSymmetry.fromValue(
              feature.getString(PropertyID.ANNOTATION_MATRIX_SYMMETRY.getName()));
          // A custom matrix is marked symmetric with the chosen symmetry, its coordinate labels
          // are hidden, and it is always shown in full.
          spec.annotate().editFieldInfo().setSymmetric(true).setMatrixSymmetry(symmetry.getSymmetry())
              .hideCoordLabels();
          spec.setShowFull(true);
          break;
        default:
          break;
      }
     }
   }

   /**
    * The place where a user input sits in the design tree, worked out by fromUserInput from the
    * operation of its defining parent.
    */
   public static enum UserInputContext
   {
     COMPONENT, PROPERTY_DEFINITION, FEATURE_DEFINITION, SUBFEATURE_DEFINITION,
     PROPERTY, FEATURE, SUBFEATURE, INTERFACE, LICENSE;

     /**
      * Accepts user inputs and the four condition types and throws for any other operation. The
      * parent is read two container levels up; for conditions it is the nearest defining ancestor
      * instead.
      */
     public static UserInputContext fromUserInput(PropFeature feature) {
       if (!OperationID.matchesAny(feature, ArrayUtil.concat(new OperationID[][] {
           OperationID.userInputIds, { OperationID.USE_CONDITION,
           OperationID.ELEMENT_CONDITION, OperationID.LICENSE_COND,
           OperationID.DEVICE_CONDITION } }))) {
         throw new IllegalArgumentException("Can only deduce context for user input.");
       }

       PropFeature parentFeature = (PropFeature) feature.getContainer()
           .getContainer();
       if (OperationID.matchesAny(feature, OperationID.USE_CONDITION,
           OperationID.ELEMENT_CONDITION, OperationID.LICENSE_COND,
           OperationID.DEVICE_CONDITION)) {
         parentFeature = DesignParameterUtil.UserInputContext.findDefiningParent(feature);
       }

       String parentOperationID = parentFeature.getOperationID();
       OperationID parentOperation = OperationID.findById(parentOperationID);

       switch (parentOperation) {
       case PHYSICS_INTERFACE:
       case MULTIPHYSICS_INTERFACE:
         return INTERFACE;

       case PHYSICS_FEATURE:
       case PHYSICS_PAIR:
       case PHYSICS_PERIODIC:
       case DEVICE_MODEL_FEATURE:
         // Two container levels above the parent show whether the feature is nested in another
         // physics or device feature.
         ModelEntity grandParentFeature = (ModelEntity) parentFeature.getContainer()
             .getContainer();

         boolean isNestedFeature = grandParentFeature instanceof PropFeature &&
             OperationID.matchesAny((PropFeature) grandParentFeature,
                 OperationID.PHYSICS_FEATURE, OperationID.DEVICE_MODEL_FEATURE);

         if (isNestedFeature) {
           ModelEntity greatGrandParentFeature = (ModelEntity) grandParentFeature.getContainer()
               .getContainer();
           // Climbs through every enclosing physics or device feature. Stopping at another
           // PropFeature means SUBFEATURE; stopping at anything else means SUBFEATURE_DEFINITION.
           // For example, a feature in a feature in an interface gives SUBFEATURE.
           while (greatGrandParentFeature instanceof PropFeature &&
               OperationID.matchesAny((PropFeature)greatGrandParentFeature,
                   OperationID.PHYSICS_FEATURE, OperationID.DEVICE_MODEL_FEATURE)) {
             greatGrandParentFeature = (ModelEntity) greatGrandParentFeature.getContainer()
                 .getContainer();
           }
           if (greatGrandParentFeature instanceof PropFeature) {
             return SUBFEATURE;
           } else {
             return SUBFEATURE_DEFINITION;
           }
         } else {
           if (grandParentFeature instanceof PropFeature) {
             return FEATURE;
           } else {
             return FEATURE_DEFINITION;
           }
         }
       case PHYSICS_MAKER:
         return COMPONENT;

       case PHYSICS_PROPERTY:
         // A property two container levels below a PropFeature is PROPERTY; anywhere else it is
         // PROPERTY_DEFINITION.
         if ((ModelEntity) parentFeature.getContainer().getContainer() instanceof PropFeature) {
           return PROPERTY;
         } else {
           return PROPERTY_DEFINITION;
         }
       case LICENSE:
         return LICENSE;
       default:
         throw new RuntimeException(
             "Internal design error, could not find user input context.");
       }
     }

     /**
      * Returns the nearest ancestor of any listed defining operation and throws when there is
      * none.
      */
     public static PropFeature findDefiningParent(PropFeature feature) {
        OperationID[] definingFeatures = { OperationID.PHYSICS_FEATURE,
               OperationID.DEVICE_MODEL_FEATURE, OperationID.PHYSICS_PERIODIC,
               OperationID.PHYSICS_PAIR, OperationID.PHYSICS_PROPERTY,
               OperationID.PHYSICS_MAKER, OperationID.PHYSICS_INTERFACE,
               OperationID.MULTIPHYSICS_INTERFACE, OperationID.LICENSE };
        PropFeature defining = OperationID.findAncestor(feature, definingFeatures);
        if (defining == null) {
          throw new RuntimeException(
              "Internal design error, no context defining parent was found.");
        }
        return defining;
     }
   }

    /**
     * Side effect that drops license-value selections no longer among the parameter's valid
     * values.
     */
    private static final class LicenseValuesActivator implements SideEffect {
      private final PropFeature feature;

      private LicenseValuesActivator(PropFeature feature) {
        this.feature = feature;
      }

      public void activate(Property invoker) {
        if (!OperationID.USER_INPUT.matches(feature)) {
          return;
        }
        String[][] validDescriptions = DesignParameterUtil.getValidValues(feature);
        String[] validValues = new String[0];
        // When there are no valid values, the list stays empty, so each license child's values are
        // cleared.
        if (validDescriptions != null && validDescriptions.length > 0) {
          validValues = ArrayUtil.transpose(validDescriptions)[0];
        }
        // Each active license child with values defined keeps only the values that are also valid:
        // valid {a,b} and selected {b,c} leave {b}.
        for (PropFeature licenseFeature : PropFeatureUtil.getActiveFeaturesOfType(feature,
          OperationID.LICENSE)) {
          if (PropFeatureUtil.hasPropertyDefined(licenseFeature,
            PropertyID.LICENSES_VALUES.getName())) {
            String[] values = licenseFeature.getStringArray(PropertyID.LICENSES_VALUES.getName());
            values = ArrayUtil.intersection(validValues, values);
            licenseFeature.set(PropertyID.LICENSES_VALUES.getName(), values);
          }
        }
      }
    }
}
