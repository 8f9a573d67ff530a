/*
 * Builds the property trees that let a user declare a design parameter or a material value, and
 * turns a configured feature into the param specs, defaults, valid values, licenses and activators
 * of a ParamRegistry. The create* methods assemble GroupProp choices (material source, parameter
 * level, size, scalar type) whose child props and side effects depend on the selected choice.
 * createSizeProps supplies the per-size value props, and createGroupProp registers them under each
 * size. At registration time getSpecDims, resolveDims and parseDims read the chosen sizes back
 * from the feature, createSpec maps the resulting dimension array to a spec class, and
 * SpecRegistrar reads the matching default-value props by the same ids the builders registered.
 * MatrixSizeValidator and DimensionValidator check size strings such as "3x3", and
 * UserInputContext classifies where a user input sits in the containment tree.
 */
package com.zentaria.design.util;

import com.zentaria.applapi.ParamNode;
import com.zentaria.applapi.ParamRegistry;
import com.zentaria.applapi.util.InvertedParamActivator;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.design.operations.SizeOperations;
import com.zentaria.design.util.PropValues.HiddenParameterAnnotationGroup;
import com.zentaria.design.util.PropValues.MaterialParamSource;
import com.zentaria.design.util.PropValues.MatrixShowComponents;
import com.zentaria.design.util.PropValues.ParameterLevel;
import com.zentaria.design.util.PropValues.ParameterSize;
import com.zentaria.design.util.PropValues.SpecifyUserInput;
import com.zentaria.design.util.PropValues.UserInputFrom;
import com.zentaria.design.util.PropValues.VectorShowComponents;
import com.zentaria.design.util.link.LinkEffects;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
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
import com.zentaria.nativeutil.properties.GroupProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.InvalidValueClearer;
import com.zentaria.nativeutil.properties.NameValidator;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropRegistry;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffect;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.ValueValidator;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only static members and nested types. The prop builders and the SpecRegistrar readers have
 * to agree on property ids and size values, because the readers look props up by those ids.
 */
public class DesignParameterUtil {
    /**
     * Registers a name and description property to a registry.
     *
     * @param reg   the registry to add the properties to
     * @param withSymbol   if true a symbol property is added as well
     * @param prefix       a prefix for the displayed name
     * @param descDefault  the default of the description
     * @param feature    the Feature these props are applied to
     */
    public static void registerNameProps(PropRegistry reg, boolean withSymbol, String prefix, String descDefault,
            PropFeature feature) {
        // Registers the props in the order createNameProps returns them: name, description, the
        // linked description prop and, when withSymbol is set, the symbol.
        for (Property prop : createNameProps(withSymbol, prefix, descDefault, feature)) {
            reg.registerProp(prop);
        }
    }
    /**
     * creates a name and description property.
     *
     * @param withSymbol   if true a symbol property is added as well
     * @param prefix       a prefix for the displayed name
     * @param descDefault  the default of the description
     */
    public static List<Property> createNameProps(boolean withSymbol, String prefix, String descDefault,
            PropFeature feature) {
        List<Property> result = new ArrayList<Property>();
        StringProp strProp;
        String name = PropertyID.NAME.getDescription();
        // With a non-empty prefix the label becomes the prefix, an underscore and the name
        // description lower-cased with the English locale, so the label doesn't depend on the
        // default locale. An empty prefix keeps the description unchanged. prefix must be
        // non-null.
        if (prefix.length() > 0) {
            name = prefix + "_" + name.toLowerCase(Locale.ENGLISH);
        }

        result.add(strProp = new StringProp(PropertyID.NAME.getId(), name, "name", new NameValidator()));
        // NameChangeEffect needs the feature as a DesignEntity, so passing any other kind of
        // PropFeature fails here with a ClassCastException.
        strProp.addSideEffect(new PropUtil.NameChangeEffect((DesignEntity) feature));

        result.add(strProp = new StringProp(PropertyID.DESCRIPTION.getId(), PropertyID.DESCRIPTION.getDescription(),
                descDefault));
        // The linked prop is built from the description prop just added, so the two sit next to
        // each other in the returned list.
        result.add(PropUtil.createLinkedProp(strProp));
        if (withSymbol) {
            // The symbol defaults to an empty string, and createParamSpec copies it onto the spec
            // only when it is non-empty.
            result.add(new StringProp(PropertyID.SYMBOL.getId(), PropertyID.SYMBOL.getDescription(), ""));
        }
        return result;
    }

    /**
     * Builds the material source choice, which defaults to BASIC. BASIC shows the name props, a
     * custom group and a visible size group, while LOCAL, EXTERNAL and BUILT_IN share one hidden
     * size group that has no custom size prop.
     */
    public static GroupProp createMaterialDeclaration(PropFeature feature) {
        GroupProp prop;
        prop = new GroupProp(PropertyID.MATERIAL_DECLARATION.getId(), PropertyID.MATERIAL_DECLARATION.getDescription(),
                PropValues.MaterialParamSource.BASIC.getValue(), PropValues.MaterialParamSource.getValues(),
                PropValues.MaterialParamSource.getDescriptions());

        // LinkEffects adds its local, external and built-in props to the group before the BASIC
        // children are registered below.
        LinkEffects.addLocalProps(prop, feature);
        LinkEffects.addExternalProps(prop, feature);
        LinkEffects.addBuiltInProps(prop, feature);
        // withSymbol is true, so the symbol is included. Only the NAME prop of this set gets
        // HideHiddenSizeEffect, and every prop of the set is registered under BASIC.
        for (Property p : createNameProps(true, "Property", "Description", feature)) {
            if (PropertyID.NAME.getId().equals(p.getName())) {
                MaterialEffects.HideHiddenSizeEffect hideHidenSize = new MaterialEffects.HideHiddenSizeEffect(feature);
                p.addSideEffect(hideHidenSize);
            }
            prop.registerProp(PropValues.MaterialParamSource.BASIC.getValue(), p);
        }

        // The custom group carries a SizeLinkEffect between SIZE and CUSTOM_SIZE and a
        // CustomGroupEffect. The same SizeLinkEffect instance is reused below when the source
        // switches back to BASIC.
        final GroupProp customGroup = PropUtil.createCustomGroup(false, new GroupOption[0]);
        PropUtil.CustomGroupEffect customSizeEffect = new PropUtil.CustomGroupEffect(feature);

        final SizeLinkEffect customSizedEffect =
            new SizeLinkEffect(feature, PropertyID.SIZE.getId(), PropertyID.CUSTOM_SIZE.getId());

        customGroup.addSideEffect(customSizedEffect);
        customGroup.addSideEffect(customSizeEffect);

        prop.registerProp(PropValues.MaterialParamSource.BASIC.getValue(), customGroup);

        // Side effects on the source group are added in this order: DependencyClearEffect, the
        // BASIC re-link, then DependencyLinkEffect, which is created first but attached last.
        prop.addSideEffect(new LinkEffects.DependencyClearEffect(feature));

        LinkEffects.DependencyLinkEffect linkProps = new LinkEffects.DependencyLinkEffect(feature);
        // when switching to a basic declaration, apply the size link to the custom group again
        prop.addSideEffect(new SideEffect() {
            public void activate(Property changed) {
                // Only a change to exactly BASIC re-runs the size link. It passes the custom group
                // as the changed prop, not the source group. Other sources leave the link alone.
                if (changed.getString().equals(PropValues.MaterialParamSource.BASIC.getValue())) {
                    ((SideEffect) customSizedEffect).activate(customGroup);
                }
            }
        });
        prop.addSideEffect(linkProps);

        // the material parameter builds on a custom size prop like the other parameter except
        // that the size also depends on the material choice.
        Map<ParameterSize, List<Property>> props
            = createSizeProps(true /* for material */, feature);

        // Define value dependencies
        final Map<String, String> dependencies = new HashMap<String, String>();
        // Maps a material source to the prop whose value limits the size. Only BASIC has an entry,
        // and it points at the custom group. DimensionValidator reads this map when the source
        // isn't LOCAL or BUILT_IN.
        dependencies.put(MaterialParamSource.BASIC.getValue(), customGroup.getName());

        // Allows non-negative fields, at most two of them, with no minimum count. During
        // validation its last two bounds are replaced by the dimensions of the physical quantity
        // named in the custom group, or left unbounded when that value is "none".
        DimensionValidator sizeValidator = new DimensionValidator(0, Integer.MAX_VALUE, 2,
                                                                  feature, dependencies,
                                                                  PropertyID.MATERIAL_DECLARATION.getId());
        // The allowed size depends on the custom group's value, so that prop is declared as a
        // dependency of the validator.
        sizeValidator.setAllowedValuesDependProps(dependencies.values().toArray(
                                                          new String[dependencies.size()]));
        // Replaces the CUSTOM_SIZE prop from createSizeProps with one that uses the material-aware
        // validator. It keeps the same id, the same two effects and the "1x1" default.
        Property custProp = new StringProp(PropertyID.CUSTOM_SIZE.getId(), PropertyID.CUSTOM_SIZE.getDescription(),
                                         "1x1", sizeValidator);
        custProp.annotate().setSizeEditor();
        custProp.addSideEffect(new LinkEffects.CustomSizeEffect(feature, PropertyID.CUSTOM_SIZE.getId()));
        custProp.addSideEffect(new PropUtil.InnerSizeGuiEffect(feature));

        // put on a key that already exists in a LinkedHashMap keeps its place, so CUSTOM stays
        // fourth and the choice order remains SCALAR, VECTOR, MATRIX, CUSTOM.
        props.put(PropValues.ParameterSize.CUSTOM,
                  Arrays.asList(custProp, createHiddenColumnsProp(true)));

        // The clearer depends on both the material source and the custom group. createGroupProp
        // passes it to the size group together with a muted ManyToOneEffect.
        MaterialSizeClearer sizeVali
            = new MaterialSizeClearer(feature, dependencies, PropertyID.MATERIAL_DECLARATION.getId());

        sizeVali.setAllowedValuesDependProps(new String[] {
                PropertyID.MATERIAL_DECLARATION.getId(), customGroup.getName()
            });

        // The visible size group defaults to SCALAR and has no "none" choice, because
        // isForUserInput is false.
        GroupProp sizeGroup
            = (GroupProp) createGroupProp(props, PropValues.ParameterSize.SCALAR,
                                   PropertyID.SIZE.getId(), PropertyID.SIZE.getDescription(),
                                   false /* not for user input */, sizeVali, feature);
        sizeGroup.addSideEffect(new SizeOperations.SizeGuiEffect(feature));

        // Generate a hidden group with the same size choices but without the custom size prop.
        List<Property> sizeProps = props.get(PropValues.ParameterSize.CUSTOM);
        // Keeps the hidden columns group but drops the custom size prop. As a result, that hidden
        // columns instance and the scalar, vector and matrix value props are registered in both
        // size groups.
        List<Property> sizePropsHidden = new ArrayList<Property>();
        for (Property active : sizeProps) {
            if (!active.getName().equals(PropertyID.CUSTOM_SIZE.getId())) {
                sizePropsHidden.add(active);
            }
        }
        // The CUSTOM entry is overwritten only after the visible group is built. createGroupProp
        // has already registered each prop one by one, so the visible group still holds the custom
        // size prop.
        props.put(PropValues.ParameterSize.CUSTOM, sizePropsHidden);
        // The hidden group gets the extra "none" choice and no clearer. Its id and its label are
        // both the literal "hidden_size".
        GroupProp sizeGroupHidden
            = (GroupProp) createGroupProp(props, PropValues.ParameterSize.SCALAR,
                                   "hidden_size", "hidden_size",
                                   true /* for user input */, null, feature);
        sizeGroupHidden.annotate().setWidgetType(IAnnotation.WidgetType.HIDDEN);
        sizeGroupHidden.addSideEffect(new SizeOperations.SizeGuiEffect(feature));

        // BASIC shows the visible size group, and the LOCAL, EXTERNAL and BUILT_IN sources all
        // share the hidden one.
        prop.registerProp(PropValues.MaterialParamSource.BASIC.getValue(), sizeGroup);
        prop.registerProp(PropValues.MaterialParamSource.LOCAL.getValue(), sizeGroupHidden);
        // also register for the external and built-in sources:
        prop.registerProp(PropValues.MaterialParamSource.EXTERNAL.getValue(), sizeGroupHidden);
        prop.registerProp(PropValues.MaterialParamSource.BUILT_IN.getValue(), sizeGroupHidden);

        return prop;
    }

