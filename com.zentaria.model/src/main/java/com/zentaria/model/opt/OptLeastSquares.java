/*
 * Defines the least-squares objective operation. During initialize it registers string and array
 * properties for the variable name, file, parameters, data columns, frame and domains. Right after
 * creation it copies the feature's tag into the variable name. Unlike the base class, it reports
 * that it has a selection.
 */
package com.zentaria.model.opt;

import com.zentaria.model.dbimodel.OptFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IOptOperation;
import com.zentaria.nativeutil.properties.ArrayProperty;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringProp;

public class OptLeastSquares extends OptOperation implements IOptOperation {	
public OptLeastSquares( final String operationID ) {
  super( operationID );
}

@Override
public void reInitializeThis( final PropFeature operation ) {
}	

@Override
public void initialize( final OptFeature operation ) {  
  final StringProp varnameInProp = new StringProp( "varname", "Variable_name", "" );
  propSet.registerProp(varnameInProp);

  final StringProp filenameInProp = new StringProp( "filename", "Filename", "" );
  propSet.registerProp(filenameInProp);

  // This resource property and the column unit factor below are the only two properties given
  // hidden and internal annotations, through the annotation builder before registration.
  final Property modelNode = new StringProp( "modelres", "Model resource", "" );
  modelNode.annotate().hidden().internal();
  propSet.registerProp( modelNode );

  // Every array property here starts from an empty string array, so a new operation has no
  // parameters, columns, weights, units or domains until they are filled in.
  final ArrayProperty paramnames = new ArrayProperty( "paramnames", "Parameter_names", new String[]{} );
  propSet.registerProp(paramnames);
  
  final ArrayProperty paramexprs = new ArrayProperty( "paramexprs", "Parameter_values", new String[]{} );
  propSet.registerProp(paramexprs);

  final ArrayProperty columntypes = new ArrayProperty( "columntypes", "Column_types", new String[]{} );
  propSet.registerProp(columntypes);
  
  final ArrayProperty columnexprs = new ArrayProperty( "columnexprs", "Column_expressions", new String[]{} );
  propSet.registerProp(columnexprs);

  final ArrayProperty weightexprs = new ArrayProperty( "columnexprsweights", "Column_expressions_weights", new String[]{} );
  propSet.registerProp(weightexprs);  
  
  final ArrayProperty columnnames = new ArrayProperty( "columnnames", "Column_names", new String[]{} );
  propSet.registerProp(columnnames);  

  final ArrayProperty columnsources = new ArrayProperty( "columnsources", "Column_sources", new String[]{} );
  propSet.registerProp(columnsources);

  final ArrayProperty columnunits = new ArrayProperty( "columnunits", "Column_units", new String[]{} );
  propSet.registerProp(columnunits);

  final Property factor = new ArrayProperty( "columnunitfactor", "Column unit factor", new String[]{} );
  factor.annotate().hidden().internal();
  propSet.registerProp( factor );  


  // The frame is a single string while the domains are an array, so one frame is held alongside
  // any number of domains.
  final StringProp frame = new StringProp( "usedframe", "Frame", "" );
  propSet.registerProp(frame);  

  final ArrayProperty domains = new ArrayProperty( "useddomains", "Domain", new String[]{} );
  propSet.registerProp(domains);  
}

/**
 * Runs after the feature is created and sets the variable name to the feature's tag, replacing the
 * empty default registered in initialize.
 */
@Override
public void postCreateInit(final OptFeature feature) {
  feature.set("varname", feature.tag());
}

@Override
public boolean hasSelection(){
  return true;
}

@Override
public void postLoadInitializeThis() {  

}
 
}
