/*
 * Declares what a parameter spec must provide: group membership, the activators that switch it on,
 * annotations, an optional equation provider and image, and checks for whether it is active,
 * data-active or visible for a physics parent at a given view order. It also builds the spec's
 * node in an input tree and makes copies of the spec. The single-card, equation-provider and image
 * setters return a spec, so those calls can be chained.
 */
package com.zentaria.model.param;

import com.zentaria.model.applapi.IApplEquationProvider;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.nativeutil.properties.AnnotationBuilder;
import com.zentaria.nativeutil.properties.PropertyAnnotations;
import com.zentaria.util.interfaces.AttributeMap;

public interface ActiveSpec { 

  void addGroup( final String groupName );
  String[] getGroups();
  
  ParamActivator[] getActivatedBy();
  boolean getAlwaysVisible();
  
  AnnotationBuilder annotate();
  PropertyAnnotations getAnnotations();
  
  ActiveSpec singleCard();
  
  ActiveSpec setEquationProvider( final IApplEquationProvider equationProvider );

  IApplEquationProvider getEquationProvider();
  
  ActiveSpec setImage( final String image );
  
  String getImage();
  
  
  void clearActivators();
  void setAlwaysVisible(boolean alwaysVisible);
    
 
  boolean isActive( Physics parent, final ParameterContainer parameters, final int viewOrder );  
  boolean isDataActive(Physics parent, ParameterContainer parameters, int viewOrder);
  boolean isVisible( Physics parent, final ParameterContainer parameters, final int viewOrder );  

  AttributeMap getInputTree( final AttributeMap parent, final ParameterContainer parameters );  

  ActiveSpec copy();

  /**
   * Nested callback type that chooses which activators to accept and can act when the active state
   * changes; hasActionOnChange says whether it has such an action.
   */
  interface ActivatorFilter {
    boolean accept( final ParamActivator activator );
    boolean hasActionOnChange();
    void actionOnChange( final boolean isActive );
  }


}