    /**
     * Helper to create the value props for each size.
     *
     * @param forMaterial indicates whether the props are created for a material (materials have
     * no sizable and boolean sizes).
     *
     * @return property map
     */
    static Map<ParameterSize, List<Property>> createSizeProps(boolean forMaterial, PropFeature feature) {
        // A LinkedHashMap keeps insertion order, and createGroupProp turns that order into the
        // order of the size choices: SCALAR, VECTOR, MATRIX, CUSTOM and, outside materials,
        // SIZABLE and BOOLEAN.
        Map<ParameterSize, List<Property>> propMap = new LinkedHashMap<ParameterSize,List<Property>>();

        // For materials the scalar, vector and matrix value props are labelled
        // "default_material_value" instead of the property description. The ids stay the same, so
        // the default readers work for both cases.
        StringProp scalarVal =
            new StringProp(PropertyID.DEFAULT_SCALAR_VALUE.getId(),
                         (forMaterial
                          ? "default_material_value"
                          : PropertyID.DEFAULT_SCALAR_VALUE.getDescription()), "0");

        Property vectorVal =
            createVectorValueProp(PropertyID.DEFAULT_VECTOR_VALUE.getId(),
                                  (forMaterial
                                   ? "default_material_value"
                                   : PropertyID.DEFAULT_VECTOR_VALUE.getDescription()));

        Property matrixVal =
            createMatrixValueProp(PropertyID.DEFAULT_MATRIX_VALUE.getId(),
                                  (forMaterial
                                   ? "default_material_value"
                                   : PropertyID.DEFAULT_MATRIX_VALUE.getDescription()));

        // The sizable and boolean props are built in both cases but are added to the map only when
        // forMaterial is false.
        Property sizableVal = PropUtil.createSizableValueProp(PropertyID.DEFAULT_SIZABLE_VALUE.getId(),
                                                     PropertyID.DEFAULT_SIZABLE_VALUE.getDescription(),
                                                     "Value");

        Property booleanVal = createBooleanValueProp();

        // CustomSizeEffect and InnerSizeGuiEffect are attached here, so every caller gets them.
        // createMaterialDeclaration adds the same pair to its replacement prop.
        Property customSizeProp = createCustomSizeProp();
        customSizeProp.addSideEffect(new LinkEffects.CustomSizeEffect(feature, PropertyID.CUSTOM_SIZE.getId()));
        customSizeProp.addSideEffect(new PropUtil.InnerSizeGuiEffect(feature));

        // Arrays.asList lists are fixed-size but still allow set. createSizeParameter relies on
        // that to swap the first CUSTOM entry.
        propMap.put(PropValues.ParameterSize.SCALAR, Arrays.asList(scalarVal));
        propMap.put(PropValues.ParameterSize.VECTOR, Arrays.asList(vectorVal));
        propMap.put(PropValues.ParameterSize.MATRIX, Arrays.asList(matrixVal));

        // The CUSTOM choice holds the size string prop at index 0 and the hidden columns group at
        // index 1. Index 0 is the slot that createSizeParameter replaces.
        propMap.put(PropValues.ParameterSize.CUSTOM,
                    Arrays.asList(customSizeProp,
                                  createHiddenColumnsProp(forMaterial)));

        if (!forMaterial) {
            propMap.put(PropValues.ParameterSize.SIZABLE, Arrays.asList(sizableVal));
            propMap.put(PropValues.ParameterSize.BOOLEAN, Arrays.asList(booleanVal));
        }

        return propMap;
    }

    /**
     * Builds the PARAMETER_LEVELS choice. SINGLE shows one SIZE group, and DOUBLE shows an
     * OUTER_SIZE group and an INNER_SIZE group. The three effect instances created here are shared
     * by every group that adds them.
     */
    public static GroupProp createSizeParameter(PropFeature feature) {
        InputEffects.SizePropEffect sizePropEffect = new InputEffects.SizePropEffect(feature);
        SizeOperations.SizeGuiEffect sizeGuiEffect = new SizeOperations.SizeGuiEffect(feature);

        PropUtil.InnerSizeGuiEffect innerSizeGuiEffect = new PropUtil.InnerSizeGuiEffect(feature);

        Map<PropValues.ParameterSize, List<Property>> propMap = createSizeProps(false /*for user*/, feature);
        Property scalarType = createScalarTypeProp(feature);

        // The plain scalar value prop is replaced by the scalar type group, so a SCALAR size
        // offers either a free value or a list of valid values.
        propMap.put(PropValues.ParameterSize.SCALAR, Arrays.asList(scalarType));

        // Built from the map before the CUSTOM entry is swapped, so the SINGLE size group keeps
        // the CUSTOM_SIZE prop.
        GroupProp scalarGroup
            = createGroupProp(propMap, PropValues.ParameterSize.SCALAR,
                                               PropertyID.SIZE.getId(), PropertyID.SIZE.getDescription(),
                                               false, null, feature);
        scalarGroup.addSideEffect(sizeGuiEffect);
        scalarGroup.addSideEffect(sizePropEffect);

        // LicenseValueUpdater returns at once for non-user-input features, and here it is attached
        // only when the feature is user input anyway.
        if (OperationID.USER_INPUT.isOf(feature)) {
            scalarGroup.addSideEffect(new LicenseValueUpdater(feature));
        }

        // The outer group defaults to VECTOR and registers a child only for CUSTOM, the
        // CUSTOM_OUTER_SIZE string. Its other choices have no child props.
        Property customOuterProp = createCustomOuterSizeProp();
        customOuterProp.addSideEffect(sizePropEffect);
        GroupProp doubleOuterGroup
            = new GroupProp(PropertyID.OUTER_SIZE.getId(), PropertyID.OUTER_SIZE.getDescription(),
                                              PropValues.ParameterSize.VECTOR.getValue(),
                                              PropValues.ParameterSize.getOuterValues(),
                                              PropValues.ParameterSize.getOuterDescriptions());
        doubleOuterGroup.registerProp(PropValues.ParameterSize.CUSTOM.getValue(), customOuterProp);
        doubleOuterGroup.addSideEffect(innerSizeGuiEffect);
        doubleOuterGroup.addSideEffect(sizeGuiEffect);
        doubleOuterGroup.addSideEffect(sizePropEffect);
        if (OperationID.USER_INPUT.isOf(feature)) {
            doubleOuterGroup.addSideEffect(new LicenseValueUpdater(feature));
        }

        // The inner custom size gets a CustomSizeEffect keyed on CUSTOM_INNER_SIZE, so the effect
        // targets the inner size id and not CUSTOM_SIZE.
        Property customInnerProp = createCustomInnerSizeProp();
        customInnerProp.addSideEffect(innerSizeGuiEffect);
        customInnerProp.addSideEffect(new LinkEffects.CustomSizeEffect(feature, PropertyID.CUSTOM_INNER_SIZE.getId()));
        customInnerProp.addSideEffect(sizePropEffect);

        // Swaps index 0 of the CUSTOM list in place. The other lists and the hidden columns group
        // are the same instances already registered in the SINGLE group.
        propMap.get(PropValues.ParameterSize.CUSTOM).set(0, customInnerProp);
        // The inner group offers the full size list of createSizeProps, with the scalar type group
        // for SCALAR, and defaults to SCALAR.
        GroupProp doubleInnerGroup
            = (GroupProp) createGroupProp(propMap, PropValues.ParameterSize.SCALAR,
                                   PropertyID.INNER_SIZE.getId(), PropertyID.INNER_SIZE.getDescription(),
                                   false, null, feature);
        doubleInnerGroup.addSideEffect(sizeGuiEffect);
        doubleInnerGroup.addSideEffect(innerSizeGuiEffect);
        doubleInnerGroup.addSideEffect(sizePropEffect);
        if (OperationID.USER_INPUT.isOf(feature)) {
            doubleInnerGroup.addSideEffect(new LicenseValueUpdater(feature));
        }

        // SINGLE registers one child and DOUBLE registers two. registerProp is called twice with
        // the same DOUBLE value so that both groups show together.
        GroupProp parameterGroup
            = new GroupProp(PropertyID.PARAMETER_LEVELS.getId(),
                                               PropertyID.PARAMETER_LEVELS.getDescription(),
                                               PropValues.ParameterLevel.SINGLE.getValue(),
                                               PropValues.ParameterLevel.getValues(),
                                               PropValues.ParameterLevel.getDescriptions());
        parameterGroup.registerProp(PropValues.ParameterLevel.SINGLE.getValue(), scalarGroup);
        parameterGroup.registerProp(PropValues.ParameterLevel.DOUBLE.getValue(), doubleOuterGroup);
        parameterGroup.registerProp(PropValues.ParameterLevel.DOUBLE.getValue(), doubleInnerGroup);
        parameterGroup.addSideEffect(sizeGuiEffect);
        parameterGroup.addSideEffect(innerSizeGuiEffect);
        parameterGroup.addSideEffect(sizePropEffect);
        if (OperationID.USER_INPUT.isOf(feature)) {
            parameterGroup.addSideEffect(new LicenseValueUpdater(feature));
        }
        return parameterGroup;
    }

