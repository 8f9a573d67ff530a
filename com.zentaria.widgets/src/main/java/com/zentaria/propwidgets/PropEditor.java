package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;

import java.util.Collection;

/**
 * A container of a form that edits the properties of its children as one group: it follows the
 * annotation of its own property and is unbound from the property list with its children. Its
 * refresh applies the state of the container's property (enabled, visible) again.
 */
public interface PropEditor extends PropContainer
{
  public void removeListener(IPropertyContext holder);

  /** The property widgets the container holds. */
  public Collection<PropWidget> getChildWidgets2();

  public void onValueChanged(String newValue);

  /** The mode whose annotation styles the container follows. */
  public void setPropAnnotation(PropAnnotationInfo.Annotation.Mode mode);
}
