/*
 * Declares a shape entity that carries a selection, sits in a study container and owns a list of
 * shape features that can be looked up by tag. Its string properties come as getter and setter
 * pairs, and each setter returns the Shape so that calls can be chained.
 */
package com.zentaria.model.internal;

public interface Shape extends SelectionEntity, StudyContainer {
    com.zentaria.model.internal.ShapeFeatureList feature();
    java.lang.String frame();
    com.zentaria.model.internal.Shape frame(java.lang.String value);
    java.lang.String valuetype();
    com.zentaria.model.internal.Shape valuetype(java.lang.String value);
    com.zentaria.model.internal.ShapeFeature feature(java.lang.String tag);
    java.lang.String[] fieldVariable();
    java.lang.String elementSet();
    com.zentaria.model.internal.Shape elementSet(java.lang.String value);
    com.zentaria.model.internal.LocalSelection slits();
    void createReset(com.zentaria.model.internal.Shape init, boolean oldReset);
    java.lang.String timeDerivativeMultiplier();
    com.zentaria.model.internal.Shape timeDerivativeMultiplier(java.lang.String value);
    
    /**
     * Deprecated lowercase spelling beside fieldVariable(), with the same return type; the two
     * elementset forms below pair with elementSet() in the same way.
     */
    @Deprecated
    java.lang.String[] fieldvariable();

    @Deprecated
    java.lang.String elementset();

    @Deprecated
    com.zentaria.model.internal.Shape elementset(java.lang.String value);
}
