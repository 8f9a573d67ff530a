package com.zentaria.applapi;

/**
 * Where values of variables (initial values) are set, by the shape of their values.
 */
public interface VariableSink {

    void setScalar(String name, String value);

    void setVector(String name, String[] value);

    void setMatrix(String name, String[][] value);
}
