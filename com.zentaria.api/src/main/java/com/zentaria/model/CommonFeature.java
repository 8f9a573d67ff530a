package com.zentaria.model;

import com.zentaria.model.physics.EquationViewParent;

/**
 * selection() narrows to XDLocalSelection, while selection(String) only narrows to LocalSelection.
 * feature() returns CommonList, the same type as the model-level common(). importData has forms
 * with and without a type.
 */
public interface CommonFeature extends IPlotAndImageExport, PropFeature, EquationViewParent
{
    /**
     * create feature
     * */
    CommonFeature create(String tag, String type);

    /**
     * discard data
     * */
    void discardData();

    /**
     * export data
     * */
    void exportData(String type);

    /**
     * feature list
     * */
    CommonList feature();

    /**
     * get feature
     * */
    CommonFeature feature(String tag);

    /**
     * import data
     * */
    void importData();

    /**
     * import data
     * */
    void importData(String type);

    /**
     * problem list
     * */
    ProblemList problem();

    /**
     * problem
     * */
    ProblemFeature problem(String tag);

    /**
     * refresh
     * */
    void refresh();

    /**
     * selection
     * */
    @Override
    XDLocalSelection selection();

    /**
     * LocalSelection
     * */
    @Override
    LocalSelection selection(String selection);
}
