/*
 * Selection entity with shape features, a frame, a value type and an element set. Several
 * accessors appear in both lowercase and camel case, such as elementset and elementSet, or
 * fieldvariable and fieldVariable.
 */
package com.zentaria.model;

public interface Shape extends SelectionEntity, StudyContainer {

	ShapeFeatureList feature();

	String frame();

	Shape frame(String arg0);

	ShapeFeature feature(String arg0);

	String[] fieldvariable();

	String valuetype();

	Shape valuetype(String arg0);

	String elementset();

	Shape elementset(String arg0);

	LocalSelection slits();

	String[] fieldVariable();

	String elementSet();

	Shape elementSet(String arg0);
}
