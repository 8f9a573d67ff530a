package com.zentaria.model.applapi;

import com.zentaria.util.license.LicenseType;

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
  
  public abstract SDimType[] getSupportedSDim();
  
  public abstract String getDefaultIdentifier();
  
  public default boolean madeByPhysicsInterfaceBuilder()
  {
    return false;
  }
  
  public default String getCustomizedGuiID()
  {
    return null;
  }
  
  public abstract List<String[]> getPropertyParameterDefaults();
  
  public abstract LicenseType[][] getLicenseRequirements(SDimType paramSDimType);
  
  public abstract String[] getContainingPhysicsIDs();
  
  public abstract String getPluginName();
  
  /**
   * Default uses the implementing class name; for anonymous or local classes it builds enclosing
   * class name, the part after the first '$', and the superclass name in parentheses, else null.
   */
  public default String getReference()
  {
    Class<?> clazz = getClass();
    String className = clazz.getCanonicalName();
    if (className == null)
    {
      className = clazz.getTypeName();
      int idx = className.indexOf('$');
      if (idx > 0)
      {
        String baseClassName = clazz.getEnclosingClass().getCanonicalName();
        className = String.valueOf(baseClassName) + className.substring(idx) + "(" + 
          clazz.getSuperclass().getSimpleName() + ")";
      } else {
        className = null;
      }
    }
    return className;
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
