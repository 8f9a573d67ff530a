package com.zentaria.solid.materialmakers;

/**
 * Handles the density of the material, for the inertial terms.
 */
public class DensityMaterialMaker extends BaseMaterialMaker {
}
