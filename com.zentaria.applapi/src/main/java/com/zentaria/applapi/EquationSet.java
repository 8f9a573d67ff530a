package com.zentaria.applapi;

import java.util.ArrayList;
import java.util.List;

/**
 * The equations of a physics interface or feature, as the equation view and the reports show
 * them: one string each, in the equation label's markup.
 */
public class EquationSet {

    private final List<String> equations = new ArrayList<String>();

    public EquationSet() {
    }

    /** A set of the other set's equations. */
    public EquationSet(EquationSet other) {
        add(other);
    }

    public EquationSet(Equation[] equations) {
        for (Equation equation : equations)
            add(equation);
    }

    public void add(String equation) {
        this.equations.add(equation);
    }

    public void add(Equation equation) {
        add(equation.toString());
    }

    public void addEquation(Equation equation) {
        add(equation);
    }

    /** Adds the other set's equations. */
    public void add(EquationSet other) {
        this.equations.addAll(other.equations);
    }

    public void addAll(EquationSet other) {
        add(other);
    }

    /** Adds the equations of a part that applies (a condition that holds). */
    public void addSubsystem(EquationSet other) {
        add(other);
    }

    public int size() {
        return this.equations.size();
    }

    public String[] equationStrings() {
        return this.equations.toArray(new String[this.equations.size()]);
    }
}
