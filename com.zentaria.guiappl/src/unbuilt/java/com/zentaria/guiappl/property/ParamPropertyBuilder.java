/*
 * Builds the property tree that an options panel shows for a set of model parameters and parameter
 * groups. collectProps expands either an explicit list of names or the option labels of one named
 * group, and calls addParam for each name. addParam sends names that have a ParamSpec to
 * addScalarProps and all other names to addGroupProps, which recurses back into addParam for group
 * members according to the group's widget type. Only properties registered in the outer set have
 * their names appended to the shared propNames list; nested sets get null so their members stay
 * out of it. collectProps needs view and clears it at the end, so building happens once.
 */
package com.zentaria.guiappl.property;

import com.zentaria.applapi.ApplActiveSpec;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.guiappl.property.param.MatrixWidgets.MatrixEntryProperty;
import com.zentaria.guiappl.property.param.MatrixWidgets.MatrixGroup;
import com.zentaria.guiappl.property.param.MatrixWidgets.MatrixProperty;
import com.zentaria.guiappl.property.param.MatrixWidgets.MatrixSummaryProperty;
import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.ModelDataAccess;
import com.zentaria.guiappl.view.ParameterDisplay;
import com.zentaria.model.applapi.ApplAPIUtil;
import com.zentaria.model.applapi.IApplButtonAction;
import com.zentaria.model.applapi.IApplEquationProvider;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.param.ActiveSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.nativeutil.properties.IAnnotation.AdvancedType;
import com.zentaria.nativeutil.properties.IAnnotation.WidgetType;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAdapters;
import com.zentaria.nativeutil.properties.PropAnnotationInfo.BindingInfo;
import com.zentaria.nativeutil.properties.PropAnnotationInfo.EditFieldInfo.ExtraBindingType;
import com.zentaria.nativeutil.properties.PropAnnotationInfo.EditFieldInfo.MatrixSymmetry;
import com.zentaria.nativeutil.properties.PropAnnotationInfo.EditFieldInfo.VectorComps;
import com.zentaria.nativeutil.properties.PropAnnotationInfo.EditFieldInfo;
import com.zentaria.nativeutil.properties.PropAnnotationInfo.TableInfo;
import com.zentaria.nativeutil.properties.PropAnnotationInfo.ValueRange;
import com.zentaria.nativeutil.properties.PropSet;
import com.zentaria.nativeutil.properties.PropValueTypes;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.ValueAdapter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.PhysicsAPIException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.IntArrays;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A one-column property group with a symbol column whose member names are known only after
 * collectProps has filled propNames.
 */
public class ParamPropertyBuilder extends com.zentaria.core.gui.PropGroup
{
    /**
     * Explicit member names to expand. The second constructor leaves this empty, so only the
     * option labels of groupName are used.
     */
    private final List<String> groupNames;
    /**
     * Stays null under the first constructor. Otherwise collectProps also expands this group's
     * option labels.
     */
    private final String groupName;
    
    private final ApplFeatureViewInfo viewInfo;
    /**
     * Not final because collectProps sets it to null once every property has been built.
     */
    private ModelDataAccess view;
    
    /**
     * Stays null until collectProps runs, then holds the outer property names in registration
     * order.
     */
    private String[] propNames;
    
    /**
     * These defaults apply under the first constructor. Only the second constructor overrides
     * them.
     */
    private AdvancedType advancedType = AdvancedType.NORMAL;
    private boolean defaultExpanded = true;
    
    /**
     * Group built from an explicit name list. groupName stays null, so no option labels are
     * expanded.
     */
    ParamPropertyBuilder(final String groupName, final String groupLabel, final ApplFeatureViewInfo viewInfo, final ModelDataAccess view, final List<String> groupNames) {
        super(groupName, groupLabel);
        this.viewInfo = viewInfo;
        this.view = view;
        this.groupNames = groupNames;
        this.groupName = null;
    }
    
    /**
     * Group built from the option labels of groupName. groupNames gets a new empty list, so the
     * first loop in collectProps does nothing.
     */
    ParamPropertyBuilder(final String groupName, final String groupLabel, final ApplFeatureViewInfo viewInfo, final ModelDataAccess view, final AdvancedType advancedType, final boolean defaultExpanded) {
        super(groupName, groupLabel);
        this.viewInfo = viewInfo;
        this.view = view;
        this.advancedType = advancedType;
        this.defaultExpanded = defaultExpanded;
        this.groupNames = new ArrayList<String>(1);
        this.groupName = groupName;
    }
    
    @Override
    public String[] getPropNames(final PropFeature feature) {
        // Returns null if collectProps has not run yet. The feature argument is not used.
        return this.propNames;
    }
    
    @Override
    public boolean isDefaultExpanded() {
        return this.defaultExpanded;
    }
    
    @Override
    public AdvancedType getAdvancedType() {
        return this.advancedType;
    }
    
    @Override
    public boolean isOneCol() {
        return true;
    }
    
    @Override
    public boolean allowSymbolColumn() {
        return true;
    }
    
    /**
     * Explicit names are expanded first, then the option labels of groupName. A component number
     * of -1 means no single vector component is fixed. A later call that reaches addParam would
     * find view already null.
     */
    @SuppressWarnings("all")
    public void collectProps(final PropSet props, final PropFeature feature) {
        final List<String> propNames = new ArrayList<String>();
        for (final String s : this.groupNames) {
            this.addParam(props, s, -1, propNames);
        }
        if (this.groupName != null) {
            for (final String optionName : this.view.getOptionLabels(this.groupName)) {
                this.addParam(props, optionName, -1, propNames);
            }
        }
        // The array keeps the order in which the properties were registered, and getPropNames
        // hands it out.
        this.propNames = propNames.toArray(new String[propNames.size()]);
        // The view reference is dropped once building is done. Nothing after this point may touch
        // it.
        this.view = null;
    }
    
