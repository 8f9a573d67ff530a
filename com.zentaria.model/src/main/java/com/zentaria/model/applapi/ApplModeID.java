package com.zentaria.model.applapi;

import com.zentaria.util.license.LicenseType;

import java.util.Collections;
import java.util.List;

/**
 * Descriptor of a physics interface as registered with ApplModeCreatorManager, looked up by the
 * string from getID.
 */
public abstract interface ApplModeID
{
  public abstract String getID();
  
  public abstract String getDescr();
  
  public abstract String getIcon();
  
  /**
   * The space dimensions of the interfaces of this ID; null (the default, as for the IDs of the
   * creators' enums that name none) leaves them to the interface.
   */
  public default SDimType[] getSupportedSDim()
  {
    return null;
  }
  
  /**
   * The identifier of a new interface of this ID; null (the default) gives it the interface's
   * scope suffix.
   */
  public default String getDefaultIdentifier()
  {
    return null;
  }
  
  public default boolean madeByPhysicsInterfaceBuilder()
  {
    return false;
  }
  
  public default String getCustomizedGuiID()
  {
    return null;
  }
  
  /**
   * The rows (property, input, value, readonly) set on a new interface; an interface declared by
   * its creator's enum sets none.
   */
  public default List<String[]> getPropertyParameterDefaults()
  {
    return Collections.emptyList();
  }
  
  /**
   * The licences an interface of this ID needs on a geometry of the given dimension; null (the
   * default, as for the IDs of the creators' enums that name none) leaves them to the interface.
   */
  public default LicenseType[][] getLicenseRequirements(SDimType paramSDimType)
  {
    return null;
  }
  
  /**
   * The IDs of the interfaces that this one holds; null (the default) when it holds none.
   */
  public default String[] getContainingPhysicsIDs()
  {
    return null;
  }
  
  public default String getPluginName()
  {
    return null;
  }
  
  /**
   * Default uses the implementing class name; for anonymous or local classes it builds enclosing
   * class name, the part from the last '$', and the superclass name in parentheses, else null.
   */
  public default String getReference()
  {
    return ApplAPIUtil.getReference(getClass());
  }
  
  public default boolean isSingleton()
  {
    return false;
  }
  
  /**
   * Builder area IDs take precedence over an existing registration of the same ID.
   */
  public default boolean fromBuilderArea()
  {
    return false;
  }
}
