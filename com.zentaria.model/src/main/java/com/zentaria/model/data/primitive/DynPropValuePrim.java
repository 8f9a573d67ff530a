/*
 * A PropValuePrim that carries its own property name, which also serves as its section name. The
 * name is copied on clone, written as a "propName" attribute and compared in equalsPersistentPart.
 * applyValue takes it from the source value.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.model.data.Primitives;
import com.zentaria.nativeutil.properties.NamedProperty;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FlStringUtil;

public class DynPropValuePrim extends PropValuePrim
  implements NamedProperty
{
  private String propName = null;

  public DynPropValuePrim(String pName)
  {
    super(true);
    this.propName = pName;
  }

  public DynPropValuePrim(String pName, String[][] propertyValues)
  {
    super(propertyValues, true);
    this.propName = pName;
  }

  public DynPropValuePrim(String pName, String defcom)
  {
    super(defcom, true);
    this.propName = pName;
  }

  public DynPropValuePrim(String pName, PropValuePrim old)
  {
    super(old);
    this.propName = pName;
  }

  @Override
  public DynPropValuePrim clone()
  {
    DynPropValuePrim pvp = (DynPropValuePrim)super.clone();
    pvp.propName = this.propName;
    return pvp;
  }

  @Override
  public boolean checkType(Primitives dtars, Object objData)
  {
    // A null value is accepted as well.
    return (objData == null) || ((objData instanceof DynPropValuePrim));
  }

  @Override
  protected String getSectionName(String propertyName)
  {
    return propertyName;
  }

  @Override
  protected void addNameAttribute(FlStringList list, String prop)
  {
    list.add("propName");
    list.add(this.propName);
  }

  @Override
  public boolean equalsPersistentPart(Object o, boolean strictEval) {
    // Adds a name comparison to the inherited check; o is cast to DynPropValuePrim only after that
    // check passes.
    return (super.equalsPersistentPart(o, strictEval)) && (FlStringUtil.equals(this.propName, ((DynPropValuePrim)o).propName));
  }

  @Override
  protected void applyValue(PropValuePrim pvp, boolean isReference)
  {
    // The name is taken before the inherited values, so the source must be a DynPropValuePrim.
    this.propName = ((DynPropValuePrim)pvp).propName;
    super.applyValue(pvp, isReference);
  }

  @Override
  public String getNameInternal()
  {
    return this.propName;
  }

  @Override
  public String getPropertyName() {
    return this.propName;
  }

  /**
   * Sets the name directly, without going through set or the parent.
   */
  public void rename(String newName) {
    this.propName = newName;
  }
}
