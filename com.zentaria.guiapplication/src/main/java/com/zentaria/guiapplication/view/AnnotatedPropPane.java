/*
 * A tabbed property pane that hands annotation work to an AnnotatedPropWidget made for it, while
 * property binding, value refresh and apply go through the tabbed superclass. Binding and
 * unbinding reach both the superclass and the delegate, so both stay tied to the same property
 * context, and refreshing annotations only updates the delegate's widget.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.propwidgets.PropAnnotationTarget;
import com.zentaria.propwidgets.PropContainer;
import com.zentaria.propwidgets.TabbedPropWidget;
import com.zentaria.propwidgets.PropWidget;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsTabbedPane;

import java.util.Collection;

/**
 * A tabbed property pane that delegates its annotation handling 
 * to an AnnotatedPropWidget.
 */
public class AnnotatedPropPane extends TabbedPropWidget implements PropAnnotationTarget, PropContainer {

  private AnnotatedPropWidget annotationDelegate; 

  public AnnotatedPropPane(String name, String caption, CsTabbedPane.Style style){  
    super(name, caption, style);
    // Created here because every annotation, bind and refresh method below calls the delegate
    // without a null check.
    annotationDelegate = new AnnotatedPropWidget(name, this); 
  }

  /**
   * 
   * Annotation functions 
   * 
   */
  @Override
  public void setAnnotationKind(PropAnnotationInfo.Annotation.Mode aInfo) {
    annotationDelegate.setEditHandler(aInfo);
  }  
  public PropAnnotationInfo.Annotation.Mode getAnnotationInfo(){
    return annotationDelegate.getAnnotationKind();
  }
  @Override
  public void setAnnotationValue(String value) {
    // do nothing
  }

  
  /**
   * 
   * Property update functions 
   * 
   */
  @Override
  public void bindContext(IPropertyContext model){
    super.bindContext(model);
    annotationDelegate.bindProperties(model);
  }
  @Override
  public void unbindContext(IPropertyContext model){
    // Both unbind steps run even if the first one throws; the first RuntimeException seen is kept
    // and rethrown at the end and a later one is dropped, so the delegate is still unbound when
    // the superclass unbind fails.
    RuntimeException exception = null; 
    try {
      super.unbindContext(model);
    } catch (RuntimeException e){
      if(exception == null){
        exception = e;
      }
    }
    try {
      annotationDelegate.unbindProperties(model);
    } catch(RuntimeException e){
      if(exception == null){
        exception = e;
      } 
    }
    
    if(exception != null){
      throw exception;
    }   
  }
  @Override
  public void refresh()  {
    // Reloads the pane's values first and then resets the delegate's annotation state through
    // reset2.
    super.refreshValue();
    annotationDelegate.reset2(); 
  }
  @Override
  public void applyToProperty() throws FlException {
    super.applyToProperty();
  }
  
  @Override
  public Collection<PropWidget> getChildWidgets2() {
    return super.getChildWidgets2();
  }
  public String getAnnotationKey() {
    return annotationDelegate.getAnnotationDescription(); 
  }
  public PropAnnotationInfo.Annotation getAnnotationSpec() {
    return annotationDelegate.getAnnotationInfo(); 
  }
  @Override
  public void refreshAnnotations(){
    annotationDelegate.updateWidget();
  }
}
