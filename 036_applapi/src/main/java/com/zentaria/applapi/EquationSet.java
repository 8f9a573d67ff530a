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

    public void add(String equation) {
        this.equations.add(equation);
    }

    public int size() {
        return this.equations.size();
    }

    public String[] equationStrings() {
        return this.equations.toArray(new String[this.equations.size()]);
    }
}