    /**
     * Defaults to false. registerDefaultValue reads the value back as a string and maps "on" to
     * "1" and anything else to "0".
     */
    private static Property createBooleanValueProp() {
        return new BooleanProp(PropertyID.DEFAULT_BOOLEAN_VALUE.getId(),
                                    PropertyID.DEFAULT_BOOLEAN_VALUE.getDescription(), false);
    }

    /**
     * The default is a three-element zero vector, shown as a one-column table with no header and
     * no row numbers. createSizeProps uses it for the VECTOR choice.
     */
    public static Property createVectorValueProp(String propName, String descr) {
        StringArrayProp vectorVal =
            new StringArrayProp(propName, descr,
                        new String[] {"0", "0", "0"});

        PropAnnotationInfo.TableInfo annotation =
            new PropAnnotationInfo.TableInfo(new String[1]);
        annotation.hideHeader();
        annotation.hideRowNumbers();

        vectorVal.annotate().setTableInfo(annotation);
        vectorVal.annotate().setValueEditor();

        return vectorVal;
    }

    /**
     * Defaults to the 3x3 identity in a three-column table. registerDefaultValue flattens it
     * column by column into nine values.
     */
    public static Property createMatrixValueProp(String propName, String descr) {
        StringMatrixProp matrixVal =
            new StringMatrixProp(propName, descr,
                         new String[][] { { "1", "0", "0" },
                                          { "0", "1", "0" },
                                          { "0", "0", "1" } });

        PropAnnotationInfo.TableInfo annotation =
            new PropAnnotationInfo.TableInfo(new String[3]);
        annotation.hideHeader();
        annotation.hideRowNumbers();
        matrixVal.annotate().setTableInfo(annotation);
        matrixVal.annotate().setValueEditor();

        return matrixVal;
    }

    // A prop for the value type. This allows to use pick-list values as values.
    private static GroupProp createScalarTypeProp(PropFeature feature) {

        // The choice defaults to Free. The group itself carries a SizeGuiEffect and a
        // LicenseValueUpdater, so switching between Free and ValidValues triggers both.
        GroupProp m = new GroupProp(PropertyID.SCALAR_TYPE.getId(),
                                            PropertyID.SCALAR_TYPE.getDescription(),
                                            PropValues.ScalarValueType.Free.getValue(),
                                            PropValues.ScalarValueType.getValues(),
                                            PropValues.ScalarValueType.getDescriptions());
        m.addSideEffect(new SizeOperations.SizeGuiEffect(feature));
        m.addSideEffect(new LicenseValueUpdater(feature));

        StringProp freeVal =
            new StringProp(PropertyID.DEFAULT_SCALAR_VALUE.getId(), PropertyID.DEFAULT_SCALAR_VALUE.getDescription(),
                    "0");

        // A two-column table of value and description rows that the user can add to, remove from
        // and edit. SpecRegistrar.registerValidValues transposes it so that row 0 holds the
        // values.
        StringMatrixProp validVals = new StringMatrixProp(PropertyID.VALID_VALUES.getId(),
                                                      PropertyID.VALID_VALUES.getDescription(), 2);
        // Editing the table reruns LicenseValueUpdater, which trims each license's value list down
        // to the values still in the first column.
        validVals.addSideEffect(new LicenseValueUpdater(feature));
        String[] headers = {"Value", "Description"};
        PropAnnotationInfo.TableInfo annotation =
            new PropAnnotationInfo.TableInfo(headers);
        annotation.setColumnWidths(new int[] {75, 150});
        annotation.setHeight(200);
        annotation.allowAdd();
        annotation.allowRemove();
        annotation.setEditable(true);
        validVals.annotate().setTableInfo(annotation);

        // ValidValuesValidator checks the selected default against VALID_VALUES. Declaring
        // VALID_VALUES as a dependency ties the allowed set of the selectable value to the table.
        ValueValidator dep = new PropUtil.ValidValuesValidator(feature,
                                                   PropertyID.VALID_VALUES.getId(),"","");
        dep.setAllowedValuesDependProps(new String[] {PropertyID.VALID_VALUES.getId()});

        // Defaults to an empty string. registerDefaultValue reads this prop, and not
        // DEFAULT_SCALAR_VALUE, when the scalar type is ValidValues.
        Property selectableVal =
            new StringProp(PropertyID.DEFAULT_SELECTABLE_VALUE.getId(),
                    PropertyID.DEFAULT_SELECTABLE_VALUE.getDescription(), "", dep);

        // The condition is met while the valid-values table has no rows. ValidValuesEffect links
        // table edits to the selectable value prop.
        selectableVal.annotate().setCondition(new EmptyValidValuesCheck(feature));
        validVals.addSideEffect(new PropUtil.ValidValuesEffect(feature, true, selectableVal));

        // Free shows only the free value. ValidValues shows the table, its linked prop and the
        // selectable default, registered in that order.
        m.registerProp(PropValues.ScalarValueType.Free.getValue(), freeVal);
        m.registerProp(PropValues.ScalarValueType.ValidValues.getValue(), validVals);
        m.registerProp(PropValues.ScalarValueType.ValidValues.getValue(), PropUtil.createLinkedProp(validVals));
        m.registerProp(PropValues.ScalarValueType.ValidValues.getValue(), selectableVal);

        return m;
    }

    /**
     * createCustomSizeProp, createCustomInnerSizeProp and createCustomOuterSizeProp differ only in
     * the PropertyID that supplies id and label.
     */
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
     * Every custom size string starts at "1x1" and must have one or two non-negative integer
     * fields, such as "4" or "2x3". Values such as "2x3x4" or "ax2" are rejected.
     */
    private static Property createSizeProp(PropertyID name) {
        Property p
            = new StringProp(name.getId(), name.getDescription(), "1x1",
                           new MatrixSizeValidator(0, Integer.MAX_VALUE, 1, 2, false));
        p.annotate().setSizeEditor();
        return p;
    }

    /**
     * Create a {@link ParamSpec} from the feature.
     *
     * @return the created spec
     */
    public static ParamSpec createParamSpec(PropFeature feature) {
        // Builds the spec from the dims and the boolean flag. It then adds the description
        // provider, the physical identifier or unit, and the symbol, each only where the feature
        // has the matching prop.
        String descr = PropUtil.getDescription(feature, PropertyID.DESCRIPTION.getId());

        ParamSpec spec;
        // Dims such as {3, 3} with a false boolean flag give a MatrixSpec; createSpec holds the
        // full mapping.
        spec = createSpec(getSpecDims(feature), descr, isBooleanParam(feature));
        if (OperationID.isAnyOf(feature, OperationID.USER_INPUT)) {
            spec.setDescriptionProvider(new InputEffects.DescriptionProvider(feature));
        }

        // A value that PhysicalQuantityManager recognises as an id sets the physical identifier.
        // Any other value makes the spec take a plain unit string read from UNIT.
        if (feature.hasProperty(PropertyID.PHYSICAL_QUANTITY.getId())) {
            String id = feature.getString(PropertyID.PHYSICAL_QUANTITY.getId());
            if (PhysicalQuantityManager.isID(id)) {
                spec.setPhysicalIdentifier(PhysicalQuantityManager.getID(id));
            } else {
                spec.setUnit(feature.getString(PropertyID.UNIT.getId()));
            }
        }

        // An empty symbol leaves the spec's symbol unset.
        if (feature.hasProperty(PropertyID.SYMBOL.getId())) {
            String symbol = feature.getString(PropertyID.SYMBOL.getId());
            if (symbol.length() > 0) {
                spec.setSymbol(symbol);
            }
        }

        return spec;
    }

    /**
     * Get the dimensions for the specified feature.
     *
     * @param feature the feature specifying the parameter
     * @return the dimension as an array
     */
    public static int[] getSpecDims(PropFeature feature) {
        // Non-user-input features, such as materials, are treated as SINGLE and get a two-slot
        // array. DOUBLE gets four slots: outer rows and columns, then inner rows and columns.
        PropValues.ParameterLevel paramLevel = PropValues.ParameterLevel.SINGLE;

        if (feature.getOperationID().equals(OperationID.USER_INPUT.getId())) {
            // param level only applies to user parameter input, not materials
            paramLevel = getParameterLevel(feature);
        }

        // Each slot starts at 1, so an unset or scalar dimension is later trimmed away by
        // createSpec.
        return paramLevel.equals(PropValues.ParameterLevel.DOUBLE)
            ? resolveDims(feature, new int[] {1, 1, 1, 1}, paramLevel)
            : resolveDims(feature, new int[] {1, 1}, paramLevel);
    }

