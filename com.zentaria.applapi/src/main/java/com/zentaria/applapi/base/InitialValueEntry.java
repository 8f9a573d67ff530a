package com.zentaria.applapi.base;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.PhysicsUtil;
import com.zentaria.applapi.VariableSink;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.internal.impl.ModelView;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.model.param.ApplSymbol;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.VectorSpec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The initial values of an interface's fields on entities of some dimensions: a parameter for the
 * value of each field the entry defines (defineVariables, through defineFieldVariables), and for
 * its time derivative where the entry uses one (usesInitTime); their defaults are the initial
 * values the entry gives (addInitialValues).
 */
public abstract class InitialValueEntry extends ApplFeature {

    /** The parameters the entry declares, by name: each field's value and its time derivative's. */
    protected final Map<String, ParamSpec> entries = new LinkedHashMap<String, ParamSpec>();

    protected InitialValueEntry(String name, String descr, String shortName, ApplMode mode) {
        super(name, descr, shortName, mode);
    }

    /** The entity dimensions the entry applies to, or null for those of its levels. */
    public int[] getDimensions(ApplMode mode, int sdim) {
        return null;
    }

    /** Defines the entry's fields (defineFieldVariables for each): every field of the interface. */
    public void defineVariables(VariableSink sink, ApplMode mode) {
        this.entries.clear();
        // the units of the interface's model: a model-API interface's db model, else the EMF model's view
        UnitConverter converter = new UnitConverter(mode.getDbModel() != null ? mode.getDbModel() : new ModelView(mode.getModel()),
                mode.getModelApplMode().model());
        for (String tag : mode.getFieldTags())
            defineFieldVariables(sink, mode, converter, tag);
    }

    /** Gives the initial values of the entry's fields (and time derivatives): zero unless a subclass gives others. */
    public void addInitialValues(VariableSink sink, ApplMode mode) {
    }

    /** Whether the entry gives the time derivatives' initial values too. */
    public boolean usesInitTime() {
        return false;
    }

    /** Adjusts the parameter of the quantity's field (which components it shows). */
    protected void configureSpec(IPhysicalQuantity quantity, ParamSpec spec) {
    }

    /** The name of the time derivative of the field's variable (ut for u). */
    public String getTimeDerivativeName(ApplMode mode, String name) {
        return name + "t";
    }

    /**
     * Declares the parameters of the field of the tag: its value, with the field's components and
     * quantity, and (where the entry uses the time) its time derivative, in the field's unit per
     * second; both start at zero.
     */
    protected void defineFieldVariables(VariableSink sink, ApplMode mode, UnitConverter converter, String fieldTag) {
        PhysicsField physicsField = mode.getPhysicsField(fieldTag);
        IApplField field = physicsField.getField();
        String name = physicsField.field();
        int n = physicsField.component().length;
        com.zentaria.model.applapi.IPhysicalQuantity quantity = field.getPhysicalQuantity();
        ParamSpec value = new VectorSpec(n, quantity);
        value.setSymbol(new ApplSymbol(name, false));
        value.setDescr(field.getFieldDescr());
        configureSpec(PhysicsUtil.quantityOf(quantity), value);
        this.entries.put(name, value);
        sink.setMatrix(name, zeros(n));
        if (!usesInitTime())
            return;
        String rate = getTimeDerivativeName(mode, name);
        ParamSpec derivative = new VectorSpec(n, field.getFieldDescr());
        Unit unit = converter.getFirstDerivedUnit(quantity.dimension(), quantity.fieldName());
        if (unit != null)
            derivative.setUnit(unit.symbol() + "/s");
        derivative.setSymbol(new ApplSymbol("\\frac{\\partial " + name + "}{\\partial t}", true));
        configureSpec(PhysicsUtil.quantityOf(quantity), derivative);
        this.entries.put(rate, derivative);
        sink.setMatrix(rate, zeros(n));
    }

    private static String[][] zeros(int n) {
        String[][] values = new String[n][1];
        for (String[] row : values)
            row[0] = "0";
        return values;
    }

    @Override
    public int[] getSupportedDims(ApplMode mode, int sdim) {
        return getDimensions(mode, sdim);
    }

    /** Declares the parameters of the entry's fields, with their zero defaults. */
    @Override
    public void registerResources(FeatureSetup setup, ApplMode mode) {
        Map<String, String[][]> defaults = new LinkedHashMap<String, String[][]>();
        defineVariables(sink(defaults), mode);
        for (Map.Entry<String, ParamSpec> entry : this.entries.entrySet())
            setup.addParam(entry.getKey(), entry.getValue());
        for (Map.Entry<String, String[][]> value : defaults.entrySet())
            setup.setDefaultValues(value.getKey(), value.getValue());
    }

    /** The entry's initial values are the defaults of its parameters. */
    @Override
    public void setDefaults(FeatureSetup setup, ApplMode mode) {
        Map<String, String[][]> values = new LinkedHashMap<String, String[][]>();
        addInitialValues(sink(values), mode);
        for (Map.Entry<String, String[][]> value : values.entrySet())
            setup.setDefaultValues(value.getKey(), value.getValue());
    }

    /** A sink that keeps each value as a matrix (a scalar as 1 by 1, a vector as a column). */
    private static VariableSink sink(final Map<String, String[][]> values) {
        return new VariableSink() {
            @Override
            public void setScalar(String name, String value) {
                values.put(name, new String[][] { { value } });
            }

            @Override
            public void setVector(String name, String[] value) {
                String[][] column = new String[value.length][];
                for (int i = 0; i < value.length; i++)
                    column[i] = new String[] { value[i] };
                values.put(name, column);
            }

            @Override
            public void setMatrix(String name, String[][] value) {
                values.put(name, value);
            }
        };
    }
}
