package com.zentaria.solid.materialmakers;

import com.zentaria.solid.util.SolidDB;

/**
 * Handles the elastic constants of an isotropic material: Young's modulus and Poisson's ratio.
 */
public class ElasticMaterialMaker extends BaseMaterialMaker {

    @Override
    protected SolidDB.Var[] parameters() {
        return new SolidDB.Var[] { SolidDB.Var.E, SolidDB.Var.nu };
    }
}
