package com.zentaria.model;

import com.zentaria.model.physics.EquationViewParent;

/**
 * feature() returns CoordsysList, the same type as the model-level coordSystem().
 */
public interface Coordsys extends IPlotAndImageExport, PropFeature, EquationViewParent
{
    /**
     * coordinate
     * */
    String[] coord();

    /**
     * create feature
     * */
    Coordsys create(String feature, String tag);

    /**
     * feature list
     * */
    CoordsysList feature();

    /**
     * get feature
     * */
    Coordsys feature(String tag);

    /**
     * is linear
     * */
    boolean isLinear();

    /**
     * is orthonormal
     * */
    boolean isOrthonormal();

    /**
     * islinear and isorthonormal are deprecated in favour of isLinear and isOrthonormal;
     * masterSystem is deprecated too.
     */
    @Deprecated
    boolean islinear();

    @Deprecated
    boolean isorthonormal();

    @Deprecated
    Coordsys masterSystem(String system);

    /** The setters the history's Java export writes, as the model records them. */
    Coordsys coord(String[] names);
    Coordsys base(String name, String[] vectors);
    Coordsys angle(String[] angles);
    Coordsys origin(String[] origin);
    Coordsys geom(String geom);
    Coordsys map(String[] map);
    Coordsys map(String name, String expression);
    Coordsys orthonormal(boolean orthonormal);
    Coordsys outOfPlane(String[] outOfPlane);
    Coordsys reversedNormal(boolean reversed);
}
