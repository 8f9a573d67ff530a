package com.zentaria.model.util;

/** All possible types of settings. */
public enum ReducedModelSetting {
    
    /** Boolean. */
    OnOff,
    /**  Boolean always true. */
    On,
    /**  Boolean. */
    TrueFalse,
    /**  List of integer values. */
    IntRange,
    /**  List of double values. */
    DoubleRange,
    /**  List of string values. */
    StringSet,
    /** Undefined setting type. */
    undefined,
    /**  Expression which supports a nonlinear value. */
    NonlinearExpression,
    /**  Expression which only supports linear values. */
    LinearExpression
}
