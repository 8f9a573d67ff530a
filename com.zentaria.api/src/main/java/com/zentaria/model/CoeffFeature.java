/*
 * Adds a field getter and a chainable String[] setter.
 */
package com.zentaria.model;

public interface CoeffFeature extends ParameterEntity, StudyContainer
{
    /**
     * field
     * */
    String[] field();

    /**
     * field
     * */
    CoeffFeature field(String[] arg);
}
