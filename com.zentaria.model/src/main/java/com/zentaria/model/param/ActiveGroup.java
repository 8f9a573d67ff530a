/*
 * Represents a named group of parameters by holding their names in insertion order. Chained
 * methods that return the group itself set a widget type on its annotations, which controls how
 * the group is shown. When building the input tree, it writes its description and widget type to
 * its own node. It then looks up each member's active spec by name in the parameters' spec
 * container and has that spec add itself under a "members" child.
 */
package com.zentaria.model.param;

import com.zentaria.model.applapi.ApplAPIUtil;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.nativeutil.properties.DescriptionText;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("serial")
public class ActiveGroup extends ActiveSpecImpl {
  private List<String> paramNames = new ArrayList<String>();
  private String description;

  public ActiveGroup(final String name, final Collection<String> paramNames, final boolean explicitName) {
    // Copies the given names into the group's own list and keeps any duplicates in them, unlike
    // add, which skips names already present.
    this.paramNames.addAll(paramNames);
    setName(name, explicitName);
  }
  
  public void add( final String param ){
    // Skips a name already in the list, so repeated calls leave one entry; the check is a linear
    // scan of the list.
    if( !this.paramNames.contains(param) ){
      this.paramNames.add(param);
    }
  }
  
  public String[] getParams(){
    // Returns a new array, so changing it leaves the group's names untouched.
    return this.paramNames.toArray(new String[0]);
  }

  public ActiveGroup radioArray() {
    this.annotate().widgetType(IAnnotation.WidgetType.RADIO_ARRAY);
    return this;
  }

  public ActiveGroup array(final int length) {
    // Each array overload sets the ARRAY widget type and then sets the length, the vector
    // components, or both on the edit field info.
    this.annotate().widgetType(IAnnotation.WidgetType.ARRAY).editFieldInfo().length(length);
    return this;
  }

  public ActiveGroup array(PropAnnotationInfo.EditFieldInfo.VectorComps vectorComps) {
    this.annotate().widgetType(IAnnotation.WidgetType.ARRAY).editFieldInfo().vectorComps(vectorComps);
    return this;
  }

  public ActiveGroup array(final int length, final PropAnnotationInfo.EditFieldInfo.VectorComps vectorComps) {
    this.annotate().widgetType(IAnnotation.WidgetType.ARRAY).editFieldInfo().vectorComps(vectorComps).length(length);
    return this;
  }

  public ActiveGroup table() {
    this.annotate().widgetType(IAnnotation.WidgetType.TABLE);
    return this;
  }

  public ActiveGroup section() {
    this.annotate().widgetType(IAnnotation.WidgetType.SECTION);
    return this;
  }

  public ActiveGroup cardPanel() {
    this.annotate().widgetType(IAnnotation.WidgetType.CARD_PANEL);
    return this;
  }
  
  public ActiveGroup activation() {
    // Besides setting the ACTIVATION widget type, this strips one trailing "/param_group" from
    // each member name, so "heat/param_group" becomes "heat"; names without that suffix are left
    // as they are.
    this.annotate().widgetType(IAnnotation.WidgetType.ACTIVATION);
    for( int i = 0; i < this.paramNames.size(); i += 1 ){
      final String param = this.paramNames.get(i);
      if( param.endsWith( "/param_group" ) ){
        this.paramNames.set( i, param.substring( 0, param.length() - "/param_group".length() ) );
      }
    }
    return this;
  }

  public ActiveGroup setDescription(final String descr) {
    this.description = descr;
    return this;
  }

  public String getDescription(final DescriptionText.Language language) {
    // A description provider on the annotations takes priority and is asked for the given
    // language; only without one is the stored text returned, and that text may be null.
    if( this.getAnnotations().hasDescriptionProvider() ) {
      return this.getAnnotations().getDescriptionProvider().getDescription( language );
    }
    return this.description;
  }

  @Override
  public ActiveGroup clone() {
    // The list would otherwise be shared with the original, so the clone gets its own copy to keep
    // the two groups independent.
    final ActiveGroup clone = (ActiveGroup)super.clone();
    clone.paramNames = new ArrayList<String>( this.paramNames );
    return clone;
  }
  
  @Override
  public AttributeMap getInputTree(final AttributeMap parent, final ParameterContainer parameters) {
    final AttributeMap selfMap = super.getInputTree(parent, parameters);
    // The field is read directly here, so a description provider on the annotations is not
    // consulted for the tree.
    selfMap.setAttribute("description", this.description );
    
    final IAnnotation.WidgetType widgetType = this.getAnnotations().getWidgetType();
    if( widgetType != null ){
      selfMap.setAttribute("widgetType", widgetType.toString() );
    }
    
    // The members child is added only when the group has names; each member's spec then attaches
    // its own subtree under it, in list order.
    if( this.paramNames.size() > 0 ) {
      final AttributeMap membersMap = new AttributeMap( "members", selfMap );
      selfMap.addChild( membersMap );
      for( final String name : this.paramNames) {
        final ActiveSpec activeSpec = ApplAPIUtil.getSpecContainer(parameters).getActiveSpec(name);
        activeSpec.getInputTree(membersMap, parameters);
      }
    }
    return selfMap;
  }

  
}
