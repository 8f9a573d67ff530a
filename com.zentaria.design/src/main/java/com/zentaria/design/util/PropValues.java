/*
 * Collects the fixed option lists behind design-time property settings. Each nested enum pairs a
 * stored value string with a description key. Most of them build one DescribedValue.Lookup over
 * their own constants, and their static getValues, getDescrs and fromValue calls delegate to it.
 * keys and descrs read a fresh, ordered SDimType table so that their two arrays line up by index.
 * A few enums carry extra data: UserInputFrom filters its options by UserInputContext, and
 * MatrixSymmetry and VectorShowComponents map to PropAnnotationInfo edit-field settings.
 * ParameterSize reuses VariableSize's strings, so the two enums must change together.
 */
package com.zentaria.design.util;

import com.zentaria.applapi.util.design.DescribedValue;
import com.zentaria.design.util.operations.DesignParameterUtil;
import com.zentaria.design.util.operations.KeyValuePair;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.physics.MaterialDB;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds no instance state. Every member is a static field, a static method or a nested type
 * (nested enums and interfaces are implicitly static), so the class works only as a namespace.
 */
public class PropValues {

    /**
     * Each row starts with the string value of an IApplFeature.Type constant, followed by two more
     * strings: EXCLUSIVE goes with "on" and CONTRIBUTING with "off". The field is public, static
     * and not final, and Java arrays are mutable. Any edit made through this reference is
     * therefore seen by every other reader of it.
     */
    public static String[][] typeOptions = {
        {IApplFeature.Type.EXCLUSIVE.getValue(), "on", "on"},
        {IApplFeature.Type.CONTRIBUTING.getValue(), "off", "off"}
    };

    public interface ValueDescr extends DescribedValue {
    }
    
    /**
     * Returns the SDimType constant names in dimensionMap's insertion order: ZEROD, THREED, TWOD,
     * AXI2D, ONED, AXI1D. Index i here names the same type as index i of descrs(), because both
     * read a map filled in the same order.
     */
    public static String[] keys() {
        HashMap<String, String> map = dimensionMap();
        return map.keySet().toArray(new String[map.size()]);
    }
    
    /**
     * Returns getDescr() of the same six types, in the same order as keys(), so the two arrays can
     * be zipped into value and label lists. The map is rebuilt on every call, so each call returns
     * a new array.
     */
    public static String[] descrs() {
        HashMap<String, String> map = dimensionMap();
        return map.values().toArray(new String[map.size()]);
    }
    
    /**
     * Builds the name-to-description table anew on every call. The declared type is HashMap, but
     * the instance is a LinkedHashMap, and that is what keeps the insertion order. A plain HashMap
     * would give keys() and descrs() an order not tied to the array below.
     */
    private static HashMap<String, String> dimensionMap() {
        // The order of this array is the order every caller of keys() and descrs() sees.
        // Reordering it reorders both results together.
        SDimType[] possibleSDimTypes = {SDimType.ZEROD,  SDimType.THREED, 
                SDimType.TWOD, SDimType.AXI2D, SDimType.ONED, SDimType.AXI1D};
        HashMap<String, String> map = new LinkedHashMap<>();
        for (SDimType type : possibleSDimTypes) {
            // Keys are enum constant names, so duplicate keys can only come from listing a type
            // twice. In a LinkedHashMap that would keep the first position and only overwrite the
            // description.
            map.put(type.name(), type.getDescr());
        }
        return map;
    }

    /**
     * Options for where a selection comes from. Unlike most enums here, it exposes fromValue but
     * no getValues or getDescrs.
     */
    public static enum SelectionDeclarations implements ValueDescr {

        Inherit("inherit", "From_parent"),
        Global("global", "Global"),
        Interface("interface", "From_physics_interface"),
        Source("source", "Source"),
        Destination("destination", "Destination"),
        Operation("operation", "Operation"),
        Component("component", "Component_link");
        /**
         * value is the key callers pass to fromValue, and descr is the description key. Both are
         * assigned once in the constructor and never again, though neither is declared final. The
         * same two-field pattern repeats in the enums below.
         */
        private String value;
        private String descr;
        /**
         * An enum's static fields are initialized only after all its constants are constructed.
         * This Lookup is therefore built with every constant already present, and the constructor
         * cannot read it. The same holds for each lookup field below.
         */
        private static DescribedValue.Lookup<SelectionDeclarations> lookup = new DescribedValue.Lookup<SelectionDeclarations>(SelectionDeclarations.class);

