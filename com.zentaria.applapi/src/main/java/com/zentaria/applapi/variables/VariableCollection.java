package com.zentaria.applapi.variables;

import java.util.ArrayList;

/** The variables that the physics of a selection gives on a feature. */
public class VariableCollection extends ArrayList<Expression> {

    private static final long serialVersionUID = 1L;
}
