package com.zentaria.transport.a;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationContributor;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * The storage of a porous flow domain: the change in time of the quantity (the pressure, unless
 * named) times the storage coefficient (the domain's, unless named; a fracture's storage in a
 * fracture). It defines the storage term as a variable on the feature's selection and subtracts it,
 * times the quantity's test function, from the weak equation.
 */
public class PorousStorageFeature implements EquationContributor, VariableDefiner {

    private static final String STORAGE = "storage";

    private final VariableDataBase quantity;

    private final VariableDataBase coefficient;

    public PorousStorageFeature() {
        this(TransportDB.Var.aT, TransportDB.Var.STORAGE_COEFFICIENT);
    }

    public PorousStorageFeature(VariableDataBase quantity, VariableDataBase coefficient) {
        this.quantity = quantity;
        this.coefficient = coefficient;
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        Expression q = model.variable(this.quantity, feature.selection());
        model.defineVariable(STORAGE, model.variable(this.coefficient, feature.selection()) + "*d(" + q + ",t)",
                model.variableInfo().description(this.coefficient.descr()));
    }

    @Override
    public void defineEquations(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        Expression q = model.variable(this.quantity, feature.selection());
        model.addWeakContribution(new Expression("-" + model.getScope() + STORAGE + "*test(" + q + ")"), feature.selection(),
                new boolean[0]);
    }
}