    /**
     * A name with a ParamSpec is a single parameter. Any other name is treated as a group and
     * looked up through getActiveSpec2. fixedCompNo is either -1 or the vector component that
     * every property built below is tied to.
     */
    private void addParam(final PropSet props, final String optionName, final int fixedCompNo, final List<String> propNames) {
        final ParamSpec spec = this.view.getParamSpec(optionName);
        if (spec != null) {
            // A HIDEABLE parameter is wrapped in a card-stack HiddenGroup only if something
            // activates it, it is not always visible and it is not hidden. A HIDEABLE parameter
            // with no activators is built inline like any other parameter.
            if (spec.getAnnotations().getWidgetType().equals(WidgetType.HIDEABLE) && spec.getActivatedBy().length > 0 && !spec.getAlwaysVisible() && !ApplAPIUtil.isHidden(spec.getAnnotations())) {
                // The id includes the component number, so "p/hidden-1" and "p/hidden2" stay
                // distinct when the same parameter appears once per vector component.
                final String groupId = optionName + "/hidden" + fixedCompNo;
                final HiddenGroup group = new HiddenGroup(groupId, optionName, "Hidden group for " + optionName, fixedCompNo);
                group.annotate().widget(WidgetType.CARD_STACK);
                if (propNames != null) {
                    propNames.add(group.getName());
                }
                // The parameter goes into the group's own prop set and null is passed for the name
                // list. Only the group name, added above, appears among the outer names.
                this.addScalarProps(group.getPropSet(optionName), optionName, fixedCompNo, null);
                props.registerProp(group);
            }
            else {
                this.addScalarProps(props, optionName, fixedCompNo, propNames);
            }
        }
        else {
            // Names without a ParamSpec are taken to be groups. addGroupProps gives a group spec
            // that getActiveSpec2 returns, so this name must be known to the view as a group.
            this.addGroupProps(props, optionName, fixedCompNo, propNames);
        }
    }
    
