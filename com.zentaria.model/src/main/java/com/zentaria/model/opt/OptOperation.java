/*
 * Abstract base for optimization operations. It holds the operation ID and a property set named
 * from that ID, and supplies defaults that subclasses may override. Subclasses must implement
 * initialize, which is where they register their properties into the protected propSet. The ID
 * also serves as the description, and the default allows no sub-operations.
 */
package com.zentaria.model.opt;

import com.zentaria.model.dbimodel.OptFeature;
import com.zentaria.model.operations.IOptOperation;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.nativeutil.properties.PropertySet;

public abstract class OptOperation implements IOptOperation {
private  final String operationId;

protected PropertySet propSet;

public OptOperation( final String operationId ) {
   this.operationId = operationId;
   // Both property set names are derived from the ID; for example "Bound" gives "Boundprops" and
   // "Bound_properties".
   this.propSet = new PropertySet( operationId + "props", operationId + "_properties" );
}

@Override
public abstract void initialize(final OptFeature optOperation);

@Override
public void postCreateInit( OptFeature optOperation ) {	
}

@Override
public void addEventHandlers(EventManagerWrapper eventManager, OptFeature optOperation) {
	
}

@Override
public final String getID() {
	return this.operationId;
}

@Override
public final String getDescription() {
	return this.getID();
}

@Override
public final PropertySet getPropSet() {
	return this.propSet;
}

@Override
public boolean hasSelection(){
	  return false;
}

@Override
public boolean isAttributeOperation() {
	return false;
}

@Override
public boolean isSingleton() {
	return false;
}

@Override
public String[] getAllowedSubOperations() {
	return OptOperationID.NONE;
}

}
