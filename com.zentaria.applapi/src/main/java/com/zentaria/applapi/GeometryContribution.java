package com.zentaria.applapi;

/**
 * A geometry a feature adds to its interface (a beam's cross-section shown along its edges),
 * as ApplFeature.createGeometries gives it.
 */
public interface GeometryContribution {
}
