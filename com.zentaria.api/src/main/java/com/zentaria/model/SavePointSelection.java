/*
 * A SelectionFeature subtype that adds no members of its own.
 */
package com.zentaria.model;

public interface SavePointSelection extends SelectionFeature
{
}
