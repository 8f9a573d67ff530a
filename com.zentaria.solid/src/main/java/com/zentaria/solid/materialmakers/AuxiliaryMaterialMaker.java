package com.zentaria.solid.materialmakers;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * Defines the constants that follow from Young's modulus and Poisson's ratio of an isotropic
 * material: the shear modulus G = E/(2(1+nu)) and the bulk modulus K = E/(3(1-2nu)); it declares
 * no parameters of its own.
 */
public class AuxiliaryMaterialMaker extends BaseMaterialMaker {

    @Override
    protected SolidDB.Var[] parameters() {
        return new SolidDB.Var[0];
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        if (!feature.hasParam(SolidDB.Var.E.name()) || !feature.hasParam(SolidDB.Var.nu.name()))
            return;
        String e = model.getScope() + SolidDB.Var.E.name();
        String nu = model.getScope() + SolidDB.Var.nu.name();
        define(model, feature, SolidDB.Var.G, e + "/(2*(1+" + nu + "))");
        define(model, feature, SolidDB.Var.K, e + "/(3*(1-2*" + nu + "))");
    }
}