    /**
     * Dispatches on the group's widget type. Member names come from getOptionLabels, and each
     * member goes back through addParam, so groups can nest to any depth.
     */
    private void addGroupProps(final PropSet props, final String groupName, final int fixedCompNo, final List<String> propNames) {
        final ActiveSpec spec = this.view.getActiveSpec2(groupName);
        // A hidden group contributes nothing, not even its description.
        if (ApplAPIUtil.isHidden(spec.getAnnotations())) {
            return;
        }
        final WidgetType widgetType = spec.getAnnotations().getWidgetType();
        final String[] labels = this.view.getOptionLabels(groupName);
        // A new EditFieldInfo is made when the spec has none, and the spec's instance is copied
        // otherwise. The table, equation and image properties below always receive a non-null one.
        EditFieldInfo guiInfo = spec.getAnnotations().getEditFieldInfo();
        if (guiInfo == null) {
            guiInfo = new EditFieldInfo();
        }
        else {
            guiInfo = guiInfo.copy();
        }
        // The spec is cast to ApplActiveSpec to read its description key. A non-empty key adds a
        // read-only, localized description property ahead of all members, whatever the widget
        // type.
        if (((ApplActiveSpec)spec).getDescriptionKey() != null && ((ApplActiveSpec)spec).getDescriptionKey().length() > 0) {
            final TextProperty descriptionProp = new TextProperty(groupName, "/description", this.viewInfo, guiInfo);
            descriptionProp.annotate().widget(WidgetType.DESCRIPTION).readOnly();
            descriptionProp.set(FlLocale.getString(((ApplActiveSpec)spec).getDescriptionKey()));
            props.registerProp(descriptionProp);
            if (propNames != null) {
                propNames.add(descriptionProp.getName());
            }
        }
        switch (widgetType) {
            // The card stack is used only when the group has activators and is not always visible.
            // Otherwise control falls through to the GROUP case.
            case HIDEABLE: {
                if (spec.getActivatedBy().length > 0 && !spec.getAlwaysVisible()) {
                    final String groupId = groupName + "/hidden" + fixedCompNo;
                    final HiddenGroup group = new HiddenGroup(groupId, groupName, "Hidden group for " + groupName, fixedCompNo);
                    group.annotate().widget(WidgetType.CARD_STACK).advanced(spec.getAnnotations().getAdvancedType());
                    if (propNames != null) {
                        propNames.add(group.getName());
                    }
                    // Members, equation and image all go into the card's prop set with a null name
                    // list. The outer list gets only the HiddenGroup name.
                    final PropSet propSet = group.getPropSet(groupName);
                    for (final String optionName : labels) {
                        this.addParam(propSet, optionName, fixedCompNo, null);
                    }
                    this.addEquationAndImage(propSet, groupName, spec, null, null, fixedCompNo, guiInfo, null);
                    props.registerProp(group);
                    break;
                }
                // never hidden: shown like a plain group
            }
            // Members are registered directly in the parent set and their names go into the same
            // list, followed by any equation and image.
            case GROUP: {
                for (final String optionName : labels) {
                    this.addParam(props, optionName, fixedCompNo, propNames);
                }
                this.addEquationAndImage(props, groupName, spec, null, null, fixedCompNo, guiInfo, propNames);
                break;
            }
            // One table column per member. An empty group, or a table inside a single vector
            // component, throws a PhysicsAPIException that names the group.
            case TABLE: {
                if (labels.length == 0) {
                    final FlException ex = new PhysicsAPIException("A_table_group_must_not_be_empty");
                    ex.addParameterPair("Group", groupName);
                    throw ex;
                }
                if (fixedCompNo >= 0) {
                    final FlException ex = new PhysicsAPIException("Tables_for_vector_components_not_supported");
                    ex.addParameterPair("Group", groupName);
                    throw ex;
                }
                // The data sets are in label order, so index i of every per-column array below
                // refers to labels[i].
                final List<ParameterDisplay> dataSets = new ArrayList<ParameterDisplay>();
                for (final String optionName2 : labels) {
                    dataSets.add(this.view.getDataSet(optionName2));
                }
                final TableInfo tableAnn = spec.getAnnotations().getTableInfo().prepare();
                boolean oneColBool = false;
                boolean oneColShowInPlane = false;
                final boolean[] oneColBooleanPropert = new boolean[labels.length];
                final boolean[] oneColValidValuesProperty = new boolean[labels.length];
                final ValueAdapter[] validValuesProperty = new ValueAdapter[labels.length];
                // Boolean members become checkbox columns, and members with valid values become
                // choice columns backed by a ParamChoiceProperty. For labels [flag, mode, x] with
                // flag boolean and mode a choice, the checkbox columns are [true,false,false], the
                // choice columns are [false,true,false] and the adapters are [null, adapter,
                // null].
                for (int i = 0; i < labels.length; ++i) {
                    final ParamSpec optionSpec = this.view.getParamSpec(labels[i]);
                    if (optionSpec.isBoolean()) {
                        oneColBooleanPropert[i] = true;
                        oneColBool = true;
                    }
                    else if (optionSpec.definesValidValues()) {
                        oneColValidValuesProperty[i] = true;
                        oneColShowInPlane = true;
                        final ParameterContainer container = this.view.getParameterContainer(labels[i]);
                        validValuesProperty[i] = new ParamChoiceProperty(optionSpec, container);
                    }
                }
                // Checkbox and choice columns are set only when at least one column of that kind
                // exists.
                if (oneColBool) {
                    tableAnn.setCheckboxColumns(oneColBooleanPropert);
                }
                if (oneColShowInPlane) {
                    tableAnn.setChoiceColumns(oneColValidValuesProperty).setChoiceAdapters(validValuesProperty);
                }
                // The container of the first member serves as the model for the whole table.
                final ParameterContainer model = this.view.getParameterContainer(labels[0]);
                final TableProperty table = new TableProperty(this.viewInfo, this.view, model, groupName, dataSets, oneColBooleanPropert, guiInfo);
                // The TableProperty becomes the table model only when the annotation does not
                // already supply one.
                if (!tableAnn.hasModel()) {
                    tableAnn.setModel(table);
                }
                // Column labels are wrapped together with the data sets so that each label is
                // shown with a suffix taken from its column's data set.
                tableAnn.setLabels(new SuffixedLabels(tableAnn.getColumnLabels(), dataSets));
                table.annotate().table(tableAnn).advanced(spec.getAnnotations().getAdvancedType()).bounds(spec.getAnnotations().getBounds());
                props.registerProp(table);
                if (propNames != null) {
                    propNames.add(table.getName());
                }
                this.addEquationAndImage(props, groupName, spec, null, null, fixedCompNo, guiInfo, propNames);
                break;
            }
            // Every member gets its own card, keyed by the member's name. The equation and image
            // stay in the outer set, and their names follow the group name in propNames even
            // though the group is registered after them.
            case HIDEABLE_MEMBERS: {
                final String groupId = groupName + "/hidden" + fixedCompNo;
                final HiddenGroup group = new HiddenGroup(groupId, "Hidden group for " + groupName, labels, fixedCompNo);
                group.annotate().widget(WidgetType.CARD_STACK).advanced(spec.getAnnotations().getAdvancedType());
                if (propNames != null) {
                    propNames.add(group.getName());
                }
                for (final String optionName2 : labels) {
                    final PropSet propSet = group.getPropSet(optionName2);
                    this.addParam(propSet, optionName2, fixedCompNo, null);
                }
                this.addEquationAndImage(props, groupName, spec, null, null, fixedCompNo, guiInfo, propNames);
                props.registerProp(group);
                break;
            }
            // Outside a fixed component, each member is expanded once per allowed component index.
            // The component number is passed down so every property binds to that entry.
            case VECTOR_GROUP: {
                if (fixedCompNo < 0) {
                    // A component count of -1 means none is configured. In that case the count is
                    // taken from the length of the first member's current value, if that value
                    // exists.
                    int compNo = guiInfo.getCompCount();
                    if (compNo == -1 && labels.length > 0 && this.view.getParamValue2(labels[0]) != null) {
                        compNo = this.view.getParamValue2(labels[0]).length();
                    }
                    // The default selection covers the full component range. A configured
                    // VectorComps choice below replaces it.
                    int[] compInd = IntArrays.range(0, 1, compNo - 1);
                    final VectorComps specialEdit = guiInfo.getVectorComps();
                    if (specialEdit != null) {
                        final SpaceDim modelUtil = this.view.getUtilities();
                        switch (specialEdit) {
                            // Starts from the in-plane indices of the model's space dimension type
                            // and always adds indices 3 and above. With compNo 5, components 3 and
                            // 4 are kept whatever the plane.
                            case IN_PLANE: {
                                final com.zentaria.util.classes.IntList selection = new com.zentaria.util.classes.IntList(modelUtil.getType().getInPlaneInd());
                                for (int j = 3; j < compNo; ++j) {
                                    selection.add(j);
                                }
                                compInd = selection.toArray();
                                break;
                            }
                            case OUT_OF_PLANE: {
                                final com.zentaria.util.classes.IntList selection = new com.zentaria.util.classes.IntList(modelUtil.getType().getOutOfPlaneInd());
                                for (int j = 3; j < compNo; ++j) {
                                    selection.add(j);
                                }
                                compInd = selection.toArray();
                                break;
                            }
                        }
                    }
                    // The output is ordered component by component. For members [u, v] with
                    // allowed indices {0, 2}, the order is u0, v0, u2, v2. The loop does nothing
                    // when compNo is 0 or less.
                    for (int j = 0; j < compNo; ++j) {
                        if (IntArrays.contains(compInd, j)) {
                            for (final String optionName2 : labels) {
                                this.addParam(props, optionName2, j, propNames);
                            }
                        }
                    }
                }
                else {
                    // Already inside a fixed component, members inherit it and are not expanded
                    // again.
                    for (final String optionName2 : labels) {
                        this.addParam(props, optionName2, fixedCompNo, propNames);
                    }
                }
                this.addEquationAndImage(props, groupName, spec, null, null, fixedCompNo, guiInfo, propNames);
                break;
            }
            // The first member must be a parameter with a finite set of valid values. It becomes
            // the radio buttons and is not built through addParam itself.
            case RADIO_ARRAY: {
                if (labels.length == 0) {
                    final FlException ex = new PhysicsAPIException("A_radio_button_array_group_must_not_be_empty");
                    ex.addParameterPair("Group", groupName);
                    throw ex;
                }
                final String optionName3 = labels[0];
                final ParamSpec optionSpec2 = this.view.getParamSpec(optionName3);
                if (optionSpec2 == null || !optionSpec2.definesValidValues()) {
                    final FlException ex = new PhysicsAPIException("First_member_in_a_radio_button_array_group_must_be_a_parameter_which_has_a_finite_set_of_valid_values");
                    ex.addParameterPair("Group", groupName);
                    ex.addParameterPair("Parameter", optionName3);
                    throw ex;
                }
                // vs[0] holds the valid values and vs[1] their descriptions, both read through the
                // first member's container.
                final String[][] vs = optionSpec2.getValidValuesAndDescr(this.view.getParameterContainer(optionName3));
                // There must be exactly one member per valid value after the selector. For
                // instance, labels [mode, a, b] need exactly two valid values, otherwise the error
                // reports both the actual and the expected length.
                if (vs[0].length != labels.length - 1) {
                    final FlException ex = new PhysicsAPIException("Wrong_number_of_members_in_a_radio_button_group");
                    ex.addParameterPair("Group", groupName);
                    ex.addParameterPair("Length", labels.length);
                    ex.addParameterPair("Expected_length", vs[0].length + 1);
                    throw ex;
                }
                // The current selection is read from the selector's data set at entry
                // max(fixedCompNo, 0), so -1 reads entry 0.
                final RadioGroupProperty radioProp = new RadioGroupProperty(optionName3, optionSpec2.getDescr(), this.view.getDataSet(optionName3).getValue(Math.max(fixedCompNo, 0)), vs[0], vs[1], this.viewInfo, this.view.getDataSet(optionName3), fixedCompNo);
                radioProp.annotate().widget(WidgetType.RADIO_ARRAY).advanced(spec.getAnnotations().getAdvancedType());
                // members after the first belong to the radio button with the same index
                for (int k = 1; k < labels.length; ++k) {
                    // Each card's prop set is keyed by the valid value string of the button it
                    // belongs to.
                    final PropSet radiuRrops = radioProp.getPropSet(vs[0][k - 1]);
                    this.addParam(radiuRrops, labels[k], fixedCompNo, null);
                }
                props.registerProp(radioProp);
                if (propNames != null) {
                    propNames.add(radioProp.getName());
                }
                this.addEquationAndImage(props, groupName, spec, null, null, fixedCompNo, guiInfo, propNames);
                break;
            }
            // Any other widget type adds nothing beyond the description already registered.
            default:
        }
    }
    
