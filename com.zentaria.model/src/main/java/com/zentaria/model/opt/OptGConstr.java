/*
 * Defines the general constraint optimization operation. During initialize it registers a
 * constraint expression and its lower and upper bounds as string properties, each defaulting to
 * "0". The reinitialize and post-load hooks are empty.
 */
package com.zentaria.model.opt;

import com.zentaria.model.dbimodel.OptFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IOptOperation;
import com.zentaria.nativeutil.properties.StringProp;

public class OptGConstr extends OptOperation implements IOptOperation {	
public OptGConstr( final String operationID ) {
  super( operationID );  
}

@Override
public void reInitializeThis( final PropFeature operation ) {
}	

@Override
public void initialize( final OptFeature operation ) {   
    propSet.registerProp( new StringProp( "constr", "Constraint_expression",  "0"    ) );    
    propSet.registerProp( new StringProp( "lbound", "Lower_bound",            "0"    ) );
    propSet.registerProp( new StringProp( "ubound", "Upper_bound",            "0"    ) );    
}

@Override
public void postLoadInitializeThis() {  

}
 
}
