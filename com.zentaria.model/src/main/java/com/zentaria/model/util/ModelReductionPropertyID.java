/*
 * Defines the model-reduction settings, each constant pairing a stored property key, a display
 * label, a value type and a default value. The getValid methods read a value from a PropFeature by
 * key and fall back to the constant's default when the key is absent. The getDefault methods
 * return the default alone, and createProperty builds a typed Property object for the constant.
 * Each accessor first checks the constant's type and throws UnsupportedOperationException when the
 * requested form does not fit. Several constants share one key in a STRING and a REFERENCE
 * variant, such as "unreducedModelStudy", so callers choose the variant by the kind of property
 * they need.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.ReferenceArrayPropCheck;
import com.zentaria.model.operations.ReferenceArrayProperty;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.nativeutil.properties.ArrayProperty;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.EmptyPropCheck;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.Property.PropertyType;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.TextProp;

public enum ModelReductionPropertyID {
	/**
	 * Defaults are autoboxed, so MODEL_REDUCTION_RTOL stores a Double 0.01 and the BOOLEAN
	 * constants store Boolean values; the casts in the accessors rely on each default's runtime
	 * class matching its declared type.
	 */
	MODEL_REDUCTION_METHOD("reducedModelType", "Model_reduction_method", PropertyType.CHOICE, "modal"), MODEL_REDUCTION_TLIST("tlist", "Times", PropertyType.TEXT, "range(0,0.1,1)"),
    MODEL_REDUCTION_PLIST("plist", "Frequencies", PropertyType.TEXT, ""), MODEL_REDUCTION_RTOL("rtol", "Relative_tolerance_for_adaptation", PropertyType.DOUBLE, 0.01), QOI_NAME("qoiname", "Variable", PropertyType.STRING_ARRAY, ""), QOI_EXPR("qoiexpr", "Expression", PropertyType.STRING_ARRAY, ""), QOI_DESCR("qoidescr", "Description", PropertyType.STRING_ARRAY, ""),
    PNAME("pname", "Parameter_name", PropertyType.STRING_ARRAY, ""), INITVAL("initval", "Value", PropertyType.STRING_ARRAY, ""), MORCONTROLHIDE("morcontrolhide", "#Hide_inputs", PropertyType.CHOICE, "off"), MOROUTPUTHIDE("moroutputhide", "#Hide_outputs", PropertyType.CHOICE, "off"),
    MODEL_ERROR_VARIABLE("awevar", "Variable", PropertyType.STRING_ARRAY, ""), MODEL_ERROR_EXPRESSION("awefunc", "Expression", PropertyType.STRING_ARRAY, ""), MODEL_ERROR_EXPRESSION_DESCR("awefuncdesc", "Description", PropertyType.STRING_ARRAY, ""),
    MODEL_ERROR_EXPRESSION_SCALE("awefuncscale", "Scale", PropertyType.STRING_ARRAY, "1"), MODEL_ERROR_EXPRESSION_USE("awefuncuse", "Use_for_adaptation", PropertyType.STRING_ARRAY, "on"), SYNCH_FREQUENCY_PROP("synchfreqprop", "Synchronize_with_defined_study_step", PropertyType.CHOICE, "yes"),
    SYNCH_TRANSIENT_PROP("synchtransientprop", "Synchronize_with_defined_study_step", PropertyType.CHOICE, "yes"), REDUCED_MODEL_RECONSTRUCTION("romReconstruct", "Ensure_reconstruction_capability", PropertyType.BOOLEAN, true),
    REDUCED_MODEL_SIMULATION_TRANSIENT("romSolveTransient", "Reduced_model_simulation", PropertyType.CHOICE, "off"), REDUCED_MODEL_SIMULATION_FREQUENCY("romSolveFrequency", "Reduced_model_simulation", PropertyType.CHOICE, "off"),
    /**
     * The paired constants share a key and differ in type: the STRING variant reads as plain text,
     * and the REFERENCE variant builds a ReferenceProperty in createProperty. That builder ignores
     * the default, which is still returned by getValidString when the key is absent.
     */
    UNREDUCED_MODEL_STUDY_NONE("unreducedModelStudy", "Unreduced_model_study", PropertyType.STRING, "none"), UNREDUCED_MODEL_STUDY("unreducedModelStudy", "Unreduced_model_study", PropertyType.REFERENCE, "none"),
    UNREDUCED_MODEL_STEP_NONE("unreducedModelStep", "Defined_by_study_step", PropertyType.STRING, "none"), UNREDUCED_MODEL_STEP("unreducedModelStep", "Defined_by_study_step", PropertyType.REFERENCE, "none"),
    TRAINING_STUDY_NONE("trainingStudy", "Training_study", PropertyType.STRING, "none"), TRAINING_STUDY("trainingStudy", "Training_study", PropertyType.REFERENCE, "auto"), TRAINING_STEP_AUTO("trainingStep", "Defined_by_study_step", PropertyType.STRING, "auto"),
    TRAINING_STEP("trainingStep", "Defined_by_study_step", PropertyType.REFERENCE, "none"), TRAINING_STUDY_RECOMPUTE("trainingRecompute", "Compute", PropertyType.STRING, "initially"),
    UNREDUCED_MODEL_STUDY_AWE_NONE("unreducedModelStudyAWE", "Unreduced_model_study", PropertyType.STRING, "none"), UNREDUCED_MODEL_STUDY_AWE("unreducedModelStudyAWE", "Unreduced_model_study", PropertyType.REFERENCE, "none"),
    UNREDUCED_MODEL_STEP_AWE_NONE("unreducedModelStepAWE", "Defined_by_study_step", PropertyType.STRING, "none"), UNREDUCED_MODEL_STEP_AWE("unreducedModelStepAWE", "Defined_by_study_step", PropertyType.REFERENCE, "none"),
    SYNCH_STEP_NONE("studystep", "#Hidden synch study", PropertyType.STRING, "none"), SYNCH_STEP("studystep", "#Hidden synch study", PropertyType.REFERENCE, "none"),
    REDUCED_MODEL_MATRIX_OUTPUT("soltypemat", "Store_reduced_matrices", PropertyType.BOOLEAN, false), MORRWSHIDE("outputhide", "#Hide_rws", PropertyType.CHOICE, "off"),
    /**
     * These defaults are String arrays rather than Strings, so createProperty passes "" as their
     * array default instead of a text value such as the "1" or "on" used by other STRING_ARRAY
     * constants.
     */
    USE_INPUT("useInput", "Use", PropertyType.STRING_ARRAY, new String[0]), TRAINING_EXPRESSION("trainingExpression", "Training_expression", PropertyType.STRING_ARRAY, new String[0]), INPUT_NAME("inputName", "Reduced_model_input", PropertyType.STRING_ARRAY, new String[0]);

    /**
     * Set once by the constructor; the casts in the accessors assume defaultValue holds the class
     * that matches type.
     */
    private PropertyType type;
    private String name;
    private String description;
    private Object defaultValue;

    private ModelReductionPropertyID(String name, String description, Property.PropertyType type, Object defaultValue) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return this.name;
    }

    public String getDescr() {
        return this.description;
    }

    /**
     * Only STRING and CHOICE pass; REFERENCE and TEXT constants also hold String defaults but are
     * rejected here.
     */
    public String getDefaultString() {
        if (this.type != PropertyType.STRING && this.type != PropertyType.CHOICE) {
            throw new UnsupportedOperationException("Cannot convert property default to string");
        }
        return (String)this.defaultValue;
    }

    /**
     * The stored default is not consulted: MODEL_ERROR_EXPRESSION_SCALE, whose default is "1",
     * still yields a new array of length 0.
     */
    public String[] getDefaultStringArray() {
        if (this.type != PropertyType.STRING_ARRAY) {
            throw new UnsupportedOperationException("Cannot convert property default to string array");
        }
        return new String[0];
    }

    public int getDefaultInt() {
        if (this.type != PropertyType.INT) {
            throw new UnsupportedOperationException("Cannot convert property default to integer");
        }
        // Unboxing relies on an INT constant storing an Integer default.
        return (Integer)this.defaultValue;
    }

    public double getDefaultDouble() {
        if (this.type != PropertyType.DOUBLE) {
            throw new UnsupportedOperationException("Cannot convert property default to double");
        }
        return (Double)this.defaultValue;
    }

    public boolean getDefaultBoolean() {
        // Only BOOLEAN passes here, while getValidBoolean also accepts CHOICE.
        if (this.type != PropertyType.BOOLEAN) {
            throw new UnsupportedOperationException("Cannot convert property default to double");
        }
        return (Boolean)this.defaultValue;
    }

    /**
     * Also accepts REFERENCE, unlike getDefaultString. Example: TRAINING_STUDY absent from the
     * feature yields "auto", and TRAINING_STEP yields "none".
     */
    public String getValidString(PropFeature f) {
        if (this.type != PropertyType.STRING && this.type != PropertyType.CHOICE && this.type != PropertyType.REFERENCE) {
            throw new UnsupportedOperationException("Cannot convert property to string");
        }
        if (f.hasProperty(this.getName())) {
            return f.getString(this.getName());
        }
        return (String)this.defaultValue;
    }

    /**
     * STRING constants are wrapped, so a present value s reads as {s}. An absent key always yields
     * an empty array, not the default: UNREDUCED_MODEL_STUDY_NONE gives {} rather than {"none"}.
     */
    public String[] getValidStringArray(PropFeature f) {
        if (this.type != PropertyType.STRING_ARRAY && this.type != PropertyType.STRING) {
            throw new UnsupportedOperationException("Cannot convert property to string array");
        }
        if (f.hasProperty(this.getName())) {
            if (this.type == PropertyType.STRING_ARRAY) {
                return f.getStringArray(this.getName());
            }
            return new String[] { f.getString(this.getName()) };
        }
        return new String[0];
    }

    public int getValidInt(PropFeature f) {
        if (this.type != PropertyType.INT) {
            throw new UnsupportedOperationException("Cannot convert property to integer");
        }
        if (f.hasProperty(this.getName())) {
            return f.getInt(this.getName());
        }
        // Without a stored value, the Integer default is unboxed.
        return (Integer)this.defaultValue;
    }

    public double getValidDouble(PropFeature f) {
        if (this.type != PropertyType.DOUBLE) {
            throw new UnsupportedOperationException("Cannot convert property to double");
        }
        if (f.hasProperty(this.getName())) {
            return f.getDouble(this.getName());
        }
        // Example: MODEL_REDUCTION_RTOL absent from the feature returns 0.01.
        return (Double)this.defaultValue;
    }

    /**
     * CHOICE passes the type check here. If the property is absent, a CHOICE default, which is a
     * String, reads as true only when it is "on".
     */
    public boolean getValidBoolean(PropFeature f) {
        if (this.type != PropertyType.BOOLEAN && this.type != PropertyType.CHOICE) {
            throw new UnsupportedOperationException("Cannot convert property to double");
        }
        if (f.hasProperty(this.getName())) {
            // A present value is read through f.getBoolean for CHOICE constants as well as BOOLEAN
            // ones.
            return f.getBoolean(this.getName());
        }
        // Example: MORCONTROLHIDE has default "off" and returns false;
        // REDUCED_MODEL_RECONSTRUCTION returns its Boolean default, true.
        return this.type == PropertyType.CHOICE ? "on".equals(this.defaultValue) : (Boolean)this.defaultValue;
    }

    /**
     * Checks only whether the key exists, so constants that share a key, such as TRAINING_STUDY
     * and TRAINING_STUDY_NONE, both report true for the same feature.
     */
    public boolean isValid(PropFeature f) {
        return f.hasProperty(this.getName());
    }

    public Property createProperty() {
        // Uses the shared EmptyPropCheck instance as the check, so the result for REFERENCE
        // constants depends on that check passing the instanceof tests below.
        return createProperty(EmptyPropCheck.getInstance());
    }

    public Property createProperty(PropCheck check) {
        Property p = null;
        switch (this.type) {
            case CHOICE:
                // CHOICE values become a ConditionalChoiceProp seeded with the String default,
                // such as "off" or "yes".
                p = new ConditionalChoiceProp(this.name, this.description, (String)this.defaultValue, check);
                break;
            case DOUBLE:
                p = new DoubleProp(this.name, this.description, (Double)this.defaultValue, check);
                break;
            case BOOLEAN:
                // BooleanProp takes no check, so the given check is not applied to BOOLEAN
                // constants.
                p = new BooleanProp(this.name, this.description, (Boolean)this.defaultValue);
                break;
            case INT:
                p = new IntProp(this.name, this.description, (Integer)this.defaultValue, check);
                break;
            case STRING:
                p = new StringProp(this.name, this.description, (String)this.defaultValue, check);
                break;
            case STRING_ARRAY:
                // The initial value is always an empty array. A String default is passed as the
                // separate default text, and a String[] default, as in USE_INPUT, falls back to
                // "".
                p = new ArrayProperty(this.name, this.description, new String[0], this.defaultValue instanceof String ? (String)this.defaultValue : "", check);
                break;
            case TEXT:
                p = new TextProp(this.name, this.description, (String)this.defaultValue, check);
                break;
            case REFERENCE:
                // A reference property needs a ReferencePropCheck; any other check throws. The
                // constant's default is not passed to the property.
                if ((check instanceof ReferencePropCheck)) {
                    p = new ReferenceProperty(this.name, this.description, (ReferencePropCheck)check);
                } else {
                    throw new UnsupportedOperationException("Can only create a reference property with a reference prop check");
                }
                break;
            case REFERENCE_ARRAY:
                // Same rule for arrays: the check must be a ReferenceArrayPropCheck, or the call
                // throws.
                if ((check instanceof ReferenceArrayPropCheck)) {
                    p = new ReferenceArrayProperty(this.name, this.description, (ReferenceArrayPropCheck)check);
                } else {
                    throw new UnsupportedOperationException("Can only create a reference property with a reference prop check");
                }
                break;
            // Any PropertyType value not listed above reaches this branch and throws, naming the
            // type.
            default:
                throw new UnsupportedOperationException("Cannot create property of type " + this.type.name());
        }

        // p is never null here, because every case either assigns it or throws.
        return p;
    }
}
