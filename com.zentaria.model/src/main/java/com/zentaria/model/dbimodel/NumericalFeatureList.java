/*
 * Declares the list of numerical features. create makes one feature of a given operation type, run
 * executes all of them, and insert copies features in from an mph file. create returns
 * NumericalFeature rather than T, so a caller wanting the implementation type must cast.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of numerical features")
public interface NumericalFeatureList<T extends NumericalFeature> extends IListMove, PropFeatureList<T> {
    @Override
    @PrimitiveModelEntity.MethodDoc(
            doc = "Create a numerical feature.",
            ret = "Created numerical feature.",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public NumericalFeature create(@PrimitiveModelEntity.ParamDoc(
            name = "tag",
            doc = "Feature tag."
    ) String tag, @PrimitiveModelEntity.ParamDoc(
            name = "oper",
            doc = "Type of feature."
    ) String oper);

    /**
     * Runs every feature in the list, whereas NumericalFeature.run computes a single one.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Executes all numerical features",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public void run();

    /**
     * The result is indexed by slot: [0] holds messages, [1] paths of inserted objects and [2]
     * paths of referenced objects, so r[1].length counts the inserted objects. The parameter named
     * materials holds numerical feature tags. password is varargs and may be left out.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Insert numerical features from an mph file into the numerical list of this model and returns the result of the operation as a double string array of length 3.<br>The first array contains the messages from insert, the second array contains paths to the inserted objects, and the third array contains paths to the inserted references. A pasted reference is an object that a inserted object refers to, and isn't necessarily contained by any of the inserted objects.",
            ret = "Results from the insert operation",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public String[][] insert(@PrimitiveModelEntity.ParamDoc(
            name = "filename",
            doc = "The file name"
    ) String filename, @PrimitiveModelEntity.ParamDoc(
            name = "materials",
            doc = "The tags of the numerical features to insert"
    ) String[] materials, @PrimitiveModelEntity.ParamDoc(
            name = "password",
            doc = "Optional password for opening the file"
    ) String... password);
}
