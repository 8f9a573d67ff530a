/*
 * Declares a feature that invokes a named method, reporting its input names and loading a file
 * before run is called.
 */
package com.zentaria.model;

public interface MethodCallFeature extends PropFeature {

    String methodName();

    String[] inputNames();

    void loadFile(String filename);

    void run();
}
