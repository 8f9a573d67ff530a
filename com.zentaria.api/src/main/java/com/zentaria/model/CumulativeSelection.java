/*
 * GeomObjectSelectionFeature subtype that declares no members of its own.
 */
package com.zentaria.model;

public interface CumulativeSelection extends GeomObjectSelectionFeature
{

}
