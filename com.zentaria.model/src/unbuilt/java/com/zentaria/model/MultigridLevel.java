/*
 * Property feature with String-keyed getters and chaining setters for mesh and discretization
 * values.
 */
package com.zentaria.model;

public interface MultigridLevel extends PropFeature, StudyContainer {

	String mesh(String arg0);

	MultigridLevel mesh(String arg0, String arg1);

	String discretization(String arg0);

	MultigridLevel discretization(String arg0, String arg1);
}
