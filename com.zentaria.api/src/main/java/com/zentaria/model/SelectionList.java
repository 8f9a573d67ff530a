/*
 * Movable list of SelectionFeature entries. Its create takes either a label alone or a label plus
 * a type.
 */
package com.zentaria.model;

public interface SelectionList extends PropFeatureList<SelectionFeature>,
                                       SelectionContainer, IListMove
{
    SelectionFeature create(String label, String type);

    SelectionFeature create(String label);
}
