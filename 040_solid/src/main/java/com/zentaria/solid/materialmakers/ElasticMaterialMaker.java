package com.zentaria.solid.materialmakers;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * Defines the elastic constants of an isotropic material: Young's modulus and Poisson's ratio.
 */
public class ElasticMaterialMaker extends BaseMaterialMaker {

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        defineParameters(model, feature, SolidDB.Var.E, SolidDB.Var.nu);
    }
}
