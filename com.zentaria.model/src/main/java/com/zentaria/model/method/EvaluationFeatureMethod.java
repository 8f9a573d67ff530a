/*
 * Method proxy for an evaluation feature. It narrows the entity type and supplies the entity's own
 * evaluation operation wherever the base classes ask for a numerical operation or a generic
 * operation instance. Reset copying is left entirely to the base class.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.EvaluationFeature;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IEvaluationOperation;
import com.zentaria.model.operations.INumericalBaseOperation;
import com.zentaria.model.operations.IOperation;

/**
 * *****************************************************
 * Method proxy for an EvaluationFeature object
 * ******************************************************
 */
public class EvaluationFeatureMethod extends NumericalBaseFeatureMethod
{

	/** 
	 * Constructor.
	 */    
	public EvaluationFeatureMethod(PrimitiveModelEntity pme)
	{
		super(pme);
	}

	@Override
	public EvaluationFeature getMe()
	{
		return (EvaluationFeature) getEntity();
	}

	@SuppressWarnings("unchecked")
	protected IEvaluationOperation getEvaluationOperation()
	{
		// The same object backs both getNumericalOperation and getOperationInstance, so both hooks
		// see one operation.
		return getMe().getOperation();
	}

	@Override
	public void createReset(PropFeature source, boolean omitSelection,
			boolean omitGeomObjSel, boolean omitInitialize)
	{
		super.createReset(source, omitSelection, omitGeomObjSel, omitInitialize);
	}

	 
	@Override
	protected INumericalBaseOperation getNumericalOperation()
	{
		return getEvaluationOperation();
	}

	 
	@Override
	protected IOperation getOperationInstance()
	{
		return getEvaluationOperation();
	}

}
