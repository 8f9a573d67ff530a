/*
 * Constr feature that narrows both inherited selection() overloads so they return
 * XDLocalSelection.
 */
package com.zentaria.model;

public interface ConstrFeature extends ParameterEntity , StudyContainer
{
    /**
     * selection
     * */
    @Override
    XDLocalSelection selection();

    /**
     * selection
     * */
    @Override
    XDLocalSelection selection(String sel);
}