    /**
     * For a DOUBLE user input the inner size decides whether the spec is boolean. Otherwise the
     * SIZE prop decides, so a boolean outer size never makes the spec boolean.
     */
    private static boolean isBooleanParam(PropFeature feature) {
        if (feature.getOperationID().equals(OperationID.USER_INPUT.getId())) {
            PropValues.ParameterLevel paramLevel = getParameterLevel(feature);
            if (paramLevel.equals(PropValues.ParameterLevel.DOUBLE)) {
                return PropValues.ParameterSize.BOOLEAN.equals(getInnerSize(feature));
            }
        }

        return PropValues.ParameterSize.BOOLEAN.equals(getParameterSize(feature));
    }

    /**
     * Trailing 1s are dropped to find the real rank l. For example, {3, 1} gives l = 1 and a
     * VectorSpec(3), and {1, 1} gives l = 0 and a ScalarSpec or a BooleanSpec.
     */
    private static ParamSpec createSpec(int[] dims, String descr, boolean isBool) {
        int l = dims.length;
        while (l > 0 && dims[l - 1] == 1) {
            l--;
        }

        // isBool is honoured only for ranks 0 and 1. For higher ranks it is ignored and a numeric
        // spec is built.
        switch (l) {
        case 0:
            if (isBool) {
                BooleanSpec spec = new BooleanSpec(descr);
                spec.annotate().setWidgetType(IAnnotation.WidgetType.CHECK_BOX);
                return spec;
            } else {
                return new ScalarSpec(descr);
            }
        case 1:
            if (isBool) {
                VectorBooleanSpec spec = new VectorBooleanSpec(dims[0], descr);
                spec.annotate().setWidgetType(IAnnotation.WidgetType.CHECK_BOX);
                return spec;
            } else {
                return new VectorSpec(dims[0], descr);
            }
        // A single-level custom size "2x4" gives {2, 4} and a MatrixSpec(2, 4).
        case 2:
            return new MatrixSpec(dims[0], dims[1], descr);
        // Ranks 3 and 4 come from DOUBLE dims, where dims[1] == 1 means the outer part is a
        // vector. Outer VECTOR with inner MATRIX gives {3, 1, 3, 3}, rank 4, VectorMatrixSpec(3,
        // 3, 3). Outer MATRIX with inner VECTOR gives {3, 3, 3, 1}, rank 3, MatrixVectorSpec(3, 3,
        // 3).
        case 3:
            if (dims[1] == 1) {
                return new VectorVectorSpec(dims[0], dims[2], descr);
            } else {
                return new MatrixVectorSpec(dims[0], dims[1], dims[2], descr);
            }
        case 4:
            if (dims[1] == 1) {
                return new VectorMatrixSpec(dims[0], dims[2], dims[3], descr);
            } else {
                return new MatrixMatrixSpec(dims[0], dims[1], dims[2], dims[3], descr);
            }
        }
        // Reached only for a rank above four, and registerSpec skips a null spec.
        return null;
    }

    /**
     * Works on a copy of the template, so the caller's literal arrays stay unchanged. For each
     * level, slot i holds the rows and slot i + 1 the columns. The loop runs once (i = 0) for
     * SINGLE, and twice for DOUBLE: i = 0 for outer, i = 2 for inner.
     */
    private static int[] resolveDims(PropFeature feature, int[] helper, PropValues.ParameterLevel paramLevel) {
        int[] result = new int[helper.length];
        System.arraycopy(helper, 0, result, 0, helper.length);

        boolean doParamLevel = paramLevel.equals(PropValues.ParameterLevel.DOUBLE);
        for (int i = 0; i < (doParamLevel ? 4 : 2); i+= 2) {
            PropValues.ParameterSize size;
            if (doParamLevel) {
                if (i == 0) {
                    size = getOuterSize(feature);
                } else {
                    size = getInnerSize(feature);
                }
            } else {
                size = getParameterSize(feature);
            }
            // SCALAR and BOOLEAN have no case here and leave their slots at 1.
            switch (size) {
            // MATRIX sets the columns and falls through to VECTOR for the rows, giving 3x3. VECTOR
            // alone gives 3x1.
            case MATRIX:
                result[i + 1] = 3;
                // a matrix is 3x3, fall through to set the rows as well
            case VECTOR:
                result[i] = 3;
                break;
            // SIZABLE sets the row count to 0. A single-level sizable parameter therefore yields
            // {0, 1}, and createSpec builds a VectorSpec(0).
            case SIZABLE:
                result[i] = 0;
                break;
            case CUSTOM:
                // For DOUBLE the parsed custom size is copied into this level's two slots, and the
                // size validator allows at most two fields. A one-field size such as "5" fills
                // only the rows and leaves the columns at 1.
                if (doParamLevel) {
                    int[] inner;
                    if (i == 0) {
                        inner = parseDims(feature.getString(
                                                     PropertyID.CUSTOM_OUTER_SIZE.getId()));
                    } else {
                        inner = parseDims(feature.getString(
                                                     PropertyID.CUSTOM_INNER_SIZE.getId()));
                    }

                    System.arraycopy(inner, 0, result, i, inner.length);
                } else {
                    // For SINGLE the parsed array replaces the result outright. "1x1" gives {1,
                    // 1}, and "4" gives {4}, which createSpec treats as a vector of four.
                    int[] dims
                        = parseDims(feature.getString(PropertyID.CUSTOM_SIZE.getId()));
                    result = dims;
                }
                break;
            }
        }

        return result;
    }

    /**
     * This getter and the three size getters read a prop's string without checking hasProperty and
     * convert it with fromValue. getValidValues and registerDefaultValue check for
     * PARAMETER_LEVELS first.
     */
    public static PropValues.ParameterLevel getParameterLevel(PropFeature feature) {
        return PropValues.ParameterLevel.fromValue(feature.getString(PropertyID.PARAMETER_LEVELS.getId()));
    }

    private static PropValues.ParameterSize getParameterSize(PropFeature feature) {
        return PropValues.ParameterSize.fromValue(feature.getString(PropertyID.SIZE.getId()));
    }

    private static PropValues.ParameterSize getOuterSize(PropFeature feature)  {
        return PropValues.ParameterSize.fromValue(feature.getString(PropertyID.OUTER_SIZE.getId()));
    }

    private static PropValues.ParameterSize getInnerSize(PropFeature feature)  {
        return PropValues.ParameterSize.fromValue(feature.getString(PropertyID.INNER_SIZE.getId()));
    }

    /** We specify sizes like for example 3x3 */
    public static int[] parseDims(String sizeSpec) {
        // Splits on every "x" and trims each field, so "3 x 3" gives {3, 3} and "4" gives {4}. A
        // non-numeric field throws NumberFormatException, which MatrixSizeValidator turns into an
        // invalid result.
        String[] fields = sizeSpec.split("x");
        int[] dims = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            dims[i] = Integer.valueOf(fields[i].trim());
        }

