package com.zentaria.model.element;

import java.util.List;

/**
 * Interface for elements of a model.
 */
public interface IElementSyntaxContributor {

    /**
     * Returns a list of Strings with the elemsyntax of the element.
     */
    List<String> toElementSyntax();

}
