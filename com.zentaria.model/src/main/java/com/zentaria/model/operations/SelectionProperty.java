/*
 * Property of type SELECTION that carries an ISelectionFilter and holds its value externally. It
 * reports the EXTERNAL reset type and returns no selection of its own. Its reset, transient-state
 * and build hooks do nothing.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.properties.PropertyActivationListener;
import com.zentaria.nativeutil.properties.PropertySideEffect;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyValueCheck;
import com.zentaria.util.exceptions.FlException;

public class SelectionProperty
  extends Property
{
  /**
   * The filter passed in, returned unchanged by getSelectionFilter; the constructors do not check
   * it for null.
   */
  private ISelectionFilter selectionFilter;
  
  public SelectionProperty(String key, String desc, ISelectionFilter filter)
  {
    super(Property.PropertyType.SELECTION, key, desc);
    this.selectionFilter = filter;
  }
  

  public SelectionProperty(String key, String desc, ISelectionFilter filter, PropertyValueCheck type)
  {
    super(Property.PropertyType.SELECTION, key, desc, type);
    this.selectionFilter = filter;
  }

  @Override
  public boolean hasExternalValue()
  {
    return true;
  }
  
  @Override
  public void addSideEffect(PropertyActivationListener sideEffect)
  {
    // Only PropertySideEffect listeners are kept; any other PropertyActivationListener makes this
    // throw a RuntimeException, so callers must pass that subtype.
    if ((sideEffect instanceof PropertySideEffect)) {
      super.addSideEffect(sideEffect);
    } else {
      throw new RuntimeException("Side effects cannot be added to selection properties.");
    }
  }
  
  public String describeValid()
  {
    return "A_selection";
  }
  
  @Override
  public void resetToDefault() {}
  
  public AbstractSelection getExternalSelection()
  {
    // Always null, since this class keeps no selection itself.
    return null;
  }
  
  public ISelectionFilter getSelectionFilter()
  {
    return this.selectionFilter;
  }
  
  public void toProp(AfterBuildData buildData)
    throws FlException
  {}
  
  protected void clearTransientState() {}
  
  @Override
  public void recreateTransientData() {}
  
  @Override
  public String getKey()
  {
    // Unlike ReferenceProperty, there is no check to ask, so the key is an empty string.
    return "";
  }
  
  @Override
  public Property.ResetType getResetType()
  {
    return Property.ResetType.EXTERNAL;
  }
  
  public Property.UnitCheckType getUnitCheckType()
  {
    return Property.UnitCheckType.NONE;
  }
}