        /**
         * Runs once per constant during class initialization. It stores its arguments without
         * checks, so a null would only surface when getValue or getDescr is used.
         */
        private SelectionDeclarations(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        /**
         * Delegates to the shared Lookup. What comes back for an unknown or null string is decided
         * by DescribedValue.Lookup, not here.
         */
        public static SelectionDeclarations fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * Header modes for a table. Strings must match the declared values exactly, not the constant
     * names: Descr, Manual and None are tied to "decsr", "manual" and "none".
     */
    public static enum TableHeaders implements ValueDescr {

        Descr("decsr", "Use_user_input_descriptions"),
        Manual("manual", "Specify"),
        None("none", "No_headers");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<TableHeaders> lookup = new DescribedValue.Lookup<TableHeaders>(TableHeaders.class);

        private TableHeaders(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        /**
         * Delegates to the same Lookup that getDescrs reads, so any ordering the Lookup applies is
         * shared by both lists.
         */
        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static TableHeaders fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * Kinds of input whose state can activate a hidden group. The stored strings are the lowercase
     * forms "boolean", "list" and "table".
     */
    public static enum ActivatingHiddenGroup implements ValueDescr {

        Boolean("boolean", "Boolean"),
        List("list", "List"),
        Table("table", "Table");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<ActivatingHiddenGroup> lookup = new DescribedValue.Lookup<ActivatingHiddenGroup>(ActivatingHiddenGroup.class);

        private ActivatingHiddenGroup(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static ActivatingHiddenGroup fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * The two states a Boolean input can be tested against. The stored value for NotSelected is
     * the camel-case "notSelected", which is the form fromValue needs.
     */
    public static enum ActivatingBoolean implements ValueDescr {

        Selected("selected", "Selected"),
        NotSelected("notSelected", "Not_selected");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<ActivatingBoolean> lookup = new DescribedValue.Lookup<ActivatingBoolean>(ActivatingBoolean.class);

        private ActivatingBoolean(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static ActivatingBoolean fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * Whether a setting follows its parent or is overridden. The stored values "fromInterface" and
     * "customized" differ from the constant names Inherit and Custom.
     */
    public static enum InheritCustomValue implements ValueDescr {

        Inherit("fromInterface", "Same_as_parent"),
        Custom("customized", "Customized");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<InheritCustomValue> lookup = new DescribedValue.Lookup<>(InheritCustomValue.class);

        private InheritCustomValue(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static InheritCustomValue fromValue(String value) {
            return lookup.fromValue(value);
        }

        /**
         * Builds a new KeyValuePair on each call, with the stored value as the key and the
         * description key as the second element. No instance is cached, so two calls give two
         * distinct objects. BaseVectorSystems and SelectionOperations follow the same pattern.
         */
        public KeyValuePair toOperation() {
            return new KeyValuePair(value, descr);
        }
    }

    /**
     * Offers getValues and getDescrs but no fromValue. Turning a stored "auto" or "custom" back
     * into a constant has to go through values() and getValue().
     */
    public static enum AutoCustomValue implements ValueDescr {

        Automatic("auto", "Automatic"),
        Custom("custom", "Customized");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<AutoCustomValue> lookup = new DescribedValue.Lookup<AutoCustomValue>(AutoCustomValue.class);

        private AutoCustomValue(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }
    }
    
    /**
     * Which boundaries next to a selection to take. Up and Down narrow the exterior set by which
     * side of the boundary lies in the selection, per their description keys.
     */
    public static enum AdjacentBoundaries implements ValueDescr {

        All("all", "All_adjacent_boundaries"),
        Exterior("exterior", "Exterior_boundaries_to_the_selection"),
        Interior("interior", "Interior_boundaries_to_the_selection"),
        Up("up", "Exterior_boundaries_whose_up_side_is_in_the_selection"),
        Down("down", "Exterior_boundaries_whose_down_side_is_in_the_selection");

        private String value;
        private String descr;
        private static DescribedValue.Lookup<AdjacentBoundaries> lookup = new DescribedValue.Lookup<>(AdjacentBoundaries.class);

        private AdjacentBoundaries(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static AdjacentBoundaries fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * Two ways to choose a constraint shape, with no fromValue. The constant field has the same
     * value string as FieldID.field, but each enum has its own Lookup, so the strings never meet.
     */
    public static enum ConstraintShape implements ValueDescr {

        useShape("useShape", "Use_specific_shape"),
        field("field", "Same_as_dependent_variable");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<ConstraintShape> lookup = new DescribedValue.Lookup<>(ConstraintShape.class);

        private ConstraintShape(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }
    }

    /**
     * Field identification modes. The constant names are lowercase, matching their value strings,
     * and there is no fromValue.
     */
    public static enum FieldID implements ValueDescr {

        field("field", "Use_physical_quantity"),
        customField("customField", "Use_physical_quantity_+_tag");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<FieldID> lookup = new DescribedValue.Lookup<>(FieldID.class);

        private FieldID(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }
    }

    /**
     * Widens VariableSize's options with BOOLEAN first and SIZABLE between MATRIX and CUSTOM.
     * SCALAR, VECTOR, MATRIX and CUSTOM copy VariableSize's value and descr, so the stored string
     * "vector" means the same under both enums. Editing a VariableSize string silently edits the
     * matching constant here.
     */
    public static enum ParameterSize implements ValueDescr {

        BOOLEAN("boolean", "Boolean"),
        /**
         * Reading VariableSize here makes that enum initialize during ParameterSize's
         * initialization. VariableSize never refers back to ParameterSize, so no initialization
         * cycle forms.
         */
        SCALAR(VariableSize.SCALAR.getValue(), VariableSize.SCALAR.getDescr()),
        VECTOR(VariableSize.VECTOR.getValue(), VariableSize.VECTOR.getDescr()),
        MATRIX(VariableSize.MATRIX.getValue(), VariableSize.MATRIX.getDescr()),
        SIZABLE("sizable", "Sizable"),
        CUSTOM(VariableSize.CUSTOM.getValue(), VariableSize.CUSTOM.getDescr());
        /**
         * These two fields are package-private and not final, so code in this package can read
         * them directly. The getters below return them.
         */
        String value;
        String description;
        private static DescribedValue.Lookup<ParameterSize> lookup = new DescribedValue.Lookup<>(ParameterSize.class);

        private ParameterSize(String value, String description) {
            this.value = value;
            this.description = description;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return description;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static ParameterSize fromValue(String value) {
            return lookup.fromValue(value);
        }

        /**
         * Walks values() in declaration order and keeps constants placed after SCALAR. With the
         * current order this gives "vector", "matrix", "sizable" and "custom", leaving out BOOLEAN
         * and SCALAR.
         */
        public static String[] nonScalarValues() {
            ParameterSize[] sizes = values();
            List<String> descrList = new ArrayList<String>();
            for (int i = 0; i < sizes.length; i++) {
                if (sizes[i].isNonScalar()) {
                    descrList.add(sizes[i].getValue());
                }
            }
            return descrList.toArray(new String[descrList.size()]);
        }

        /**
         * Uses the same filter and order as nonScalarValues but collects descriptions, so index i
         * of each result names the same constant: Vector_(3x1), Matrix_(3x3), Sizable, Custom.
         */
        public static String[] nonScalarDescrs() {
            ParameterSize[] sizes = values();
            List<String> descrList = new ArrayList<String>();
            for (int i = 0; i < sizes.length; i++) {
                if (sizes[i].isNonScalar()) {
                    descrList.add(sizes[i].getDescr());
                }
            }
            return descrList.toArray(new String[descrList.size()]);
        }

        /**
         * Decides by declaration position rather than by a flag: any constant declared after
         * SCALAR counts as non-scalar. Moving BOOLEAN below SCALAR, or appending a new constant,
         * changes both lists above.
         */
        private boolean isNonScalar() {
            if (ordinal() > SCALAR.ordinal()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Whether a user input is identified by reference or by name. fromValue accepts "reference" or
     * "name".
     */
    public static enum SpecifyUserInput implements ValueDescr {

        ByReference("reference", "By_reference"),
        ByName("name", "By_name");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<SpecifyUserInput> lookup = new DescribedValue.Lookup<SpecifyUserInput>(SpecifyUserInput.class);

        private SpecifyUserInput(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static SpecifyUserInput fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * Sources a user input can be read from, each tagged with the UserInputContext values where it
     * is offered. Values repeat: ThisContext, ThisProperty and ThisFeature all store "this", and
     * AnotherProperty and Property both store "property". A value alone therefore does not pick
     * out one constant; the context decides which description goes with it.
     */
    public static enum UserInputFrom implements ValueDescr {

        /**
         * Within any one context listed below, at most one "this" constant and one "property"
         * constant appear, so the values returned by valuesFor are distinct per context. For
         * example, SUBFEATURE_DEFINITION gets ThisFeature, ParentFeature and Property, which gives
         * "this", "parent" and "property".
         */
        ThisContext("this", "Containing_feature_or_property",
            DesignParameterUtil.UserInputContext.COMPONENT, DesignParameterUtil.UserInputContext.LICENSE),
        ThisProperty("this", "This_property",
            DesignParameterUtil.UserInputContext.PROPERTY_DEFINITION, DesignParameterUtil.UserInputContext.PROPERTY),
        ThisFeature("this", "This_feature",
            DesignParameterUtil.UserInputContext.FEATURE_DEFINITION, DesignParameterUtil.UserInputContext.SUBFEATURE_DEFINITION,
            DesignParameterUtil.UserInputContext.FEATURE, DesignParameterUtil.UserInputContext.SUBFEATURE),
        ParentFeature("parent", "Parent_feature",
            DesignParameterUtil.UserInputContext.SUBFEATURE_DEFINITION, DesignParameterUtil.UserInputContext.SUBFEATURE),
        AnotherProperty("property", "Another_property",
            DesignParameterUtil.UserInputContext.COMPONENT, DesignParameterUtil.UserInputContext.PROPERTY_DEFINITION,
            DesignParameterUtil.UserInputContext.PROPERTY, DesignParameterUtil.UserInputContext.LICENSE),
        Property("property", "Property",
            DesignParameterUtil.UserInputContext.FEATURE_DEFINITION, DesignParameterUtil.UserInputContext.SUBFEATURE_DEFINITION,
            DesignParameterUtil.UserInputContext.FEATURE, DesignParameterUtil.UserInputContext.SUBFEATURE,
            DesignParameterUtil.UserInputContext.INTERFACE);
        private String value;
        private String descr;
        /**
         * Holds the constructor's varargs array as given. It is read only by valuesFor and
         * descrsFor and is never returned to callers.
         */
        private final DesignParameterUtil.UserInputContext[] context;
        /**
         * Indexes constants whose value strings collide. Which of the duplicates fromValue hands
         * back is left to DescribedValue.Lookup.
         */
        private static DescribedValue.Lookup<UserInputFrom> lookup = new DescribedValue.Lookup<UserInputFrom>(UserInputFrom.class);

        private UserInputFrom(String value, String descr, DesignParameterUtil.UserInputContext... context) {
            this.value = value;
            this.descr = descr;
            this.context = context;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        /**
         * Keeps declaration order. For COMPONENT this gives "this" and "property" (ThisContext,
         * AnotherProperty); for INTERFACE it gives only "property". A context that no constant
         * lists yields an empty array.
         */
        public static String[] valuesFor(DesignParameterUtil.UserInputContext ctx) {
            List<String> ret = new ArrayList<>();
            for (UserInputFrom userinput : UserInputFrom.values()) {
                if (ArrayUtil.contains(userinput.context, ctx)) {
                    ret.add(userinput.getValue());
                }
            }
            return ret.toArray(new String[ret.size()]);
        }

        /**
         * Uses the same filter and order as valuesFor, so the two arrays align by index. For
         * COMPONENT this gives Containing_feature_or_property and Another_property.
         */
        public static String[] descrsFor(DesignParameterUtil.UserInputContext ctx) {
            List<String> ret = new ArrayList<>();
            for (UserInputFrom userinput : UserInputFrom.values()) {
                if (ArrayUtil.contains(userinput.context, ctx)) {
                    ret.add(userinput.getDescr());
                }
            }
            return ret.toArray(new String[ret.size()]);
        }

        /**
         * Takes no context, so for "this" or "property" the result cannot follow the caller's
         * context. To keep the context, pair valuesFor and descrsFor by index instead.
         */
        public static UserInputFrom fromValue(String from) {
            return lookup.fromValue(from);
        }

        /**
         * Returns the first element of valuesFor. Because the three This* constants come first,
         * this is "this" whenever one of them lists the context: for example "this" for FEATURE,
         * but "property" for INTERFACE. For a context no constant lists, the array is empty and
         * the index throws ArrayIndexOutOfBoundsException.
         */
        public static String firstValueFor(DesignParameterUtil.UserInputContext ctx) {
            return valuesFor(ctx)[0];
        }
    }

    /**
     * Whether a scalar input takes any value ("free") or one from a list ("validValues").
     */
    public static enum ScalarValueType implements ValueDescr {

        Free("free", "Any"),
        ValidValues("validValues", "From_list");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<ScalarValueType> lookup = new DescribedValue.Lookup<ScalarValueType>(ScalarValueType.class);

        private ScalarValueType(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static ScalarValueType fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * How a use condition is combined: stated explicitly, or joined with and/or. fromValue accepts
     * "explicit", "and" or "or".
     */
    public static enum UseConditionType implements ValueDescr {

        Explicit("explicit", "Explicit"),
        And("and", "And_condition"),
        Or("or", "Or_condition");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<UseConditionType> lookup = new DescribedValue.Lookup<UseConditionType>(UseConditionType.class);

        private UseConditionType(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static UseConditionType fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * Selection levels from the whole model down to single points. toDimension turns a level into
     * an entity dimension.
     */
    public static enum DomainLevel implements ValueDescr {

        GLOBAL("global", "Global"),
        DOMAIN("domain", "Domain"),
        BOUNDARY("boundary", "Boundary"),
        EDGE("edge", "Edge"),
        POINT("point", "Point");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<DomainLevel> lookup = new DescribedValue.Lookup<>(DomainLevel.class);

        private DomainLevel(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static DomainLevel fromValue(String value) {
            return lookup.fromValue(value);
        }

        // Entity dimension of this level in a geometry of dimension baseDim; -1 for global
        public int toDimension(int baseDim) {
            // For a 3D geometry (baseDim 3): DOMAIN gives 3, BOUNDARY 2, EDGE 1, POINT 0 and
            // GLOBAL -1. EDGE and POINT are fixed, so with baseDim 2 BOUNDARY and EDGE both give
            // 1. baseDim is not checked: BOUNDARY with baseDim 0 gives -1, the same number as
            // GLOBAL.
            switch (this) {
                case DOMAIN:
                    return baseDim;
                case BOUNDARY:
                    return baseDim - 1;
                case EDGE:
                    return 1;
                case POINT:
                    return 0;
                // Only GLOBAL reaches this branch today. A constant added later would also land
                // here and get -1 unless it gets its own case.
                default:
                    return -1;
            }
        }
    }

    /**
     * Coordinate systems a base vector can be given in. Like SelectionOperations, it also turns
     * each option into a KeyValuePair through toOperation.
     */
    public static enum BaseVectorSystems implements ValueDescr {

        Global("global", "Same_as_parent"),
        Local("local", "Selected_input_coordinate_system"),
        Spatial("spatial", "Spatial_coordinate_system"),
        Material("material", "Material_coordinate_system"),
        Mesh("mesh", "Mesh_coordinate_system"),
        NDim("nDim", "Non_transforming_system");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<BaseVectorSystems> lookup = new DescribedValue.Lookup<BaseVectorSystems>(BaseVectorSystems.class);

        private BaseVectorSystems(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static BaseVectorSystems fromValue(String value) {
            return lookup.fromValue(value);
        }

        /**
         * Returns a fresh pair of stored value and description key on each call, for example
         * ("local", "Selected_input_coordinate_system") for Local.
         */
        public KeyValuePair toOperation() {
            return new KeyValuePair(value, descr);
        }
    }

    /**
     * Set operations for combining selections. Each operation is stored under its lowercase name
     * and can also be produced as a KeyValuePair.
     */
    public static enum SelectionOperations implements ValueDescr {

        Union("union", "Union"),
        Intersection("intersection", "Intersection"),
        Difference("difference", "Difference"),
        Complement("complement", "Complement");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<SelectionOperations> lookup = new DescribedValue.Lookup<SelectionOperations>(SelectionOperations.class);

        private SelectionOperations(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static SelectionOperations fromValue(String value) {
            return lookup.fromValue(value);
        }

        /**
         * Returns a fresh pair on each call, for example ("difference", "Difference").
         */
        public KeyValuePair toOperation() {
            return new KeyValuePair(value, descr);
        }
    }

    /**
     * Supplies the strings that ParameterSize copies for SCALAR, VECTOR, MATRIX and CUSTOM.
     * Changing a value or descr here changes the matching ParameterSize constant as well. It has
     * no fromValue.
     */
    public static enum VariableSize implements ValueDescr {

        SCALAR("scalar", "Scalar"),
        VECTOR("vector", "Vector_(3x1)"),
        MATRIX("matrix", "Matrix_(3x3)"),
        CUSTOM("custom", "Custom");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<VariableSize> lookup = new DescribedValue.Lookup<VariableSize>(VariableSize.class);

        private VariableSize(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }
    }
    
    /**
     * Where an override rule comes from. The values "builtIn", "local" and "external" also appear
     * in MaterialParamSource, but each enum has its own Lookup, so the same string resolves within
     * whichever enum is asked.
     */
    public static enum OverrideRuleSource implements ValueDescr {

        BUILT_IN("builtIn", "Built_in"), LOCAL("local",
            "Locally_defined"), EXTERNAL("external",
                "Imported_from_external_resource");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<OverrideRuleSource> lookup = new DescribedValue.Lookup<OverrideRuleSource>(
            OverrideRuleSource.class);

        private OverrideRuleSource(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static OverrideRuleSource fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * Component types for a variable. NOT_SUPPORTED comes first, and the other values carry a
     * "Type" suffix, so "scalarType" never equals VariableSize's "scalar".
     */
    public static enum VariableComponentTypes implements ValueDescr {

        NOT_SUPPORTED("notSupported", "Component_settings_not_supported_for_the_specified_size"),
        SCALAR("scalarType", "Scalar"),
        VECTOR("vectorType", "Vector"),
        MATRIX("matrixType", "Matrix"),
        CUSTOM("customType", "Custom");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<VariableComponentTypes> lookup = new DescribedValue.Lookup<VariableComponentTypes>(VariableComponentTypes.class);

        private VariableComponentTypes(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static VariableComponentTypes fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    public static enum VarCompSpecTypes implements ValueDescr {

        COORD("coordinates", "Appending_coordinates_to_the_name"),
        IND("indices", "Appending_indices_to_the_name"),
        CUSTOM("custom", "Specifying_a_template"),
        COMPONENT("component", "Specifying_each_component_separately");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<VarCompSpecTypes> lookup = new DescribedValue.Lookup<VarCompSpecTypes>(VarCompSpecTypes.class);

        private VarCompSpecTypes(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        public String getValue() {
            return value;
        }

        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static VarCompSpecTypes fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * Condition kinds tested on a user input: whether it is active, or whether it holds one of
     * certain values.
     */
    public static enum UserInputCondition implements ValueDescr {

        IsActive("active", "User_input_is_active"),
        Value("value", "User_input_has_any_of_certain_values");

        private String value;
        private String descr;
        private static DescribedValue.Lookup<UserInputCondition> lookup = new DescribedValue.Lookup<UserInputCondition>(UserInputCondition.class);

        private UserInputCondition(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static UserInputCondition fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * Condition kinds for a solver setting, based on a feature or a property input. Only fromValue
     * is exposed.
     */
    public static enum SolverPropFeatCondition implements ValueDescr {

        FEATURE("feature", "Feature_is_active"),
        PROPERTY("property", "User_input_in_property");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<SolverPropFeatCondition> lookup = new DescribedValue.Lookup<SolverPropFeatCondition>(SolverPropFeatCondition.class);

        private SolverPropFeatCondition(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static SolverPropFeatCondition fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * Which plane components are set to zero. Code that needs the options as a list goes through
     * getLookup, since there is no getValues or getDescrs here.
     */
    public static enum ZeroOutValues implements ValueDescr {
        ZeroOutOfPlane("zeroOutOfPlane", "Zero_out-of-plane"),
        ZeroInPlane("zeroInPlane", "Zero_in-plane");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<ZeroOutValues> lookup = new DescribedValue.Lookup<ZeroOutValues>(ZeroOutValues.class);

        private ZeroOutValues(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static ZeroOutValues fromValue(String value) {
            return lookup.fromValue(value);
        }

        /**
         * Returns this enum's own static Lookup instance, not a copy, and as a raw type. Callers
         * lose the ZeroOutValues type argument and need a cast to get typed constants back.
         */
        public static DescribedValue.Lookup getLookup() {
            return lookup;
        }
    }

    /**
     * Ways an entry can be given: as an expression, a shape function, or from what is available.
     * There is no fromValue here.
     */
    public static enum ExprShape implements ValueDescr {

        Expression("expression", "Expression"),
        Shape("shape", "Shape_function"),
        Available("available", "Available");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<ExprShape> lookup = new DescribedValue.Lookup<ExprShape>(ExprShape.class);

        private ExprShape(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }
    }

    /**
     * What a selection passes on. The stored values are short forms: "adjdom" for AdjacentDomain
     * and "adjbnd" for AdjacentBoundary.
     */
    public static enum SelectionOutput implements ValueDescr {

        Selected("selected", "Selected_entities"),
        AdjacentDomain("adjdom", "Adjacent_domains"),
        AdjacentBoundary("adjbnd", "Adjacent_boundaries");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<SelectionOutput> lookup = new DescribedValue.Lookup<SelectionOutput>(SelectionOutput.class);

        private SelectionOutput(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static SelectionOutput fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * Which matrix components to show. Unlike VectorShowComponents, it has no out-of-plane option.
     */
    public static enum MatrixShowComponents implements ValueDescr {

        All("all", "All"),
        InPlane("inPlane", "In_plane");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<MatrixShowComponents> lookup = new DescribedValue.Lookup<MatrixShowComponents>(MatrixShowComponents.class);

        private MatrixShowComponents(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static MatrixShowComponents fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * Each constant also carries the matching PropAnnotationInfo.EditFieldInfo.MatrixSymmetry. For
     * a known value, fromValue(v).getSymmetry() turns a stored string into the edit-field setting.
     */
    public static enum MatrixSymmetry implements ValueDescr {
        Diagonal("diagonal", "Diagonal", PropAnnotationInfo.EditFieldInfo.MatrixSymmetry.DIAGONAL),
        Symmetric("symmetric", "Symmetric", PropAnnotationInfo.EditFieldInfo.MatrixSymmetry.SYMMETRIC),
        Anisotropic("anisotropic", "Anisotropic", PropAnnotationInfo.EditFieldInfo.MatrixSymmetry.ANISOTROPIC);
        private String value;
        private String descr;
        /**
         * Final, unlike value and descr, and set from the third constructor argument. getSymmetry
         * returns it.
         */
        private final PropAnnotationInfo.EditFieldInfo.MatrixSymmetry symmetry;
        private static DescribedValue.Lookup<MatrixSymmetry> lookup = new DescribedValue.Lookup<MatrixSymmetry>(MatrixSymmetry.class);

        private MatrixSymmetry(String value, String descr, PropAnnotationInfo.EditFieldInfo.MatrixSymmetry symmetry) {
            this.value = value;
            this.descr = descr;
            this.symmetry = symmetry;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static MatrixSymmetry fromValue(String value) {
            return lookup.fromValue(value);
        }

        public PropAnnotationInfo.EditFieldInfo.MatrixSymmetry getSymmetry() {
            return this.symmetry;
        }
    }

    /**
     * Same pattern as MatrixSymmetry, but each constant maps to
     * PropAnnotationInfo.EditFieldInfo.VectorComps, which getVectorComps returns.
     */
    public static enum VectorShowComponents implements ValueDescr {
        All("all", "All", PropAnnotationInfo.EditFieldInfo.VectorComps.ALL),
        InPlane("inPlane", "In_plane", PropAnnotationInfo.EditFieldInfo.VectorComps.IN_PLANE),
        OutOfPlane("outOfPlane", "Out_of_plane", PropAnnotationInfo.EditFieldInfo.VectorComps.OUT_OF_PLANE);
        private String value;
        private String descr;
        private final PropAnnotationInfo.EditFieldInfo.VectorComps vectorComps;
        private static DescribedValue.Lookup<VectorShowComponents> lookup = new DescribedValue.Lookup<VectorShowComponents>(VectorShowComponents.class);

        private VectorShowComponents(String value, String descr, PropAnnotationInfo.EditFieldInfo.VectorComps vectorComps) {
            this.value = value;
            this.descr = descr;
            this.vectorComps = vectorComps;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }
        public PropAnnotationInfo.EditFieldInfo.VectorComps getVectorComps() {
            return this.vectorComps;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static VectorShowComponents fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * Layouts for grouped members. Card's stored value is "single", not "card", so string
     * comparisons must use getValue() rather than the constant name.
     */
    public static enum GUILayout implements ValueDescr {

        Card("single", "Group_members_below_each_other"),
        Stack("stack", "Group_members_placed_in_a_stack"),
        Array("array", "Create_a_widget_for_each_vector_component"),
        Radio("radio", "Radio_buttons_from_first_user_input_others_interleaved"),
        Table("table", "Group_members_define_columns_in_a_table"),
        Section("section", "Group_members_define_a_section");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<GUILayout> lookup = new DescribedValue.Lookup<GUILayout>(GUILayout.class);

        private GUILayout(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static GUILayout fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * Has no Lookup, so it has no getValues, getDescrs or fromValue. Callers work with values() or
     * the constants directly. Its two descriptions are the same keys used by
     * OverrideRuleSource.EXTERNAL and LOCAL.
     */
    public static enum PhysicalQuantitySource implements ValueDescr {

        IMPORTED("imported", "Imported_from_external_resource"),
        LOCAL("locally_defined", "Locally_defined");
        private String value;
        private String descr;

        private PhysicalQuantitySource(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }
    }

    /**
     * The sources a value is linked from besides the built-in ones; as PhysicalQuantitySource it has
     * no lookup.
     */
    public static enum LinkSource implements ValueDescr {

        /**
         * The only constant, so values() has length one.
         */
        USER_DEFINED("userDefined", "User_defined");
        private String value;
        private String descr;

        private LinkSource(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }
    }

    /**
     * Where a material parameter comes from. BASIC stores "custom", while the other three store
     * the same values as OverrideRuleSource.
     */
    public static enum MaterialParamSource implements ValueDescr {

        BASIC("custom", "Basic_material_property"),
        BUILT_IN("builtIn", "Built_in_predefined_material_property"),
        LOCAL("local", "Locally_defined_material_property"),
        EXTERNAL("external", "Imported_material_property_from_external_resources");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<MaterialParamSource> lookup = new DescribedValue.Lookup<MaterialParamSource>(MaterialParamSource.class);

        private MaterialParamSource(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static MaterialParamSource fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * Spatial and Material take their descriptions from MaterialDB.MatRes, so loading this enum
     * also initializes MatRes, and their text follows that class. There is no fromValue.
     */
    public static enum MaterialTypes implements ValueDescr {

        Selectable("selectable", "Selectable_by_user"),
        Spatial("spatial", MaterialDB.MatRes.nonSolid.descr()),
        Material("material", MaterialDB.MatRes.solid.descr());
        private String value;
        private String descr;
        private static DescribedValue.Lookup<MaterialTypes> lookup = new DescribedValue.Lookup<MaterialTypes>(MaterialTypes.class);

        private MaterialTypes(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }
    }

    /**
     * Single or double parameter level. As in ParameterSize, the fields are package-private and
     * not final.
     */
    public static enum ParameterLevel implements ValueDescr {

        SINGLE("single", "Single"),
        DOUBLE("double", "Double");
        String value;
        String descr;
        private static DescribedValue.Lookup<ParameterLevel> lookup = new DescribedValue.Lookup<ParameterLevel>(ParameterLevel.class);

        private ParameterLevel(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static ParameterLevel fromValue(String value) {
            return lookup.fromValue(value);
        }
    }

    /**
     * Widget kinds for annotating a hidden parameter. The values "vector", "matrix" and "custom"
     * equal VariableSize's strings, but each enum resolves them through its own Lookup.
     */
    public static enum HiddenParameterAnnotationGroup implements ValueDescr {

        Edit("edit", "Edit field"),
        ComboBox("combobox", "Combo box"),
        CheckBox("checkbox", "Check box"),
        Vector("vector", "Vector edit field"),
        Matrix("matrix", "Matrix edit field"),
        Table("table", "Table"),
        Custom("custom", "Custom size");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<HiddenParameterAnnotationGroup> lookup = new DescribedValue.Lookup<HiddenParameterAnnotationGroup>(HiddenParameterAnnotationGroup.class);

        private HiddenParameterAnnotationGroup(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        public static String[] getValues() {
            return lookup.getValues();
        }

        public static String[] getDescrs() {
            return lookup.getDescrs();
        }

        public static HiddenParameterAnnotationGroup fromValue(String value) {
            return lookup.fromValue(value);
        }
    }
    
    public static enum OnOff implements ValueDescr {

        /**
         * The value is BooleanProp.OnOff's constant name via name(), so it reads "on" or "off"
         * only while those constants keep those names. Renaming them there changes what this enum
         * stores and looks up.
         */
        On(BooleanProp.OnOff.on.name(), "On"),
        Off(BooleanProp.OnOff.off.name(), "Off");
        private String value;
        private String descr;
        private static DescribedValue.Lookup<OnOff> lookup = new DescribedValue.Lookup<OnOff>(OnOff.class);

        private OnOff(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getDescr() {
            return descr;
        }

        /**
         * Returns the shared static Lookup, not a copy, as a raw type. Since OnOff has no
         * fromValue, getValues or getDescrs, this is the only route to the Lookup.
         */
        public static DescribedValue.Lookup getLookup() {
            return lookup;
        }
    }

}