        return dims;
    }

    /**
     * Without a SPACE_DIMENSION_SRC prop, or with Inherit selected, every dimension is enabled.
     * Otherwise only dimensions whose enum name appears in the SPACE_DIMENSION array are enabled.
     */
    public static boolean isDimensionEnabled(PropFeature design, SDimType dim) {
        if (!design.hasProperty(PropertyID.SPACE_DIMENSION_SRC.getId())) {
            return true;
        } else if (design.getString(PropertyID.SPACE_DIMENSION_SRC.getId())
                .equals(PropValues.InheritCustomValue.Inherit.getValue())) {
            return true;
        } else {
            return ArrayUtil.contains(design.getStringArray(PropertyID.SPACE_DIMENSION.getId()), dim.name());
        }
    }

    /**
     * Builds a hidden choice of c1 to c6 plus moreThanSix, defaulting to c1. Each cN holds the
     * table prop customDefaultN with N columns, and moreThanSix holds a brace-wrapped comma list.
     * registerDefaultValue picks customDefaultN by the column count of the custom size.
     */
    public static GroupProp createHiddenColumnsProp(boolean isForMaterial) {
        // custom matrix value props.
        String[] custValNames =
            new String[] { "c1", "c2", "c3", "c4", "c5", "c6", "moreThanSix" };

        GroupProp hiddenColumns
            = new GroupProp("hiddenColumns", "hiddenColumns", "c1", custValNames, custValNames);
        hiddenColumns.annotate().setWidgetType(IAnnotation.WidgetType.HIDDEN);

        for (int i = 1; i < 7; i++) {
            Property prop;
            // Only the one-column table gets an explicit {{"0"}} default. The others use the
            // column-count constructor.
            if (i == 1) {
                prop =
                    new StringMatrixProp((String)("customDefault" + Integer.toString(i)),
                                 (isForMaterial
                                  ? "default_material_value"
                                  : PropertyID.DEFAULT_CUSTOM_VALUE.getDescription()),
                                 new String[][] {{"0"}});
            } else {
                prop = new StringMatrixProp((String)("customDefault" + Integer.toString(i)),
                                    (isForMaterial
                                     ? "default_material_value"
                                     : PropertyID.DEFAULT_CUSTOM_VALUE.getDescription()),
                                    i);
            }
            // The header array length sets the number of columns shown, which matches N.
            PropAnnotationInfo.TableInfo annotation = new PropAnnotationInfo.TableInfo(new String[i]);
            annotation.hideHeader();
            annotation.hideRowNumbers();
            annotation.setHeight(120);
            prop.annotate().setTableInfo(annotation);
            prop.annotate().setValueEditor();
            hiddenColumns.registerProp("c" + Integer.toString(i), prop);
        }
        // More than six columns are entered as text such as "{0}". registerDefaultValue strips the
        // braces, splits on commas and trims each value.
        StringProp custDefForMore =
            new StringProp(PropertyID.DEFAULT_CUSTOM_VALUE.getId(),
                         (isForMaterial ? "default_material_value" : PropertyID.DEFAULT_CUSTOM_VALUE.getDescription()),
                         "{0}");
        hiddenColumns.registerProp("moreThanSix", custDefForMore);
        return hiddenColumns;
    }

    /**
     * The choices are the map keys in iteration order, so passing a LinkedHashMap fixes their
     * display order. For user input, a trailing "none" choice with no child props is added.
     */
    public static GroupProp createGroupProp(Map<PropValues.ParameterSize,List<Property>> props,
            PropValues.ParameterSize defaultSize, String name, String desc, boolean isForUserInput,
            InvalidValueClearer invalidClearer, PropFeature feature) {

        List<String> names = new ArrayList<String>();
        List<String> descriptions = new ArrayList<String>();
        for (PropValues.ParameterSize size : props.keySet()) {
            names.add(size.getValue());
            descriptions.add(size.getDescription());
        }
        if (isForUserInput) {
            names.add("none");
            descriptions.add("none");
        }

        GroupProp valueGroup;
        if (invalidClearer != null) {
            ManyToOneEffect otherEffects = new ManyToOneEffect(feature, name);
            otherEffects.mute();

            // With a clearer, the group also gets a ManyToOneEffect named after the group, muted
            // before use. toArray still returns every entry when "none" makes a list longer than
            // props.size(), because toArray allocates a larger array when needed.
            valueGroup
                = new GroupProp(name, desc, defaultSize.getValue(),
                                           names.toArray(new String[props.size()]),
                                           descriptions.toArray(new String[props.size()]),
                                           otherEffects,
                                           invalidClearer);
        } else {
            valueGroup = new GroupProp(name, desc, defaultSize.getValue(),
                                                      names.toArray(new String[props.size()]),
                                                      descriptions.toArray(new String[props.size()]));
        }

        // Registers each list entry under its size value. A prop that appears in several lists, or
        // in a map reused for several groups, is registered in each of them.
        for (Map.Entry<PropValues.ParameterSize, List<Property>> iterable_element :
                 props.entrySet()) {
            for (Property p : iterable_element.getValue()) {
                valueGroup.registerProp(iterable_element.getKey().getValue(), p);
            }
        }

        return valueGroup;
    }

    /**
     * Returns the VALID_VALUES rows only for a scalar size whose scalar type is ValidValues, using
     * the inner size for DOUBLE. Every other combination returns null, which LicenseValueUpdater
     * treats as having no valid values.
     */
    public static String[][] getValidValues(PropFeature feature) {
        String[][] properValuesList = null;
        ParameterSize parameterSize = null;
        // Materials have no PARAMETER_LEVELS prop and fall back to SIZE, the same prop SINGLE
        // uses.
        if (feature.hasProperty(PropertyID.PARAMETER_LEVELS.getId())) {
            switch (PropValues.ParameterLevel.fromValue(feature.getString(PropertyID.PARAMETER_LEVELS.getId()))) {
            case SINGLE:
                parameterSize = PropValues.ParameterSize.fromValue(feature.getString(PropertyID.SIZE.getId()));
                break;
            case DOUBLE:
                parameterSize = PropValues.ParameterSize.fromValue(feature.getString(PropertyID.INNER_SIZE.getId()));
                break;
            }
        } else {
            parameterSize = PropValues.ParameterSize.fromValue(feature.getString(PropertyID.SIZE.getId()));
        }

        if (PropValues.ParameterSize.SCALAR.equals(parameterSize)) {
            if (feature.hasProperty(PropertyID.SCALAR_TYPE.getId())
                    && PropValues.ScalarValueType.ValidValues.equals(
                               PropValues.ScalarValueType.fromValue(feature.getString(PropertyID.SCALAR_TYPE.getId())))) {
                properValuesList = feature.getStringMatrix(PropertyID.VALID_VALUES.getId());
            }
        }

        return properValuesList;
    }

    /**
     * Check a dimension
     */
    public static class DimensionValidator extends MatrixSizeValidator {

        /** the feature to check the dependencies of */
        private PropFeature feature;
        /** mapping of a property to the dependency it should be replaced with */
        private Map<String, String> dependencyMap;
        /**
         * Id of the feature prop holding the material source, used only together with
         * dependencyMap.
         */
        private String propertyName;

        /**
         * dims is the maximum field count, with no minimum. min and max bound every field until
         * isValid narrows the last two.
         */
        public DimensionValidator(int min, int max, int dims, PropFeature feature,
                Map<String, String> deps, String property) {
            super(min, max, 0, dims, false);
            this.feature = feature;
            this.dependencyMap = deps;
            this.propertyName = property;
        }

        /**
         * Without a dependency map, isValid limits the size by the feature's PHYSICAL_QUANTITY
         * when the feature has one.
         */
        public DimensionValidator(int min, int max, int dims, PropFeature feature) {
            this(min, max, dims, feature, null, null);
        }

        @Override
        public boolean isValid(String value) {
            String selectedProperty;
            // There are three paths: a material feature with a source prop, a plain check that
            // keeps the current bounds, and a physical quantity lookup. The bounds live in the
            // superclass and persist between calls, so a plain check uses whatever an earlier call
            // set.
            if (dependencyMap != null && feature.hasProperty(propertyName)) {
                // must replace dependency with other property
                selectedProperty = feature.getString(propertyName);
                // LOCAL and BUILT_IN sources reset both trailing bounds to 0..Integer.MAX_VALUE,
                // so any non-negative size of up to two fields passes.
                if (selectedProperty.equals(MaterialParamSource.BUILT_IN.getValue())
                        || selectedProperty.equals(MaterialParamSource.LOCAL.getValue())) {
                    // no check for builtin and local materials necessary
                    setLastBounds(0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
                    return super.isValid(value);
                } else {
                    // For other sources the map names the prop to read. For BASIC that is the
                    // custom group, whose value names the physical quantity to check against.
                    selectedProperty = feature.getString(dependencyMap.get(selectedProperty));
                }
            } else if (dependencyMap != null || !feature.hasProperty(PropertyID.PHYSICAL_QUANTITY.getId())) {
                return super.isValid(value);
            } else {
                selectedProperty = feature.getString(PropertyID.PHYSICAL_QUANTITY.getId());
            }

            // perform actual check
            int[] bounds = new int[2];
            // "none" lifts both limits. Otherwise the limits come from getDims(1) of the physical
            // quantity's spec; limits {3, 1}, for example, accept "2x1" but reject "4x1" and
            // "3x2".
            if (selectedProperty.equals("none")) {
                bounds[0] = bounds[1] = Integer.MAX_VALUE;
            } else {
                bounds = PhysicalQuantityManager.getID(selectedProperty).spec().getDims(1);
            }
            setLastBounds(0, bounds[0], 0, bounds[1]);
            return super.isValid(value);
        }
    }

    /**
     * Helper to register the actual specs.
     */
    public static class SpecRegistrar {

        /**
         * Register a parameter to the provided structuring.
         *
         * @param reg the registry to which to add the parameter
         * @param ref the node to which to add the parameter
         * @param feature    the feature
         */
        public static void registerSpec(ParamRegistry reg, ParamNode ref, PropFeature feature) {
            // The spec is added under the feature's NAME before it is annotated, so
            // applyAnnotations and the divider configure the registered instance.
            String name = feature.getString(PropertyID.NAME.getId());
            ParamSpec spec = createParamSpec(feature);
            if (spec != null) {
                reg.addSpec(name, spec);
                SpecRegistrar.applyAnnotations(spec, feature);
                // The divider text is read only when the divider flag is set.
                if (feature.getBoolean(PropertyID.ANNOTATION_ADD_DIVIDER_USER_INPUT.getId())) {
                    spec.annotate().addDivider(
                                             feature.getString(PropertyID.ANNOTATION_DIVIDER_TEXT.getId()));
                }
            }
        }

        /**
         * Register the valid values for a scalar to the provided structuring.
         *
         * @param reg the registry to which to register valid values
         * @param ref  the node to which to register the valid valued
         * @param feature    the feature
         */
        public static void registerValidValues(ParamRegistry reg, ParamNode ref, PropFeature feature) {
            // All three values are read up front, so the feature needs PARAMETER_LEVELS, SIZE and
            // INNER_SIZE props even though only one of the sizes decides. Valid values are
            // registered only for a scalar SIZE at SINGLE or a scalar INNER_SIZE at DOUBLE.
            PropValues.ParameterLevel paramLevel = getParameterLevel(feature);
            PropValues.ParameterSize innerOrSize = getParameterSize(feature);
            PropValues.ParameterSize innerSize = getInnerSize(feature);
            if ((paramLevel.equals(PropValues.ParameterLevel.SINGLE) && innerOrSize.equals(ParameterSize.SCALAR))
                    || (paramLevel.equals(PropValues.ParameterLevel.DOUBLE) && innerSize.equals(ParameterSize.SCALAR))) {
                String name = feature.getString(PropertyID.NAME.getId());
                String[][] validValues = feature.getStringMatrix(PropertyID.VALID_VALUES.getId());
                // An empty table registers neither valid values nor licenses.
                if (validValues.length > 0) {
                    // Transposing the value/description rows puts the values in row 0 and the
                    // descriptions in row 1. Row 1 is then replaced by PropUtil.getDescriptions
                    // for VALID_VALUES.
                    String[][] filtered = ArrayUtil.transpose(validValues);
                    String[] validValue = filtered[0];
                    filtered[1] = PropUtil.getDescriptions(feature, PropertyID.VALID_VALUES.getId());

                    // register the valid values
                    reg.setValidValues(name, filtered);
                    // register the licenses of the valid values
                    Map<String, List<LicenseType[]>> table = new LinkedHashMap<>();
                    // Scans the active list of feature.getFeature() for LICENSE features. Each one
                    // contributes its license type array to every valid value it names.
                    for (PropFeature p : (List<PropFeature>) (List) feature.getFeature().getActiveList()) {
                        if (OperationID.LICENSE.isOf(p)) {
                            // Null and empty license entries are dropped before
                            // LicenseType.valueOf, which throws IllegalArgumentException for a
                            // name that isn't one of its constants.
                            String[] types = (String[]) ArrayUtil.removeAll(p.getStringArray(PropertyID.LICENSES.getId()),
                                    new String[] {null, ""});
                            LicenseType[] t = new LicenseType[types.length];
                            for (int i = 0; i < types.length; i++) {
                                t[i] = LicenseType.valueOf(types[i]);
                            }
                            // Just the licensed values
                            String[] licensedVal = (String[]) ArrayUtil.intersect(
                                    p.getStringArray(PropertyID.LICENSES_VALUES.getId()), validValue);
                            // Example: license A with types [X] on values [v1, v2], and license B
                            // with [Y] on [v2], give v1 -> [[X]] and v2 -> [[X], [Y]]. A license
                            // with no types or no matching values adds nothing.
                            if (licensedVal.length > 0 && t.length > 0) {
                                for (String val : licensedVal) {
                                    List<LicenseType[]> list = table.get(val);
                                    if (list == null) {
                                        list = new ArrayList<LicenseType[]>();
                                    }
                                    list.add(t);
                                    table.put(val,list);
                                }
                            }
                        }
                    }

                    // Makes one setLicenses call per licensed value, in the order the values were
                    // first met. Valid values without a license get no call.
                    for (Map.Entry<String, List<LicenseType[]>> license : table.entrySet()) {
                        reg.setLicenses(name, new String[] {license.getKey()}, license.getValue()
                                .toArray(new LicenseType[0][]));
                    }
                }
            }
        }

        /**
         * Register the default value to the provided structuring.
         *
         * @param reg the registry to which to add the value
         * @param ref  the node to which to add the value
         * @param feature    the feature
         */
        public static void registerDefaultValue(ParamRegistry reg, ParamNode ref, PropFeature feature) {
            // Picks the size that holds the values: SIZE for SINGLE and for materials, INNER_SIZE
            // for DOUBLE. It builds a flat string array for that size and registers it once, or
            // repeated per outer entry.
            String name = feature.getString(PropertyID.NAME.getId());
            ParameterLevel paramLevel = null;
            // A missing PARAMETER_LEVELS prop leaves paramLevel null, which marks a material
            // declaration throughout this method.
            if (feature.hasProperty(PropertyID.PARAMETER_LEVELS.getId())) {
                paramLevel = getParameterLevel(feature);
            }

            ParameterSize size;
            String[] values = null;

            if (PropValues.ParameterLevel.SINGLE.equals(paramLevel)) {
                size = getParameterSize(feature);
            } else if (PropValues.ParameterLevel.DOUBLE.equals(paramLevel)) {
                size = getInnerSize(feature);
            } else { // paramLevel is null if it's material declaration
                size = PropValues.ParameterSize.fromValue(feature.getString(PropertyID.SIZE.getId()));
            }

            switch (size) {
            case BOOLEAN:
                // The boolean prop is read as a string, and only "on" yields "1".
                values = new String[] {feature.getString(
                                               PropertyID.DEFAULT_BOOLEAN_VALUE.getId()).equals("on") ? "1" : "0"};
                break;
            case SCALAR:
                // User inputs read the free value or the selected valid value, depending on
                // SCALAR_TYPE. Materials have no scalar type and always read DEFAULT_SCALAR_VALUE.
                if (paramLevel != null) {
                    switch (PropValues.ScalarValueType.fromValue(feature.getString(PropertyID.SCALAR_TYPE.getId()))) {
                    case Free:
                        values = new String[] {
                            feature.getString(PropertyID.DEFAULT_SCALAR_VALUE.getId())
                        };
                        break;
                    case ValidValues:
                        values = new String[] {
                            feature.getString(PropertyID.DEFAULT_SELECTABLE_VALUE.getId())};
                        break;
                    }
                } else {
                    // materials
                    values = new String[] {
                        feature.getString(PropertyID.DEFAULT_SCALAR_VALUE.getId())};
                }

                break;
            case VECTOR:
                values = feature.getStringArray(PropertyID.DEFAULT_VECTOR_VALUE.getId());
                break;
            case MATRIX:
                // Flattened column by column: rows {a,b,c}, {d,e,f}, {g,h,i} give a, d, g, b, e,
                // h, c, f, i.
                String[][] mat = feature.getStringMatrix(PropertyID.DEFAULT_MATRIX_VALUE.getId());
                values = new String[9];
                int idx = 0;
                for (int i = 0; i < 3; ++i) {
                    for (int j = 0; j < 3; ++j) {
                        values[idx++] = mat[j][i];
                    }
                }

                break;
            case SIZABLE:
                values = feature.getStringArray(PropertyID.DEFAULT_SIZABLE_VALUE.getId());
                break;
            case CUSTOM:
                // The hiddenColumns choice decides between reading a customDefaultN table and
                // reading the moreThanSix text.
                String hiddenColumns = feature.getString("hiddenColumns");
                if (!hiddenColumns.equals("moreThanSix")) {
                    String size_str = null;
                    if (PropValues.ParameterLevel.DOUBLE.equals(paramLevel)) {
                        // The column count after "x" picks which customDefaultN table holds the
                        // value. For example, "4x3" reads customDefault3. A size without "x"
                        // has one column and reads customDefault1.
                        size_str = columnCount(feature.getString(PropertyID.CUSTOM_INNER_SIZE.getId()));
                    } else {
                        size_str = columnCount(feature.getString(PropertyID.CUSTOM_SIZE.getId()));
                    }
                    // The table is flattened column by column, as for MATRIX, with the first row's
                    // length taken as the column count. A 2x3 table [[1,2,3],[4,5,6]] gives 1, 4,
                    // 2, 5, 3, 6.
                    String[][] mat2 = feature.getStringMatrix("customDefault" + size_str);
                    List<String> vals = new ArrayList<>();
                    for (int j = 0; j < mat2[0].length; j++) {
                        for (int i = 0; i < mat2.length; i++) {
                            vals.add(mat2[i][j]);
                        }
                    }
                    values = vals.toArray(new String[vals.size()]);
                } else if (hiddenColumns.equals("moreThanSix")) {
                    // For example, "{1, 2,3}" becomes "1", " 2", "3" after the split, and "1",
                    // "2", "3" after trimming.
                    values = feature.getString(PropertyID.DEFAULT_CUSTOM_VALUE.getId()).replace("{", "")
                            .replace("}", "").split(",");
                    // we also need to trim the whitespaces
                    for (int ii = 0; ii < values.length; ii++) {
                        values[ii] = values[ii].trim();
                    }
                }

                break;
            // Any size without a case above ends here with an IllegalStateException.
            default:
                throw new IllegalStateException("Unknown size.");
            }

            // SINGLE and materials register the flat array as one default.
            if (PropValues.ParameterLevel.SINGLE.equals(paramLevel)
                    || paramLevel == null) {
                // Note: materials always only have one value, not a function of a parameter
                reg.setDefault(name, values);
            } else if (paramLevel.equals(ParameterLevel.DOUBLE)) {
                ParameterSize paramLevelOuter = getOuterSize(feature);

                String[][] valuesOuter = null;
                // The inner default is repeated once per outer entry: 3 for a vector, 9 for a
                // matrix, the product of the custom outer dims (e.g. "2x3" gives 6), none for
                // sizable, and one for any other outer size, such as scalar or boolean.
                switch (paramLevelOuter) {
                    case VECTOR: {
                        valuesOuter = new String[3][];
                        break;
                    }
                    case MATRIX: {
                        valuesOuter = new String[9][];
                        break;
                    }
                    case SIZABLE: {
                        valuesOuter = new String[0][0];
                        break;
                    }
                    case CUSTOM: {
                        int[] dims = parseDims(
                                feature.getString(PropertyID.CUSTOM_OUTER_SIZE.getId()));
                        // set size of array for the outer value
                        valuesOuter = new String[ArrayUtil.product(dims)][];
                        break;
                    }
                    default:
                        valuesOuter = new String[1][];
                        break;
                }

                // Every outer entry points to the same values array, not a copy. For SIZABLE the
                // loop runs zero times and an empty table is registered.
                for (int i = 0; i < valuesOuter.length; ++i) {
                    valuesOuter[i] = values;
                }
                reg.setDefaults(name, valuesOuter);
            }
        }

        /**
         * Returns the text between the first and any second "x", or "1" for a one-field size.
         * registerDefaultValue appends the result to "customDefault".
         */
        private static String columnCount(String sizeSpec) {
            String[] fields = sizeSpec.split("x");
            return fields.length > 1 ? fields[1] : "1";
        }

        /**
         * Create a param activator for the specified node.
         *
         * @param feature   the node
         */
        private static ParamActivator createActivator(PropFeature feature) {
            // Only INPUT_ACTIVATOR and INPUT_CONSTRAINT features yield an activator. Everything
            // else returns null, so callers can filter with a null check.
            if (!OperationID.isAnyOf(feature, OperationID.INPUT_ACTIVATOR, OperationID.INPUT_CONSTRAINT)) {
                return null;
            }
            // For the activators, build the table for the values:
            String[] tableRealValues = null;
            // number is the driving input's name, property is an optional property on it, and
            // tableRealValues are the values passed to the activator. Without a name or values, no
            // activator is built.
            String number = null;
            String property = null;
            SpecifyUserInput specifyInputWay = SpecifyUserInput
                    .fromValue(feature.getString(PropertyID.SPECIFY_USER_INPUT.getId()));
            switch (specifyInputWay) {
                // ByReference resolves the activating input through a reference, and a dangling
                // reference yields null.
                case ByReference:
                    PropFeature activatingFeature = (PropFeature) feature
                            .getReference(PropertyID.ACTIVATING_INPUT_REF.getId());
                    if (activatingFeature == null) {
                        return null;
                    }
                    number = activatingFeature.getString(PropertyID.NAME.getId());
                    // Material parameters are stored with the d suffix and feature inputs with
                    // the e suffix, so the referenced name has to carry it for the activator to
                    // find the value.
                    if (OperationID.isAnyOf(activatingFeature, OperationID.MATERIAL_PARAMETER)) {
                        number = number + VariableDB.ApiRes.d.name();
                    } else if (OperationID.isAnyOf(activatingFeature, OperationID.FEATURE_INPUT)) {
                        number = number + VariableDB.ApiRes.e.name();
                    }

                    // A property is read only when USER_INPUT_FROM_REF exists and is set to
                    // Property. It is the TYPE string of the referenced feature.
                    if (feature.hasProperty(PropertyID.USER_INPUT_FROM_REF.getId())
                            && PropValues.UserInputFrom.fromValue(feature.getString(PropertyID.USER_INPUT_FROM_REF.getId()))
                            .equals(PropValues.UserInputFrom.Property)) {
                        // Without a property reference no activator can be built.
                        PropFeature propertyFeature = (PropFeature) feature
                                .getReference(PropertyID.ACTIVATING_PROPERTY_REF.getId());
                        if (propertyFeature == null) {
                            return null;
                        }
                        property = propertyFeature.getString(PropertyID.TYPE.getId());
                    }

                    PropValues.ActivatingHiddenGroup hiddenGroup = PropValues.ActivatingHiddenGroup
                            .fromValue(feature.getString(PropertyID.ACTIVATING_HIDDEN.getId()));
                    // Boolean gives a single value, "1" for Selected and "0" otherwise. List and
                    // Table copy string arrays from their props.
                    switch (hiddenGroup) {
                        case Boolean:
                            PropValues.ActivatingBoolean value = PropValues.ActivatingBoolean
                                    .fromValue(feature.getString(PropertyID.ACTIVATING_BOOLEAN.getId()));
                            tableRealValues = new String[] {
                                (value.equals(PropValues.ActivatingBoolean.Selected) ? "1" : "0") };
                            break;
                        case List:
                            tableRealValues = feature.getStringArray(PropertyID.ACTIVATING_LIST.getId());
                            break;
                        case Table:
                            tableRealValues = feature.getStringArray(PropertyID.ACTIVATING_TABLE_REF.getId());
                            break;
                    }
                    break;
                // ByName takes the input name as typed, with no suffix added, and always reads the
                // values from ACTIVATING_TABLE_NAME.
                case ByName:
                    number = feature.getString(PropertyID.ACTIVATING_INPUT_NAME.getId());
                    UserInputFrom inputFrom = UserInputFrom
                            .fromValue(feature.getString(PropertyID.USER_INPUT_FROM_NAME.getId()));
                    if (inputFrom.equals(UserInputFrom.Property)) {
                        property = feature.getString(PropertyID.ACTIVATING_PROPERTY_NAME.getId());
                    }
                    tableRealValues = feature.getStringArray(PropertyID.ACTIVATING_TABLE_NAME.getId());
                    break;
                default:
                    // nothing to do
                    break;
            }

            // Any other input mode, or a missing table or name, ends here without an activator.
            if (tableRealValues == null || number == null) {
                return null;
            }

            // Create now the activator.
            ParamActivator activator = null;

            // The four branches differ only in whether the inverted class is used and whether the
            // property argument is passed.
            if (feature.getBoolean(PropertyID.ACTIVATING_INVERT.getId())) {
                if (property == null) {
                    activator = new InvertedParamActivator(
                            number, tableRealValues);
                } else {
                    activator = new InvertedParamActivator(
                            number, tableRealValues, property);
                }
            } else {
                // Not inverse
                if (property == null) {
                    activator = new ParamActivator(number, tableRealValues);
                } else {
                    activator = new ParamActivator(number, tableRealValues,
                            property);
                }
            }

            return activator;
        }

        /**
         * Register all activators to the provided structuring.
         *
         * @param reg the registry of the activators
         * @param ref the node to which the activator is registered
         * @param feature    the feature
         */
        public static void registerActivators(ParamRegistry reg, ParamNode ref, PropFeature feature) {

            PropFeature activatorFeature;

            // Walks the active list of feature.getFeature(). For each INPUT_ACTIVATOR entry it
            // adds an activator to ref under this input's name, not the activator's name.
            for (Iterator<?> iterIter = feature.getFeature().getActiveList().iterator(); iterIter
                    .hasNext();) {
                activatorFeature = (PropFeature) iterIter.next();

                if (OperationID.INPUT_ACTIVATOR.isOf(activatorFeature)) {
                    // The suffix rules are the same as in createActivator, so an activator
                    // registered here and one that references this input by reference use the same
                    // name.
                    String name = feature.getString(PropertyID.NAME.getId());
                    if (OperationID.isAnyOf(feature, OperationID.MATERIAL_PARAMETER)) {
                        name = name + VariableDB.ApiRes.d.name();
                    } else if (OperationID.isAnyOf(feature, OperationID.FEATURE_INPUT)) {
                        name = name + VariableDB.ApiRes.e.name();
                    }
                    // The panel is showable unless HIDE_WHEN_INACTIVE is set, but any
                    // GROUP_GUI_LAYOUT other than Card forces it to be showable.
                    boolean showablePanel = !feature.getBoolean(PropertyID.HIDE_WHEN_INACTIVE.getId());
                    if (feature.hasProperty(PropertyID.GROUP_GUI_LAYOUT.getId())
                            && !feature.getString(PropertyID.GROUP_GUI_LAYOUT.getId())
                            .equals(PropValues.GUILayout.Card.getValue())) {
                        showablePanel = true;
                    }

                    ParamActivator actV = createActivator(activatorFeature);
                    if (actV != null) {
                        // Constraints come from every entry in the activator feature's own active
                        // list for which createActivator returns non-null. The list is built
                        // twice: once to test for emptiness and once to add it.
                        if (collectActivators(activatorFeature).length > 0) {
                            actV.addConstraints(collectActivators(activatorFeature));
                        }

                        reg.addActivator(ref, name, actV, showablePanel);
                    }

                    // A non-showable panel turns the named node into a single card. This runs
                    // inside the loop, once for each INPUT_ACTIVATOR entry.
                    if (!showablePanel) {
                        ParamNode n = reg.getNode(name);
                        n.singleCard();
                    }
                }
            }
        }

        /**
         * Both INPUT_ACTIVATOR and INPUT_CONSTRAINT entries qualify, since createActivator builds
         * either kind.
         */
        private static ParamActivator[] collectActivators(PropFeature feature) {
            List<ParamActivator> found = new ArrayList<ParamActivator>();

            PropFeature current;
            for (Iterator<?> iterIter = feature.getFeature().getActiveList().iterator(); iterIter
                    .hasNext();) {
                current = (PropFeature) iterIter.next();
                ParamActivator act = createActivator(current);
                if (act != null) {
                    found.add(act);
                }
            }

            return found.toArray(new ParamActivator[found.size()]);
        }

        /**
         * Applies the display flags and the hidden annotation group to a spec that already exists.
         * registerSpec calls it after adding the spec.
         */
        public static void applyAnnotations(ParamSpec spec, PropFeature feature) {
            if (feature.getBoolean(PropertyID.ANNOTATION_NO_DESCR.getId())) {
                spec.annotate().display().hideDescription();
            }
            if (feature.getBoolean(PropertyID.ANNOTATION_NO_SYMBOL.getId())) {
                spec.annotate().display().hideSymbol();
            }

            HiddenParameterAnnotationGroup annotationGroup = HiddenParameterAnnotationGroup.fromValue(
                                                                     feature.getString(PropertyID.ANNOTATION_HIDDEN_GROUP.getId()));
            // The Matrix and Vector groups map the component choice onto setShowFull. OutOfPlane
            // calls setShowOnlyOutOfPlane instead and leaves show-full untouched.
            switch (annotationGroup) {
            case Matrix:
                MatrixShowComponents matrShow;

                matrShow = MatrixShowComponents.fromValue(
                                   feature.getString(PropertyID.ANNOTATION_MATRIX_COMPS.getId()));

                switch (matrShow) {
                case All:
                    spec.setShowFull(true);
                    break;
                case InPlane:
                    spec.setShowFull(false);
                    break;
                }

                break;
            case Vector:
                VectorShowComponents vectShow;

                if (feature.getBoolean(
                        PropertyID.ANNOTATION_NO_COORD_LABELS.getId())) {
                    spec.annotate().display().hideCoordinateLabels();
                }

                vectShow = VectorShowComponents.fromValue(
                                   feature.getString(PropertyID.ANNOTATION_VECTOR_COMPS.getId()));

                switch (vectShow) {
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
            case Custom:
                // Custom sizes are shown as a matrix layout with the chosen symmetry, no
                // coordinate labels and every component.
                PropValues.MatrixSymmetry propVal =
                    PropValues.MatrixSymmetry.fromValue(feature.getString(PropertyID.ANNOTATION_MATRIX_SYMMETRY.getId()));
                spec.annotate().display().setMatrixLayout(true).setSymmetry(
                        propVal.getSymmetry()).hideCoordinateLabels();
                spec.setShowFull(true);
                break;
            default:
                // do nothing
                break;
            }

        }
    }

    /**
     * Checks size strings of the form "RxC" by field count and per-field bounds, optionally
     * requiring all fields to be equal. The constructor's minCol and maxCol set the minimum and
     * maximum field count, and minRow and maxRow the initial range of every field.
     */
    public static class MatrixSizeValidator extends ValueValidator {
        /**
         * Holds one [min, max] pair per field position, with maxDims rows.
         */
        private int[][] bounds;
        private int minDims;
        private int maxDims;
        /**
         * When true, all fields must match: "3x3" passes and "3x2" fails.
         */
        private boolean equal;

        public MatrixSizeValidator(int minRow, int maxRow, int minCol, int maxCol, boolean equal) {
            super();
            this.minDims = minCol;
            this.maxDims = maxCol;
            this.equal = equal;
            // setLastBounds writes rows maxDims - 2 and maxDims - 1, which needs a maxCol of at
            // least two. Every validator constructed within DesignParameterUtil passes two.
            bounds = new int[maxCol][2];
            for (int i = 0; i < maxCol; i++) {
                bounds[i][0] = minRow;
                bounds[i][1] = maxRow;
            }
        }

        @Override
        public String[] describeValid() {
            // Describes the expected form of the value, not the current bounds.
            return new String[] { "MxN" };
        }

        @Override
        public boolean isValid(String value) {
            try {
                int[] dims = parseDims(value);

                // A value with too many fields always fails above two fields. With maxDims below
                // two, the extra fields must be 1: with maxDims 1, "4x1" passes and "4x2" fails.
                if (dims.length > maxDims) {
                    if (dims.length > 2) {
                        return false;
                    } else {
                        // dimension higher-order than maxDims ==> value needs to be 1
                        for (int i = maxDims; i < dims.length; i++) {
                            if (dims[i] != 1) {
                                return false;
                            }
                        }
                    }
                }
                // The string "x" splits into no fields and fails here when minDims is 1.
                if (dims.length < minDims) {
                    return false;
                }
                // Only positions present in both the value and bounds are checked. For example,
                // bounds {0..3, 0..1} accept "3x1" and reject "4x1".
                for (int i = 0; i < Math.min(dims.length, bounds.length); i++) {
                    if (dims[i] < bounds[i][0] || dims[i] > bounds[i][1]) {
                        return false;
                    }
                }

                // check equality if needed
                if (equal) {
                    // eq != i unboxes eq, so the values are compared numerically.
                    Integer eq = null;
                    for (int i : dims) {
                        if (eq == null) {
                            eq = i;
                        } else {
                            if (eq != i) {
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
         * Overwrites the ranges of the last two field positions, rows first, then columns. The
         * change stays in effect for later isValid calls on the same validator.
         */
        protected void setLastBounds(int minRow, int maxRow, int minCol, int maxCol) {
            bounds[maxDims-2][0] = minRow;
            bounds[maxDims-2][1] = maxRow;
            bounds[maxDims-1][0] = minCol;
            bounds[maxDims-1][1] = maxCol;
        }
    }

    /**
     * The kind of user input that is currently addressed.
     */
    public enum UserInputContext {
        /**
         * The current user input does appear in component context.
         */
        COMPONENT,
        /**
         * The current user input does define a property.
         */
        PROPERTY_DEFINITION,
        /**
         * The current user input defines a feature.
         */
        FEATURE_DEFINITION,
        /**
         * The current user input defines a sub-feature.
         */
        SUBFEATURE_DEFINITION,
        /**
         * The current user input is a property.
         */
        PROPERTY,
        /**
         * The current user input is a feature.
         */
        FEATURE,
        /**
         * The user input is declared in a sub feature.
         */
        SUBFEATURE,
        /**
         * The user input is declared in a physics interface.
         */
        INTERFACE,
        /**
         * The user input is declared in a license.
         */
        LICENSE;

        /**
         * Deduce the context of the specified user input feature.
         *
         * @param feature the feature for which to deduce the user input context.
         * @return the deduced user input context.
         */
        public static UserInputContext deduce(PropFeature feature) {
            // Accepts user input types and the three condition kinds. Anything else throws
            // IllegalArgumentException.
            if (!OperationID.isAnyOf(feature, (OperationID[]) ArrayUtil.concat(new OperationID[][] {
                OperationID.USER_INPUT_TYPES,
                    {OperationID.USE_CONDITION, OperationID.ELEMENT_CONDITION,
                        OperationID.LICENSE_COND}}))) {
                throw new IllegalArgumentException("Can only deduce context for user input.");
            }

            // Two eContainer steps go from the input to the feature that holds it. For conditions,
            // findDefiningParent replaces this holder.
            PropFeature containerFeature = (PropFeature)feature.eContainer().eContainer();

            // Use the parent feature to deduce the context of a condition
            if (OperationID.isAnyOf(feature, OperationID.USE_CONDITION,
                    OperationID.ELEMENT_CONDITION, OperationID.LICENSE_COND)) {
                // lookup the correct feature, if it's a condition
                containerFeature = findDefiningParent(feature);
            }
            String id = containerFeature.getOperationID();
            // The holder's operation decides the context. Any id without a case falls through to
            // the RuntimeException below.
            switch (OperationID.fromId(id)) {
            case LICENSE:
                return LICENSE;
            case PHYSICS_FEATURE:
            case PHYSICS_PAIR:
            case PHYSICS_PERIODIC:
                // Looks two levels above the holder. Another PHYSICS_FEATURE there means a nested
                // sub-feature, a PropFeature of another kind means FEATURE, and anything else
                // means FEATURE_DEFINITION.
                ModelEntity p = (ModelEntity) containerFeature.eContainer().eContainer();
                if (p instanceof PropFeature && OperationID.PHYSICS_FEATURE.isOf((PropFeature) p)) {
                    ModelEntity up = (ModelEntity) p.eContainer().eContainer();
                    // Climbs past every enclosing PHYSICS_FEATURE. If the first ancestor that
                    // isn't one is still a PropFeature, the result is SUBFEATURE; otherwise it is
                    // SUBFEATURE_DEFINITION.
                    while (up instanceof PropFeature
                            && OperationID.PHYSICS_FEATURE.isOf((PropFeature) up)) {
                        up = (ModelEntity) up.eContainer().eContainer();
                    }

                    if (up instanceof PropFeature) {
                        return SUBFEATURE;
                    } else {
                        return SUBFEATURE_DEFINITION;
                    }
                }

                if (p instanceof PropFeature) {
                    return FEATURE;
                } else {
                    return FEATURE_DEFINITION;
                }

            case PHYSICS_INTERFACE:
            case MULTIPHYSICS_INTERFACE:
                return INTERFACE;
            case PHYSICS_MAKER:
                return COMPONENT;
            case PHYSICS_PROPERTY:
                // A property held in a PropFeature gives PROPERTY; otherwise the result is
                // PROPERTY_DEFINITION.
                p = (ModelEntity) containerFeature.eContainer().eContainer();
                if (p instanceof PropFeature) {
                    return PROPERTY;
                } else {
                    return PROPERTY_DEFINITION;
                }
            }

            throw new RuntimeException("Internal design error, could not find user input "
                    + "context.");
        }

        /**
         * Find the parent that defines a feature.
         *
         * @param feature the feature for which to find a containing feature which defines it.
         * @return the parent if it is found.
         */
        public static PropFeature findDefiningParent(PropFeature feature) {
            // Searches the ancestors for any of the eight listed operations, and throws
            // RuntimeException when OperationID.findAncestor returns null.
            PropFeature parent
                = OperationID.findAncestor(feature, OperationID.PHYSICS_FEATURE,
                                     OperationID.PHYSICS_PERIODIC,
                                     OperationID.PHYSICS_PAIR,
                                     OperationID.PHYSICS_PROPERTY,
                                     OperationID.PHYSICS_MAKER,
                                     OperationID.PHYSICS_INTERFACE,
                                     OperationID.MULTIPHYSICS_INTERFACE,
                                     OperationID.LICENSE);

            if (parent == null) {
                throw new RuntimeException("Internal design error, no context defining parent was found.");
            }

            return parent;
        }
    }

    /**
     * Restricts the licensed values of the license features to the current valid values.
     */
    private static final class LicenseValueUpdater implements SideEffect {

        /**
         * The user input whose valid values bound its license children.
         */
        private final PropFeature feature;

        private LicenseValueUpdater(PropFeature feature) {
            super();
            this.feature = feature;
        }

        @Override
        public void activate(Property entity) {

            // The changed prop is ignored, and the update always reads the whole feature.
            // Non-user-input features are skipped.
            if (!OperationID.USER_INPUT.isOf(feature)) {
                return;
            }
            // A null result, meaning the feature is not a scalar with valid values, leaves
            // validValues empty. Each license's value list is then intersected with an empty list
            // and keeps nothing.
            String[][] sprList = getValidValues(feature);
            String[] validValues = {};
            // the first column holds the values
            if (sprList != null && sprList.length > 0) {
                validValues = ArrayUtil.transpose(sprList)[0];
            }
            // For example, valid values [a, b] and license values [b, c] leave the license with
            // [b]. License children without a LICENSES_VALUES value are not touched.
            for (PropFeature pz : FeatureUtil.getChildren(feature, OperationID.LICENSE)) {
                if (FeatureUtil.hasValue(pz, PropertyID.LICENSES_VALUES.getId())) {
                    String[] values = pz.getStringArray(PropertyID.LICENSES_VALUES.getId());
                    pz.set(PropertyID.LICENSES_VALUES.getId(), (String[]) ArrayUtil.intersect(validValues, values));
                }
            }
        }

    }

    /**
     * Checks if the valid values list is empty.
     */
    private static class EmptyValidValuesCheck implements PropAnnotationInfo.Condition {

        /**
         * The feature whose VALID_VALUES table is checked each time isMet runs.
         */
        private PropFeature feature;

        public EmptyValidValuesCheck(PropFeature feature) {
            this.feature = feature;
        }

        @Override
        public boolean isMet() {
            // True only when the table has no rows. createScalarTypeProp uses this as the
            // condition on the selectable default.
            if (feature.getStringMatrix(PropertyID.VALID_VALUES.getId()).length == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

}