    /**
     * Turns one parameter into its edit widget, then adds any equation and image for it. Without a
     * fixed entry, the widget shape comes from getDims(1) and getDims(2) must be scalar. Inside a
     * fixed entry, getDims(2) gives the shape.
     */
    private void addScalarProps(final PropSet props, final String paramName, final int fixedEntryNo, final List<String> propNames) {
        final ParamSpec paramSpec = this.view.getParamSpec(paramName);
        if (ApplAPIUtil.isHidden(paramSpec.getAnnotations())) {
            return;
        }
        final int[] size = (fixedEntryNo < 0) ? paramSpec.getDims(1) : paramSpec.getDims(2);
        final int[] logicSize = (fixedEntryNo < 0) ? paramSpec.getDims(2) : VariableDataBase.SCALAR;
        final ParameterContainer model = this.view.getParameterContainer(paramName);
        EditFieldInfo guiInfo = paramSpec.getAnnotations().getEditFieldInfo();
        if (guiInfo == null) {
            guiInfo = new EditFieldInfo();
        }
        else {
            guiInfo = guiInfo.copy();
        }
        AbstractWidgetProperty createdProp = null;
        // A non-scalar logical size cannot be shown and throws with the parameter name in the
        // message key.
        if (!Arrays.equals(logicSize, VariableDataBase.SCALAR)) {
            throw new PhysicsAPIException("Unable_to_create_GUI_property_for#" + paramName);
        }
        // Shape dispatch: a scalar shape gives a scalar field. {n,1} with n > 1 gives a vector,
        // for example {3,1} gives three components. {r,c} with r > 0 and c > 1 gives a matrix.
        // {0,1} gives a table, and any other shape throws.
        if (Arrays.equals(size, VariableDataBase.SCALAR)) {
            createdProp = this.createScalarProp(model, paramSpec, paramName, fixedEntryNo, guiInfo);
        }
        else if (size[0] > 1 && size[1] == 1) {
            createdProp = this.createVectorProp(model, paramSpec, paramName, fixedEntryNo, size[0], guiInfo);
        }
        else if (size[0] > 0 && size[1] > 1) {
            // Square matrices get the matrix group with an entry editor and a summary unless the
            // edit info asks for a plain matrix. Non-square matrices always get the plain matrix
            // widget.
            if (size[0] == size[1] && !guiInfo.isPlainMatrix()) {
                // Both matrix builders register their own properties, so createdProp stays null
                // and the shared registration block below is skipped for them.
                this.addMatrixGroupProp(model, props, paramSpec, paramName, fixedEntryNo, size, guiInfo, propNames);
            }
            else {
                this.addMatrixProp(model, props, paramSpec, paramName, fixedEntryNo, size, guiInfo, propNames);
            }
        }
        else {
            if (size[0] != 0 || size[1] != 1) {
                throw new PhysicsAPIException("Unable_to_create_GUI_property_for#" + paramName);
            }
            createdProp = this.createTableProp(model, paramSpec, paramName, fixedEntryNo, guiInfo);
        }
        if (createdProp != null) {
            // The button side effect, edit field annotation and advanced level are applied only to
            // scalar, vector and table widgets. Matrix widgets annotate themselves.
            this.attachButtonAction(createdProp, paramSpec, paramName, fixedEntryNo);
            createdProp.annotate().editField(guiInfo).advanced(paramSpec.getAnnotations().getAdvancedType());
            props.registerProp(createdProp);
            if (propNames != null) {
                propNames.add(createdProp.getName());
            }
        }
        // Unlike groups, a parameter passes its container and data set here, so its equation is
        // bound to the value and its image is supplied through an ImageProvider.
        this.addEquationAndImage(props, paramName, paramSpec, model, this.view.getDataSet(paramName), fixedEntryNo, guiInfo, propNames);
    }
    
