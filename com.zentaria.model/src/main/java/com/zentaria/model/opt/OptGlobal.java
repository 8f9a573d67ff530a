/*
 * Defines the global objective operation. During initialize it registers an objective expression
 * property defaulting to "0" and a variable-name property defaulting to an empty string.
 */
package com.zentaria.model.opt;

import com.zentaria.model.dbimodel.OptFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IOptOperation;
import com.zentaria.nativeutil.properties.StringProp;

public class OptGlobal extends OptOperation implements IOptOperation {	
public OptGlobal( final String operationID ) {
  super( operationID );
}

@Override
public void reInitializeThis( final PropFeature operation ) {
}	

@Override
public void initialize( final OptFeature operation ) {  
    final StringProp exp = new StringProp( "expr",    "Objective_expression", "0"  );
    propSet.registerProp( exp );

    // Nothing here fills the variable name after creation, because the inherited postCreateInit is
    // empty, so it stays empty until set.
    final StringProp vn = new StringProp ( "varname", "Variable_name",      ""       );
    propSet.registerProp( vn  );
}

@Override
public void postLoadInitializeThis() {	
	
    }

}
