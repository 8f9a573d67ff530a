package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.Init;
import com.zentaria.model.internal.ModelPackage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

/**
 * <p>
 * Initial value entity.
 * </p>
 */
public class InitImpl extends ExpressionEntityImpl implements Init {


	protected InitImpl() {
		super();
	}
	

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.INIT;
	}

	
	/**
	 * @return {@code "Init"}
	 */
	@Override
	protected String getOwnModel() {
		return "Init";
	}
	

	/**
	 * @return an empty list
	 */
	@Override
	public List<String> toElementSyntax() {
		// Plain element syntax is always empty for this type. The real output comes from
		// toInitElementSyntax().
		return new ArrayList<String>(0);
	}

	
	/**
	 * <p>
	 * Returns the element syntax of the superclass, or an empty list if the
	 * item is not active.
	 * </p>
	 * 
	 * @return the element syntax
	 */
	public List<String> toInitElementSyntax() {
		// An inactive item contributes nothing. Otherwise the inherited element syntax is used.
		if (!isActive()) return new ArrayList<String>(0); 
		return super.toElementSyntax();
	}


} // class
