/*
 * An empty extension of ShapeFeature that serves only as a distinct marker type.
 */
package com.zentaria.model.shapefunctions;

import com.zentaria.model.ShapeFeature;

public interface ShBar extends ShapeFeature
{
}
