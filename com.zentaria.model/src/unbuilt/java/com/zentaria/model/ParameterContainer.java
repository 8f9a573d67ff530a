/*
 * Single-method contract for asking whether a String-keyed parameter exists.
 */
package com.zentaria.model;

public interface ParameterContainer {

	boolean hasParam(String arg0);
}
