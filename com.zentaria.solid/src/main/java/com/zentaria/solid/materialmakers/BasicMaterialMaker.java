package com.zentaria.solid.materialmakers;

import com.zentaria.solid.util.SolidDB;

/**
 * Handles the basic properties of an isotropic elastic material: Young's modulus, Poisson's ratio
 * and the density.
 */
public class BasicMaterialMaker extends BaseMaterialMaker {

    @Override
    protected SolidDB.Var[] parameters() {
        return new SolidDB.Var[] { SolidDB.Var.E, SolidDB.Var.nu, SolidDB.Var.rho };
    }
}
