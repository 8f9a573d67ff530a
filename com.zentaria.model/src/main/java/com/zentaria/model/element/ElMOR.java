/*
 * Turns a reduced model's specification into an element record. The private constructor registers
 * each field under a lowercase output key. The public constructor then fills those fields from the
 * model: the tag becomes the variable name and, with ".eval" appended, the evaluator name, and the
 * archive comes from the model itself. All other values come from lists in the model's element
 * map, looked up by the names of the Names constants. Solution tag and model type are required
 * single values; every other list may be absent, and orEmpty turns a missing list into nothing
 * added.
 */
package com.zentaria.model.element;

import com.zentaria.model.dbimodel.ReducedModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class ElMOR extends Element {

    /**
     * Constant names are used through name() as keys into the model's element map, so renaming a
     * constant changes which entry is read.
     */
    public enum Names {

        solTag,
        modelType,
        outputNames,
        outputExpressions,
        outputDofs,
        reconstructOn,
        modelControlNames,
        modelControlExprs,
        modelControlDerExprs,
        modelControl2ndDerExprs,
        modelMatrices,
        modelVectors,
        propertyNames,
        propertyValues,
        paramNames,
        paramExprs,
        archive;
    };
    private final ElemStringField varName = new ElemStringField();
    /**
     * Set to the model tag followed by ".eval"; a tag "rom1" gives "rom1.eval".
     */
    private final ElemStringField evalOp = new ElemStringField();
    private final ElemStringField fileName = new ElemStringField();

    private final ElemStringField solTag = new ElemStringField();
    private final ElemStringField modelType = new ElemStringField();
    private final ElemStringField archive = new ElemStringField();
    private final ElemArrayField outputNames = new ElemArrayField();
    private final ElemArrayField outputExpressions = new ElemArrayField();
    private final ElemArrayField outputDofs = new ElemArrayField();
    private final ElemArrayField reconstructOn = new ElemArrayField();
    private final ElemArrayField modelControlNames = new ElemArrayField();
    private final ElemArrayField modelControlExprs = new ElemArrayField();
    private final ElemArrayField modelControlDerExprs = new ElemArrayField();
    private final ElemArrayField modelControl2ndDerExprs = new ElemArrayField();
    private final ElemArrayField modelMatrices = new ElemArrayField();
    private final ElemArrayField modelVectors = new ElemArrayField();
    private final ElemArrayField internalsNames = new ElemArrayField();
    private final ElemArrayField stateNames = new ElemArrayField();
    private final ElemArrayField stateValues = new ElemArrayField();
    private final ElemArrayField propertyNames = new ElemArrayField();
    private final ElemArrayField propertyValues = new ElemArrayField();
    private final ElemArrayField paramNames = new ElemArrayField();
    private final ElemArrayField paramExprs = new ElemArrayField();

    /**
     * The output keys differ from the Names constants, for example "modelcontrolexpressions"
     * against modelControlExprs, so map keys and element keys must be changed separately.
     */
    private ElMOR() {
        super("elmor");

        // model variable name
        this.set("varname", this.varName);

        // evaluator operator
        this.set("evalop", this.evalOp);

        // reduced model file name
        this.set("filename", this.fileName);

        // Solution tag
        this.set("soltag", this.solTag);

        // Reduced model type
        this.set("modeltype", this.modelType);

        // Archive name for reduced model type
        this.set("archive", this.archive);

        // Model output names
        this.set("outputnames", this.outputNames);

        // Model output expressions
        this.set("outputexpressions", this.outputExpressions);

        // Model output dofs
        this.set("outputdofs", this.outputDofs);

        // Model reconstruction domains
        this.set("reconstructon", this.reconstructOn);

        // Model control parameters
        this.set("modelcontrolnames", this.modelControlNames);

        // Model control expressions
        this.set("modelcontrolexpressions", this.modelControlExprs);

        // Model control derivative expressions
        this.set("modelcontrolderivativeexpressions", this.modelControlDerExprs);

        // Model control second derivative expressions
        this.set("modelcontrol2ndderivativeexpressions", this.modelControl2ndDerExprs);

        // Source parameter names
        this.set("paramnames", this.paramNames);

        // Source parameter expressions
        this.set("paramexprs", this.paramExprs);

        // Model matrices
        this.set("matrices", this.modelMatrices);

        // Model vectors
        this.set("vectors", this.modelVectors);

        // State names
        this.set("statenames", this.stateNames);

        // State values
        this.set("statevalues", this.stateValues);

        // Property names
        this.set("propertynames", this.propertyNames);

        // Property values
        this.set("propertyvalues", this.propertyValues);

        // Internal names
        this.set("internalsnames", this.internalsNames);
    }

    /**
     * The element map must contain "solTag" and "modelType", each with at least one value, because
     * their first entries are read without a null check; only the first entry of each is used.
     */
    public ElMOR(ReducedModel mor) {
        this();

        String modelName = mor.tag();
        this.varName.setVal(modelName);
        // A null archive is stored as an empty string, so the field always holds a value.
        this.archive.setVal(mor.getArchive() == null ? "" : mor.getArchive());
        this.evalOp.setVal(modelName + ".eval");

        // Element values
        HashMap<String, ArrayList<String>> modelSpecs = mor.getElements();

        // Solution name
        this.solTag.setVal(modelSpecs.get(Names.solTag.name()).get(0));

        // Model type
        this.modelType.setVal(modelSpecs.get(Names.modelType.name()).get(0));

        // Model output names
        orEmpty(modelSpecs.get(Names.outputNames.name())).forEach(value -> {
            // Values are added in the list's iteration order, one string field per value; the same
            // holds for the lists below.
            this.outputNames.add(new ElemStringField(value));
        });

        // Model output expressions
        orEmpty(modelSpecs.get(Names.outputExpressions.name())).forEach(value -> {
            this.outputExpressions.add(new ElemStringField(value));
        });

        // Model output dofs
        orEmpty(modelSpecs.get(Names.outputDofs.name())).forEach(value -> {
            // Each outputDofs value is split on commas into its own array, so "1,2,5" becomes
            // three entries; String.split drops trailing empty parts, so "1,2," gives two.
            this.outputDofs.add(new ElemArrayField(value.split(",")));
        });

        // Model reconstruction domains
        orEmpty(modelSpecs.get(Names.reconstructOn.name())).forEach(value -> {
            this.reconstructOn.add(new ElemStringField(value));
        });

        // Model control names
        orEmpty(modelSpecs.get(Names.modelControlNames.name())).forEach(value -> {
            this.modelControlNames.add(new ElemStringField(value));
        });

        // Model control expressions
        orEmpty(modelSpecs.get(Names.modelControlExprs.name())).forEach(value -> {
            this.modelControlExprs.add(new ElemStringField(value));
        });

        // Model control derivative expressions
        orEmpty(modelSpecs.get(Names.modelControlDerExprs.name())).forEach(value -> {
            this.modelControlDerExprs.add(new ElemStringField(value));
        });

        // Model control second derivative expressions
        orEmpty(modelSpecs.get(Names.modelControl2ndDerExprs.name())).forEach(value -> {
            this.modelControl2ndDerExprs.add(new ElemStringField(value));
        });

        // Model matrices
        orEmpty(modelSpecs.get(Names.modelMatrices.name())).forEach(value -> {
            this.modelMatrices.add(new ElemStringField(value));
        });

        // Model vectors
        orEmpty(modelSpecs.get(Names.modelVectors.name())).forEach(value -> {
            this.modelVectors.add(new ElemStringField(value));
        });

        // Property names
        orEmpty(modelSpecs.get(Names.propertyNames.name())).forEach(value -> {
            this.propertyNames.add(new ElemStringField(value));
        });

        // Property values
        orEmpty(modelSpecs.get(Names.propertyValues.name())).forEach(value -> {
            this.propertyValues.add(new ElemStringField(value));
        });

        // Source parameter names
        orEmpty(modelSpecs.get(Names.paramNames.name())).forEach(value -> {
            this.paramNames.add(new ElemStringField(value));
        });

        // Source parameter expressions
        orEmpty(modelSpecs.get(Names.paramExprs.name())).forEach(value -> {
            this.paramExprs.add(new ElemStringField(value));
        });
    }

    /**
     * A missing key yields an immutable empty list, so the forEach that follows adds nothing
     * rather than failing.
     */
    private <T> Collection<T> orEmpty(Collection<T> collection) {
        return collection == null ? Collections.emptyList() : collection;
    }
}
