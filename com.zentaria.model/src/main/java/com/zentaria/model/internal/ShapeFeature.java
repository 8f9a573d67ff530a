/*
 * Declares a shape feature whose settings are stored under string tags. The getString,
 * getStringArray and getInt readers match the three set overloads, and each set returns the
 * feature so that calls can be chained.
 */
package com.zentaria.model.internal;

public interface ShapeFeature extends ModelEntity, StudyContainer {
    int getNConstr();
    int getNFields();
    boolean isWellDefined();
    java.lang.String[] getFieldVars();
    java.lang.String shape();
    void createReset(com.zentaria.model.internal.ShapeFeature init, boolean oldReset);
    com.zentaria.model.internal.ShapeFeature set(java.lang.String tag, java.lang.String expr);
    com.zentaria.model.internal.ShapeFeature set(java.lang.String tag, java.lang.String[] expr);
    com.zentaria.model.internal.ShapeFeature set(java.lang.String tag, int expr);
    java.lang.String getString(java.lang.String tag);
    java.lang.String[] getStringArray(java.lang.String tag);
    int getInt(java.lang.String tag);
}