    /**
     * Adds a ButtonSideEffect only when the spec defines a button action. Otherwise the property
     * is left unchanged.
     */
    private void attachButtonAction(final AbstractWidgetProperty property, final ParamSpec paramSpec, final String paramName, final int fixedEntryNo) {
        final IApplButtonAction buttonAction = paramSpec.getButtonAction();
        if (buttonAction != null) {
            property.addSideEffect(new ButtonSideEffect(buttonAction, this.viewInfo, paramName, fixedEntryNo));
        }
    }
    
    /**
     * Adds the equation and then the image when the spec provides them. Groups pass a null model
     * and data set, which makes both plain text properties.
     */
    private void addEquationAndImage(final PropSet props, final String paramName, final ActiveSpec paramSpec, final ParameterContainer model, final ParameterDisplay cache, final int fixedEntryNo, final EditFieldInfo info, final List<String> propNames) {
        final IApplEquationProvider equationProvider = paramSpec.getEquationProvider();
        if (equationProvider != null) {
            final Property eqnProp = this.createEquationProp(equationProvider, paramName, model, cache, fixedEntryNo, info);
            props.registerProp(eqnProp);
            if (propNames != null) {
                propNames.add(eqnProp.getName());
            }
        }
        final String image = paramSpec.getImage();
        if (image != null) {
            // A null data set marks the image as not displayed, so the property only carries the
            // file name.
            final Property imageProp = this.createImageProp(paramName, image, model, cache == null, fixedEntryNo, info);
            props.registerProp(imageProp);
            if (propNames != null) {
                propNames.add(imageProp.getName());
            }
        }
    }
    
    /**
     * The first matching test picks the widget: boolean, then double array, then a fixed set of
     * valid values, and otherwise a plain string. Choice fields get a ParamChoiceProperty adapter
     * instead of a unit converter.
     */
    private AbstractWidgetProperty createScalarProp(final ParameterContainer model, final ParamSpec paramSpec, final String paramName, final int fixedEntryNo, final EditFieldInfo guiInfo) {
        final ParameterDisplay cache = this.view.getDataSet(paramName);
        AbstractWidgetProperty createdProp = null;
        if (paramSpec.isBoolean()) {
            createdProp = new OnOffProperty(this.viewInfo, model, cache, fixedEntryNo, guiInfo, "");
        }
        else if (paramSpec.isDoubleArray()) {
            createdProp = new BracedStringProperty(this.viewInfo, model, cache, fixedEntryNo, guiInfo, "", this.createUnitConverter(paramSpec, cache, model));
        }
        else if (paramSpec.definesValidValues()) {
            final ValueAdapter validValueProperty = new ParamChoiceProperty(paramSpec, model);
            createdProp = new PlainStringProperty(this.viewInfo, model, cache, fixedEntryNo, guiInfo, "", validValueProperty);
        }
        else {
            createdProp = new PlainStringProperty(this.viewInfo, model, cache, fixedEntryNo, guiInfo, "", this.createUnitConverter(paramSpec, cache, model));
        }
        // A ValueRange annotation, when present, adds min, max and step to the field.
        final ValueRange stdAnn = paramSpec.getAnnotations().getValueRange();
        if (stdAnn != null) {
            createdProp.annotate().range(stdAnn.getMin(), stdAnn.getMax(), stdAnn.getStep());
        }
        this.applyEditInfo(createdProp, guiInfo, paramSpec.getAnnotations().getBounds(), cache, paramName, fixedEntryNo);
        return createdProp;
    }
    
