/*
 * Widget tree node with context binding, refresh and apply steps; PropWidgetBase walks getNextNode
 * from a widget's parent toward the root.
 */
package com.zentaria.propwidgets;

import com.zentaria.util.exceptions.FlException;

import java.util.Collection;

public interface IWidgetNode {
  String getTag();

  void bindContext(IPropertyContext context);

  void unbindContext(IPropertyContext context);

  void refreshValue();

  void applyToProperty() throws FlException;

  Collection<PropWidget> getChildWidgets2();

  IWidgetNode getNextNode();

  void detach();

  void complete();
}
