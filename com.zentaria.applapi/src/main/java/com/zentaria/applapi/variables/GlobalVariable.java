package com.zentaria.applapi.variables;

/**
 * A dependent variable that is defined globally (an ODE's state, one value for the whole
 * selection), with or without its time derivatives as variables.
 */
public class GlobalVariable extends FieldVariable {

    private boolean derivatives;

    /** The global variable of the variable's name and components. */
    public GlobalVariable(Expression variable) {
        super(variable, null);
    }

    /** The variable with its time derivatives (ut, utt) or without them. */
    public GlobalVariable withDerivatives(boolean derivatives) {
        GlobalVariable copy = new GlobalVariable(this);
        copy.setName(getName());
        copy.setScope(getScope());
        copy.derivatives = derivatives;
        return copy;
    }

    public boolean hasDerivatives() {
        return this.derivatives;
    }
}