    /**
     * Builds a vector field for compNo components. Which components can be edited depends on the
     * edit info: all of them, the out-of-plane indices, or by default the in-plane indices of the
     * model's space dimension type.
     */
    private AbstractWidgetProperty createVectorProp(final ParameterContainer model, final ParamSpec paramSpec, final String paramName, final int fixedEntryNo, final int compNo, final EditFieldInfo guiInfo) {
        // When the view's parameter names include the one named by ApiRes.ax, that parameter is
        // added to the edit info as an extra parameter binding.
        if (com.zentaria.util.methods.StringArrays.contains(this.view.getAllParamNames(), VariableDB.ApiRes.ax.name())) {
            guiInfo.addExtraBinding(ExtraBindingType.PARAMETER, VariableDB.ApiRes.ax.name());
        }
        final ParameterDisplay cache = this.view.getDataSet(paramName);
        final SDimType modelDim = this.view.getUtilities().getType();
        int[] areAllowed;
        if (guiInfo.isAllComps()) {
            areAllowed = IntArrays.range(0, 1, compNo - 1);
        }
        else if (guiInfo.isOutOfPlane()) {
            areAllowed = modelDim.getOutOfPlaneInd();
        }
        else {
            areAllowed = modelDim.getInPlaneInd();
        }
        final AbstractWidgetProperty createdProp = new IndexedStringArrayProperty(this.viewInfo, model, cache, fixedEntryNo, guiInfo, "", compNo, areAllowed, this.createUnitConverter(paramSpec, cache, model));
        createdProp.annotate().widget(WidgetType.VECTOR);
        // Coordinate labels come from the spec's own label provider when it has one, and from
        // CoordNamesProvider otherwise.
        if (guiInfo.showCoordLabels()) {
            if (paramSpec.getCoordLabelProvider() != null) {
                createdProp.annotate().bindings().coordLabels(new CoordLabelsProvider(paramSpec.getCoordLabelProvider(), this.viewInfo, paramName));
            }
            else {
                createdProp.annotate().bindings().coordLabels(new CoordNamesProvider(this.viewInfo));
            }
        }
        this.applyEditInfo(createdProp, guiInfo, paramSpec.getAnnotations().getBounds(), cache, paramName, fixedEntryNo);
        return createdProp;
    }
    
    /**
     * Every row and column is editable. All rows share one column index array, so a 2 by 3 matrix
     * gets rows {0,1} and each row gets columns {0,1,2}.
     */
    private void addMatrixProp(final ParameterContainer model, final PropSet props, final ParamSpec paramSpec, final String paramName, final int fixedEntryNo, final int[] size, final EditFieldInfo guiInfo, final List<String> propNames) {
        final int[] rowsAllowed = IntArrays.range(0, 1, size[0] - 1);
        final int[] colsAllowed = IntArrays.range(0, 1, size[1] - 1);
        final int[][] colsPerRow = new int[size[0]][];
        for (int i = 0; i < size[0]; ++i) {
            colsPerRow[i] = colsAllowed;
        }
        final com.zentaria.util.classes.ValueBounds guiBounds = paramSpec.getAnnotations().getBounds();
        final ParameterDisplay cache = this.view.getDataSet(paramName);
        final ValueAdapter converterProp = this.createUnitConverter(paramSpec, cache, model);
        final MatrixProperty matrixProp = new MatrixProperty(this.viewInfo, model, cache, fixedEntryNo, guiInfo, size, rowsAllowed, colsPerRow, converterProp);
        this.applyEditInfo(matrixProp, guiInfo, guiBounds, cache, paramName, fixedEntryNo);
        matrixProp.annotate().widget(WidgetType.MATRIX);
        matrixProp.annotate().editField(guiInfo).advanced(paramSpec.getAnnotations().getAdvancedType());
        props.registerProp(matrixProp);
        if (propNames != null) {
            propNames.add(matrixProp.getName());
        }
        // hidden property holding the matrix symmetry type
        final TextProperty asymProp = new TextProperty(paramName, "/anisotype" + ((fixedEntryNo >= 0) ? ("." + fixedEntryNo) : ""), this.viewInfo, PropValueTypes.stringType(), (size[0] == size[1]) ? guiInfo.getSymmetry().getValue() : MatrixSymmetry.FULL.getValue());
        // The matrix is linked to the symmetry property by name, so the symmetry property must be
        // registered in the same prop set.
        matrixProp.annotate().bindings().linkProperty(asymProp.getName());
        asymProp.annotate().hidden();
        props.registerProp(asymProp);
        if (propNames != null) {
            propNames.add(asymProp.getName());
        }
    }
    
