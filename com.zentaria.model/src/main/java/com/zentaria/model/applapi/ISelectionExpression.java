package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Selection;

/**
 * <p>
 * Representation of a selection expression (including selection) of some provider
 * object.
 */
public interface ISelectionExpression
{
    /**
     * Gets the selection of the provided expression.
     *
     * @return selection of expression
     */
    Selection getSelection();

    /**
     * Returns the expression part in tilde pattern string
     *
     * @return expression
     */
    String getExpression();
}
