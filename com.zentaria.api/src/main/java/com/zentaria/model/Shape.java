/*
 * Shape entity with field variables, flux settings, a frame, an element set and a value type. Its
 * setters return Shape, so writes can be chained. It nests ShapeFeatures, exposes slits and an
 * XDLocalSelection, and sets domain flux from a String[][] together with a syntax string. The
 * lowercase forms elementset and fieldvariable are deprecated next to elementSet and
 * fieldVariable.
 */
package com.zentaria.model;

public interface Shape extends StudyContainer, SelectionEntity
{
    String[] fieldVariable();

    String upFlux();

    String downFlux();

    Shape frame(String frameName);

    String frame();

    String elementSet();

    boolean smoothBoundaryFlux();

    String valuetype();

    ShapeFeature create(String label, String shapeName);

    ShapeFeatureList feature();

    ShapeFeature feature(String label);

    @Deprecated
    Shape elementset(String elementSet);

    @Deprecated
    String[] fieldvariable();

    @Deprecated
    String elementset();

    Shape smoothBoundaryFlux(boolean val);

    Shape upFlux(String value);

    Shape downFlux(String value);

    Shape valuetype(String valueType);

    LocalSelection slits();

    Shape elementSet(String elementSet);

    /**
     * Narrows the LocalSelection return type of SelectionEntity.selection() to XDLocalSelection.
     */
    XDLocalSelection selection();

    Shape domainFlux(String[][] etfs, String syntax);
}
