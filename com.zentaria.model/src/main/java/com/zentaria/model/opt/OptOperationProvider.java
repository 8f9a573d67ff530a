/*
 * Reports which optimization operation IDs may be added to a list of a given type, and builds an
 * operation object from its name. Both methods return null for any operation type other than OPT.
 */
package com.zentaria.model.opt;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.OPTLIST_TYPE;
import com.zentaria.model.dbimodel.OptFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;

import java.util.Locale;

public class OptOperationProvider implements IOperationProvider{
@Override
public String[] getAllowedSequenceOperations( final OperationType operationType, final ModelEntityList<?> list ) {
	if(!operationType.equals(OperationType.OPT) ){
		return null;
	}
	
	// Casts the list to OptFeatureList and converts its type by name, so the enum constant names
	// in both types must match or valueOf throws.
	final OPTLIST_TYPE optListType = OPTLIST_TYPE.valueOf(((OptFeatureList)list).getOptListType().name());
	switch( optListType ){
	case NONE:
		return OptOperationID.NONE;
	case OBJECTIVE:
		return OptOperationID.OBJECTIVES;
	case GCONSTR:
		return OptOperationID.GCONSTRS;	
	case BOUND:
		return OptOperationID.BOUNDS;
	case SCALE:
		return OptOperationID.SCALES;
	}
	
	return null;
}

@Override
public IOperation create( final OperationType operationType, final String operationName) {
if( !operationType.equals(OperationType.OPT) ){
	return null;
}
// Upper-casing with a fixed English locale matches the constant names; for example "LeastSquares"
// becomes LEASTSQUARES. An unknown name throws instead of returning null, and the name as given
// becomes the operation ID.
final OptOperationID id = OptOperationID.valueOf(operationName.toUpperCase(Locale.ENGLISH));
switch(id) {
case BOUND:
	return new OptBound(operationName);
case GLOBAL:
	return new OptGlobal(operationName);
case GCONSTR:
	return new OptGConstr(operationName);
case LEASTSQUARES:
    return new OptLeastSquares(operationName);
case SCALE:
    return new OptScale(operationName);
}
return null;
}
}
