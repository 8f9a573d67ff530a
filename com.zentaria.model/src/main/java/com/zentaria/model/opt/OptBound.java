/*
 * Defines the bound optimization operation, whose only work is registering three string properties
 * on the inherited property set during initialize; the reinitialize and post-load hooks do
 * nothing.
 */
package com.zentaria.model.opt;

import com.zentaria.model.dbimodel.OptFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IOptOperation;
import com.zentaria.nativeutil.properties.StringProp;

public class OptBound extends OptOperation implements IOptOperation {	
public OptBound( final String operationID ) {
  super( operationID );  
}

@Override
public void reInitializeThis( final PropFeature operation ) {
}	

@Override
public void initialize( final OptFeature operation ) {
  // All three properties default to the text "0", so a new bound starts at component 0 with equal
  // lower and upper bounds.
  propSet.registerProp( new StringProp( "comp",   "Component[vector]",  "0"    ) );
  propSet.registerProp( new StringProp( "lbound", "Lower_bound",        "0"    ) );
  propSet.registerProp( new StringProp( "ubound", "Upper_bound",        "0"    ) );    
}

@Override
public void postLoadInitializeThis() {  

}
 
}
