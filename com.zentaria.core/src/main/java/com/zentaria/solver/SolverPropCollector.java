package com.zentaria.solver;

import com.zentaria.model.operations.ISolverPropCollector;

import java.util.LinkedHashMap;
import java.util.Map;

/** The settings that the nodes of a solver sequence give the solver during a run, by name. */
public class SolverPropCollector implements ISolverPropCollector {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void set(String name, String value) {
        values.put(name, value);
    }

    public Map<String, String> values() {
        return values;
    }
}
