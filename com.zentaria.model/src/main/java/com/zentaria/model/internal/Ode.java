package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

/**
 * ODE entity: state variables with their expressions and weak equations, and solve flags.
 */
public interface Ode extends ModelEntity, StudyContainer {
	EList<String> getWeakequations();
	EMap<String, Expression> getStates();
	boolean isSolveFor();
	void setSolveFor(boolean solveFor);
	boolean isControlVariable();
	void setControlVariable(boolean controlVariable);
	String[] getXmeshVars();
	void setXmeshVars(String[] xmeshVars);
	String getValueType();
	void setValueType(String valueType);

	Ode state(String[] stateVarNames);
	Ode state(int index, String stateVarName);
	Ode ode(String stateVarName, String expression);
	Ode descr(String stateVarName, String description);
	Ode weak(String[] weakequations);
	Ode weak(int index, String lhs);
	Ode valueType(String valueType);
	String[] weak();
	String valueType();
	String[] state();
	String descr(String stateVarName);
	String ode(String stateVarName);
	/**
	 * The state names as full variable names in the entity's scope.
	 */
	String[] expandedState();
	void createReset(Ode newOde, boolean reset);
}
