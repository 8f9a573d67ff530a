package com.zentaria.physics.base;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicsProp;

/**
 * A property of an interface that stands for one variable of a name table, given by an expression
 * of the named kind, which the property's evaluator (createEvaluator) defines.
 */
public abstract class ExpressionDefinition extends ApplProp {

    /** Defines the variable of an expression definition. */
    public interface Evaluator extends VariableMaker {
    }

    private final VariableDataBase var;
    private final String kind;

    protected ExpressionDefinition(VariableDataBase var, String kind, ApplMode mode) {
        super(var.name(), var.descr(), mode);
        this.var = var;
        this.kind = kind;
    }

    /** The variable the property stands for. */
    public VariableDataBase getVariable() {
        return this.var;
    }

    /** The kind of expression that gives the variable. */
    public String getKind() {
        return this.kind;
    }

    protected abstract Evaluator createEvaluator();

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsProp prop) {
        super.defineVariables(model, mode, prop);
        createEvaluator().defineVariables(model, mode, null);
    }
}
