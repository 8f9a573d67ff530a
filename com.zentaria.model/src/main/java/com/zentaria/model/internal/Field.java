/*
 * Declares Field, a model entity with a list of Shape entries, solveFor and controlVariable flags,
 * xmesh variable names, shape and field accessors, and a geom() lookup; the fieldname forms are
 * deprecated.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EList;

public interface Field extends ModelEntity {
	EList<Shape> getShapes();
	boolean isSolveFor();
	void setSolveFor(boolean solveFor);
	boolean isControlVariable();
	void setControlVariable( boolean controlVariable);
	String[] getXmeshVars();
	void setXmeshVars(String[] xmeshVars);

    Field shape(String[] value);
    
    String[] shape();

    String field();

    Field field(String field);

	String geom();

	void createReset(Field field, boolean foreignPaste);

	@Deprecated
	String fieldname();
	@Deprecated
	Field fieldname(String field);
	
}
