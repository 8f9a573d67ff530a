/*
 * Models a unit system that owns three unit lists, held as child entities named "baseUnit",
 * "derivedUnit" and "additionalUnit". Each list getter creates its list on first access and stamps
 * it with the matching UNIT_TYPES value, so reading a list can add to the node tree. Unit lookup,
 * SI scale and conversion factors are handed to the UnitSystemMethod from method(). copy
 * duplicates the node and then lets that method complete the copy.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.UNIT_TYPES;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.dbimodel.UnitList;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.method.UnitSystemMethod;
import com.zentaria.model.method.internal.IUnitInternal;
import com.zentaria.model.method.internal.IUnitSystemInternal;

import java.util.HashMap;

public class UnitSystemDb extends ModelEntityDb
  implements IUnitSystemInternal
{
  protected UnitSystemDb(Node node)
  {
    super(node);
  }

  @Override
  public UnitSystemMethod method() {
    return (UnitSystemMethod)resolveMethod();
  }

  @Override
  public UnitList getBaseUnit() {
    UnitListDb ul = (UnitListDb)getChildEntity("baseUnit");
    // The list is created and its type set only when the child is missing, so an existing list
    // keeps whatever type it already holds.
    if (ul == null) {
      ul = (UnitListDb)getOrCreateChild("baseUnit", "UnitList");
      ul.setListType(UNIT_TYPES.BASE);
    }
    return ul;
  }

  @Override
  public UnitList getDerivedUnit() {
    UnitListDb ul = (UnitListDb)getChildEntity("derivedUnit");
    if (ul == null) {
      ul = (UnitListDb)getOrCreateChild("derivedUnit", "UnitList");
      ul.setListType(UNIT_TYPES.DERIVED);
    }
    return ul;
  }

  @Override
  public UnitList getAdditionalUnit() {
    UnitListDb ul = (UnitListDb)getChildEntity("additionalUnit");
    if (ul == null) {
      ul = (UnitListDb)getOrCreateChild("additionalUnit", "UnitList");
      ul.setListType(UNIT_TYPES.ADDITIONAL);
    }
    return ul;
  }

  @Override
  public UnitList baseUnit() {
    return getBaseUnit();
  }

  @Override
  public UnitList derivedUnit() {
    return getDerivedUnit();
  }

  @Override
  public UnitList additionalUnit() {
    return getAdditionalUnit();
  }

  @Override
  public Unit baseUnit(String tag) {
    // Searches only the base list; a tag defined in the derived or additional list is not found
    // here.
    return (Unit)findEntity(getBaseUnit(), tag, "unit");
  }

  @Override
  public Unit derivedUnit(String tag) {
    return (Unit)findEntity(getDerivedUnit(), tag, "unit");
  }

  @Override
  public Unit additionalUnit(String tag) {
    return (Unit)findEntity(getAdditionalUnit(), tag, "unit");
  }

  @Override
  public void createReset(UnitSystem other, boolean preserveTag) {
    method().createReset(other, preserveTag);
  }

  @Override
  public UnitSystem copy()
  {
    UnitSystemDb copyNode = (UnitSystemDb)super.copy();
    // The object returned is whatever copyMethod yields for the freshly copied node.
    return method().copyMethod(copyNode);
  }

  @Override
  public IUnitInternal getUnit(String item)
  {
    // Uses the non-index-based lookup by default.
    return getUnit(item, false);
  }

  @Override
  public IUnitInternal getUnit(String item, boolean indexBased)
  {
    return method().getUnit(item, indexBased);
  }

  @Override
  public double getSIScale(int[] dimension)
  {
    return method().getSIScale(dimension);
  }

  @Override
  public HashMap<String, String> getConversionFactors()
  {
    return method().getConversionFactors();
  }

  @Override
  public void resetConversionFactors()
  {
    method().resetConversionFactors();
  }

  @Override
  protected String doGetDefaultName()
  {
    return null;
  }

  @Override
  protected String docMarkerText()
  {
    return "UnitSystem";
  }

  @Override
  public UnitSystem copyToModel(Model toModel)
  {
    throw new UnsupportedOperationException();
  }
}