    /**
     * Builds a square matrix editor. Unless all components are allowed, rows and columns are
     * limited to the in-plane indices. For in-plane {0,1}, both rows get columns {0,1}.
     */
    private void addMatrixGroupProp(final ParameterContainer model, final PropSet props, final ParamSpec paramSpec, final String paramName, final int fixedEntryNo, final int[] size, final EditFieldInfo guiInfo, final List<String> propNames) {
        int[] rowsAllowed;
        int[][] colsPerRow;
        if (!guiInfo.isAllComps()) {
            rowsAllowed = this.view.getUtilities().getType().getInPlaneInd();
            colsPerRow = new int[rowsAllowed.length][];
            for (int i = 0; i < rowsAllowed.length; ++i) {
                colsPerRow[i] = rowsAllowed;
            }
        }
        else {
            rowsAllowed = IntArrays.range(0, 1, size[0] - 1);
            final int[] colsAllowed = IntArrays.range(0, 1, size[1] - 1);
            colsPerRow = new int[size[0]][];
            for (int j = 0; j < size[0]; ++j) {
                colsPerRow[j] = colsAllowed;
            }
        }
        final com.zentaria.util.classes.ValueBounds guiBounds = paramSpec.getAnnotations().getBounds();
        final ParameterDisplay cache = this.view.getDataSet(paramName);
        final ValueAdapter converterProp = this.createUnitConverter(paramSpec, cache, model);
        // When only one entry can be edited, a lone MatrixEntryProperty is registered directly,
        // without the group or the summary.
        if (colsPerRow.length == 1 && colsPerRow[0].length == 1) {
            final AbstractWidgetProperty matrixProp = new MatrixEntryProperty(this.viewInfo, model, cache, fixedEntryNo, guiInfo, size, converterProp);
            this.applyEditInfo(matrixProp, guiInfo, guiBounds, cache, paramName, fixedEntryNo);
            matrixProp.annotate().editField(guiInfo).advanced(paramSpec.getAnnotations().getAdvancedType());
            props.registerProp(matrixProp);
            if (propNames != null) {
                propNames.add(matrixProp.getName());
            }
            return;
        }
        // The card stack holds two cards, keyed by the names of ApiRes.z and ApiRes.C. One holds
        // the single-entry editor and the other the full matrix.
        final MatrixGroup prop = new MatrixGroup(paramName, fixedEntryNo);
        prop.annotate().widget(WidgetType.CARD_STACK).advanced(paramSpec.getAnnotations().getAdvancedType());
        props.registerProp(prop);
        if (propNames != null) {
            propNames.add(prop.getName());
        }
        // The properties inside the cards never have their names added to propNames. Only the
        // group and the summary appear among the outer names.
        final AbstractWidgetProperty matrixDiagProp = new MatrixEntryProperty(this.viewInfo, model, cache, fixedEntryNo, guiInfo, size, converterProp);
        this.applyEditInfo(matrixDiagProp, guiInfo, guiBounds, cache, paramName, fixedEntryNo);
        matrixDiagProp.annotate().editField(guiInfo);
        prop.getPropSet(VariableDB.ApiRes.z.name()).registerProp(matrixDiagProp);
        final MatrixProperty fullMatrixProp = new MatrixProperty(this.viewInfo, model, cache, fixedEntryNo, guiInfo, size, rowsAllowed, colsPerRow, converterProp);
        this.applyEditInfo(fullMatrixProp, guiInfo, guiBounds, cache, paramName, fixedEntryNo);
        fullMatrixProp.annotate().widget(WidgetType.MATRIX);
        fullMatrixProp.annotate().editField(guiInfo);
        prop.getPropSet(VariableDB.ApiRes.C.name()).registerProp(fullMatrixProp);
        final IAnnotation.AdvancedType advanced = guiInfo.getAdvancedType();
        final EditFieldInfo.MatrixSymmetry forcedSym = guiInfo.getForcedSymmetry();
        // The summary is built from the group and the full matrix, and uses the advanced level and
        // forced symmetry from the edit info.
        final MatrixSummaryProperty matrixSumProp = new MatrixSummaryProperty(this.viewInfo, prop, fullMatrixProp, cache, fixedEntryNo, advanced, forcedSym);
        // The full matrix links to the summary by name. The summary is read-only, compact, has no
        // label, and is registered in the outer set after the group.
        fullMatrixProp.annotate().bindings().linkProperty(matrixSumProp.getName());
        matrixSumProp.annotate().readOnly().noLabel().compact();
        matrixSumProp.annotate().bindings();
        props.registerProp(matrixSumProp);
        if (propNames != null) {
            propNames.add(matrixSumProp.getName());
        }
    }
    
    /**
     * Used for parameters whose shape is {0,1}. The table has a single column backed by the
     * parameter's own data set.
     */
    private AbstractWidgetProperty createTableProp(final ParameterContainer model, final ParamSpec paramSpec, final String paramName, final int fixedEntryNo, final EditFieldInfo guiInfo) {
        final List<ParameterDisplay> cacheList = new ArrayList<ParameterDisplay>();
        cacheList.add(this.view.getDataSet(paramName));
        TableInfo tableAnn = paramSpec.getAnnotations().getTableInfo();
        if (tableAnn == null) {
            // Without a table annotation, a default is built: one column labelled with the
            // parameter description, a visible header, editable rows and a height of 150.
            tableAnn = new TableInfo(new String[] { paramSpec.getDescr() }).showHeader().editableRows().setHeight(150);
        }
        else {
            tableAnn.prepare();
        }
        tableAnn.setLabels(new SuffixedLabels(tableAnn.getColumnLabels(), cacheList));
        // The same one-element array goes to both the annotation and the TableProperty. It is true
        // only for boolean parameters, which get a checkbox column.
        final boolean[] useCheckbox = { false };
        if (paramSpec.isBoolean()) {
            useCheckbox[0] = true;
            tableAnn.setCheckboxColumns(useCheckbox);
        }
        else if (paramSpec.definesValidValues()) {
            // A parameter with a fixed set of valid values gets a single choice column whose
            // adapter is a ParamChoiceProperty.
            final boolean[] showInPlane = { true };
            final ValueAdapter paramChoiceAdapter = new ParamChoiceProperty(paramSpec, model);
            tableAnn.setChoiceColumns(showInPlane).setChoiceAdapters(new ValueAdapter[] { paramChoiceAdapter });
        }
        final TableProperty createdProp = new TableProperty(this.viewInfo, this.view, this.view.getParameterContainer(paramName), paramName, cacheList, useCheckbox, guiInfo);
        // The TableProperty becomes the table model only when the annotation does not already
        // supply one.
        if (!tableAnn.hasModel()) {
            tableAnn.setModel(createdProp);
        }
        createdProp.annotate().table(tableAnn);
        this.applyEditInfo(createdProp, guiInfo, paramSpec.getAnnotations().getBounds(), cacheList.get(0), paramName, fixedEntryNo);
        return createdProp;
    }
    
