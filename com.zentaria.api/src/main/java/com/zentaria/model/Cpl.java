/*
 * Cpl node with typed child access through create and feature, and a type() getter. Its selection
 * overloads are narrowed: the no-argument one returns XDLocalSelection and the one taking a String
 * returns LocalSelection.
 */
package com.zentaria.model;

public interface Cpl extends IPlotAndImageExport, PropFeature
{
    /**
     * create
     * */
    Cpl create(String feature, String tag);

    /**
     * feature list
     * */
    CplList feature();

    /**
     * get
     * */
    Cpl feature(String tag);

    /**
     * selection
     * */
    @Override
    XDLocalSelection selection();

    /**
     * selection
     * */
    @Override
    LocalSelection selection(String sel);

    /**
     * type
     * */
    String type();
}
