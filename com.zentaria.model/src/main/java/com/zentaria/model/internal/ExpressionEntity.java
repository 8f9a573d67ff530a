/*
 * Declares ExpressionEntity, which narrows the set, remove and descr return types of
 * ExpressionBase to ExpressionEntity so chained calls keep the wider type. It adds an EMap of
 * expressions, lcase strings set whole or per dim, and a getLoadcases list.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

public interface ExpressionEntity extends ExpressionBase, SelectionEntity, StudyContainer {
	

 
	EMap<String, Expression> getExpressions();
	
	ExpressionEntity set(String name, String value);

    ExpressionEntity set(String name, String value, String descr);

    
    /**
     * Takes the whole lcase array; the overload below replaces one entry at the given dim.
     */
    ExpressionEntity lcase(String[] lc);
	
    ExpressionEntity lcase(int dim, String value);
	
    String[] lcase();
	
	EList<String> getLoadcases();

    ExpressionEntity remove(String name);

    ExpressionEntity descr(String name, String descr);

	void createReset(ExpressionEntity expressionPair, boolean foreignPaste);

}
