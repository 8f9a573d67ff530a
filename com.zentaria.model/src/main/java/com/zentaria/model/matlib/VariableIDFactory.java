/*
 * Declares an empty public class with no fields or methods.
 */
package com.zentaria.model.matlib;

public class VariableIDFactory {}
