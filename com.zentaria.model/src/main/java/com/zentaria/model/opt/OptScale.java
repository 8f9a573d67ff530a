/*
 * Defines the scale optimization operation. During initialize it registers a component property
 * defaulting to an empty string and a scale property defaulting to "1.0"; its other hooks do
 * nothing.
 */
package com.zentaria.model.opt;

import com.zentaria.model.dbimodel.OptFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IOptOperation;
import com.zentaria.nativeutil.properties.StringProp;

public class OptScale extends OptOperation implements IOptOperation {	
public OptScale( final String operationID ) {
  super( operationID );  
}

@Override
public void reInitializeThis( final PropFeature operation ) {
}	

@Override
public void initialize( final OptFeature operation ) {
  propSet.registerProp( new StringProp( "comp",  "Component[vector]",   ""    ) );
  propSet.registerProp( new StringProp( "scale", "Scale",            "1.0"    ) );  
}

@Override
public void postLoadInitializeThis() {  

}

}
