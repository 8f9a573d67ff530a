package com.zentaria.ssf.shared;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.bd;
import com.zentaria.applapi.v;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.TransportDB.Var;

/**
 * Supplies default variables for the subsurface flow feature; only a, b and d do work, the rest
 * are empty.
 */
public class DefaultVariables implements bd, VariableMaker
{
    public DefaultVariables()
    {
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode settings, PhysicsFeature feat)
    {
        model.a(Var.aw.name(), feat, model.f());
    }

    @Override
    public void b(v api, ApplMode settings)
    {
        // The default for this variable is a length, 0.1 m.
        api.c(Var.aw.name(), "0.1[m]");
    }

    @Override
    public void d(v api, ApplMode settings)
    {
        // The variable from Var.fL is declared before the one from Var.aw.
        api.a(Var.fL);
        api.a(Var.aw);
    }

    @Override
    public void c(v api, ApplMode settings)
    {

    }

    @Override
    public void e(v api, ApplMode settings)
    {

    }

    @Override
    public void a(v api, ApplMode settings)
    {

    }

}