    /**
     * Without a data set, as for groups, the equation is a text property. Otherwise it is a string
     * property bound to the parameter's entry. Either way, the EquationAction gets the provider
     * and the parameter name.
     */
    private Property createEquationProp(final IApplEquationProvider equationProvider, final String paramName, final ParameterContainer model, final ParameterDisplay cache, final int fixedEntryNo, final EditFieldInfo guiInfo) {
        Property eqnProp;
        if (cache == null) {
            eqnProp = new TextProperty(paramName, "/equation", this.viewInfo, guiInfo);
        }
        else {
            eqnProp = new PlainStringProperty(this.viewInfo, model, cache, fixedEntryNo, guiInfo, "/equation");
        }
        eqnProp.annotate().widget(WidgetType.EQUATION).bindings().action(new EquationAction(equationProvider, this.viewInfo, paramName));
        return eqnProp;
    }
    
    /**
     * notDisplayed is true exactly when the caller had no data set. The property then just holds
     * the image file name. Otherwise ImageProvider supplies the value shown for the parameter.
     */
    private Property createImageProp(final String paramName, final String imageFile, final ParameterContainer model, final boolean notDisplayed, final int fixedEntryNo, final EditFieldInfo guiInfo) {
        Property imageProp;
        if (notDisplayed) {
            imageProp = new TextProperty(paramName, "/image", this.viewInfo, guiInfo, imageFile);
        }
        else {
            imageProp = new PlainStringProperty(this.viewInfo, model, new ImageProvider(this.view, paramName, imageFile), fixedEntryNo, guiInfo, "/image");
        }
        imageProp.annotate().widget(WidgetType.IMAGE);
        return imageProp;
    }
    
    /**
     * The physical dimension comes from the spec's physical quantity identifier. If there is none,
     * it comes from the unit by letting the converter parse "1[unit]", so a unit of m gives
     * "1[m]". With neither, no conversion adapter is used.
     */
    private ValueAdapter createUnitConverter(final ParamSpec paramSpec, final ParameterDisplay cache, final ParameterContainer model) {
        final IUnitConverter converter = this.view.getApi().getModelApplMode().getConverter();
        final PhysicalQuantityID pqID = paramSpec.getPhysicalIdentifier();
        int[] dimension = (pqID == null) ? null : pqID.dimension();
        if (dimension == null) {
            // The container is cast to ModelEntity to resolve the unit, so it must be one.
            final String defUnit = paramSpec.getUnit((ModelEntity)model);
            if (defUnit != null) {
                dimension = converter.getDimension("1[" + defUnit + "]", 0, new String[0]);
            }
        }
        return (dimension != null) ? (ValueAdapter)new UnitProperty(dimension, converter, this.view.getApi().getModelApplMode(), this.viewInfo, cache) : PropAdapters.none();
    }
    
    /**
     * Adjusts the shared edit info and bindings from the parameter's data set. The edit info is
     * changed in place, so the equation and image properties built after it for the same parameter
     * see the hidden description and symbol as well.
     */
    private void applyEditInfo(final AbstractWidgetProperty property, final EditFieldInfo guiInfo, final com.zentaria.util.classes.ValueBounds guiBounds, final ParameterDisplay cache, final String paramName, final int fixedEntryNo) {
        // Properties without a fixed entry read the description and symbol of entry 0.
        final int entryNo = Math.max(fixedEntryNo, 0);
        final BindingInfo vbAnn = property.annotate().bindings();
        final ParameterContainer model = this.view.getParameterContainer(paramName);
        // An empty description hides the description.
        if (cache.getDescription(model, entryNo).length() == 0) {
            guiInfo.hideDescription();
        }
        // A null symbol hides the symbol and also sets the binding width to 0. An empty symbol
        // only hides the symbol.
        if (cache.getSymbol(model, entryNo) == null) {
            guiInfo.hideSymbol();
            vbAnn.setWidth(0);
        }
        else if (cache.getSymbol(model, entryNo).length() == 0) {
            guiInfo.hideSymbol();
        }
        // A validation action is bound only when the edit info asks for validation.
        if (guiInfo.hasValidation()) {
            vbAnn.action(new ValidationAction(this.viewInfo, paramName, cache, entryNo));
        }
        // A non-editable field is read-only and gets no update action. An editable field gets one
        // only when its data set is updatable, and that action receives the original entry number,
        // which may be -1.
        if (!guiInfo.isEditable()) {
            property.annotate().readOnly();
        }
        else if (cache.isUpdatable()) {
            property.annotate().updateAction(new UpdateAction(model, cache, fixedEntryNo));
        }
        property.annotate().bounds(guiBounds);
    }
}
