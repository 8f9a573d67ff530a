package com.zentaria.guiapplication.view;

import com.zentaria.guiapplication.runtime.ApplicationModelAction;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.PropertyContainer;
import com.zentaria.guimph.prop.PropertyValueSetter;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.edit.properties.IModelEntityWidgetProperty;
import com.zentaria.model.edit.properties.PropContainerDataBinding;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.propwidgets.PropertyWidget;

import java.util.HashMap;

/**
 * Property container specific for Model Object
 */
public class ModelPropertyContainer extends PropertyContainer
    implements PropContainerDataBinding.IDirtyHandler {
  // Keep track of all data bindings
  private final HashMap<PropertyWidget, PropContainerDataBinding>
      dataBindings = new HashMap<PropertyWidget, PropContainerDataBinding>();
  // Model instance, used for the data bindings
  private final Model model;
  // Helper classes for setting data to properties
  private final PropertyValueSetter valueSetter;

  /**
   * New container for property
   *
   * @param c
   *          Property instance this container is linked to
   * @param p
   *          Path of the property
   * @param entity
   *          Model the property belongs to
   * @param w
   *          Window that is using this property container
   * @param o
   *          Container of all property for this group
   */
  public ModelPropertyContainer(Property c, String p, Model entity,
      MphDesktopWindow w, IEntityProperties o) {
    super(c, p, w, o);

    this.model = entity;
    valueSetter = new PropertyValueSetter(
        c, w);
  }

  @Override
  public final void bindWidget(PropertyWidget widget) {
    // Create the data binding linking the widget back to the container
    if (property instanceof IModelEntityWidgetProperty) {
      // Any earlier binding for this widget is removed first, so rebinding the same widget never
      // leaves two bindings registered.
      this.unbindWidget(widget);

      // Properties that are not IModelEntityWidgetProperty get no binding and are not tracked in
      // dataBindings.
      PropContainerDataBinding db = new PropContainerDataBinding(widget.asContainer(), this);
      ((IModelEntityWidgetProperty)property).addDataBinding(EmfView.view(model, com.zentaria.model.internal.Model.class).getModelEventManager(), db);

      dataBindings.put(widget, db);
    }
  }

  @Override
  public final void unbindWidget(PropertyWidget widget) {
    // The entry is removed from dataBindings when its binding is cleared.
    PropContainerDataBinding db = dataBindings.remove(widget);
    if (db != null) {
      ((IModelEntityWidgetProperty)property).clearDataBinding(EmfView.view(model, com.zentaria.model.internal.Model.class).getModelEventManager(), db);
    }
  }

  // From PropContainerDataBinding.IDirtyHandler
  public void setDirty() {
    // do nothing
  }

  //
  // Send all data updates to the value setter
  //
  @Override
  public void set(String data) {
    // All writes from widgets are forwarded to the setter built from the same Property and
    // window.
    valueSetter.set(data);
    shown();
  }

  public void set(boolean data) {
    valueSetter.set(data);
    shown();
  }

  /**
   * A value typed into a running application's widget shows in the window's forms, in the other objects of its source
   * (a card stack, a data display, the other copy of a form shown twice), as a command's values do.
   */
  private void shown() {
    if (window != null) {
      ApplicationModelAction.refreshForms(window);
    }
  }

  public void set(double data) {
    valueSetter.set(data);
  }

  public void set(int[] data) {
    valueSetter.set(data);
  }

  public void set(double[] data) {
    valueSetter.set(data);
  }

  @Override
  public void set(String[] data) {
    valueSetter.set(data);
    shown();
  }

  public void set(String[][] data) {
    valueSetter.set(data);
  }

  @Override
  public void setIndex(String data, int i) {
    valueSetter.setIndex(data, i);
    shown();
  }

  public void setIndex(String data, int i, int j) {
    valueSetter.setIndex(data, i, j);
  }

  public void move(int i, int j, int k) {
    valueSetter.move(i, j, k);
  }

  public void move(int[] ivec, int i) {
    valueSetter.move(ivec, i);
  }

  public void performAction(String data, int i) {
    valueSetter.performAction(data, i);
  }

  public void remove(int i) {
    valueSetter.remove(i);
  }

  public void remove(int[] ivec) {
    valueSetter.remove(ivec);
  }
}
