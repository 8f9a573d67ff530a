package com.zentaria.model.operations.cpl;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;

public class CplOperationProvider implements IOperationProvider 
{
	public CplOperationProvider() 
	{}

	public String[] getAllowedSequenceOperations(OperationType type,ModelEntityList<?> list) 
	{
		if (!type.equals(OperationType.COUPLING)) 
			return null;

		// Lists owned by the model itself, or with no container (none given: the EMF layer's list asks), offer top-level operations; any
		// other container offers suboperations.
		boolean subOperations = list != null && ((list.getContainer() instanceof  Model || list.getContainer()==null)?false:true);

		return CplOperationID.ID.getAllowedNames(subOperations);
	}

	public IOperation create(OperationType type,String id) 
	{
		if (!type.equals(OperationType.COUPLING)) 
			return null;

		return CplOperationID.ID.create(id);
	}
}
