/*
 * Defines the flags a material operation ID must answer and holds a shared registry mapping ID
 * strings to material IDs. The static helpers list the registered IDs. Because the registry is a
 * LinkedHashMap, every list follows the order in which entries were put, and getID returns null
 * for an unregistered ID.
 */
package com.zentaria.model.operations.operationID;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public abstract interface IMaterialOperationID
  extends IOperationID
{
  /**
   * As an interface field it is implicitly static and final: the reference is fixed, but the
   * contents stay mutable and are shared by every caller.
   */
  public static final Map<String, IMaterialOperationID> idToOperationID = new LinkedHashMap<>();
  
  public abstract boolean isGlobal();
  
  public abstract boolean isLocal();
  
  public abstract boolean isLayeredMat();
  
  public abstract boolean isLinkAble();
  
  public abstract boolean isSwitchAble();
  
  public abstract boolean canAddToMatLib();
  
  public abstract boolean allowAddFromMatLib();
  
  public abstract int getWeight();
  
  public static IMaterialOperationID getID(String id)
  {
    return idToOperationID.get(id);
  }
  
  public static final String[] NONE = new String[0];
  
  public static String[] ALL()
  {
    return idToOperationID.keySet().toArray(new String[idToOperationID.keySet().size()]);
  }
  
  public static String[] SWITCHABLE()
  {
    return filterOperationID(id -> id.isSwitchAble());
  }
  
  public static String[] GLOBAL()
  {
    return filterOperationID(id -> id.isGlobal());
  }
  
  public static String[] LOCAL()
  {
    return filterOperationID(id -> id.isLocal());
  }
  
  public static String[] LAYERED()
  {
    return filterOperationID(id -> id.isLayeredMat());
  }
  
  public static String[] LINKABLE()
  {
    return filterOperationID(id -> id.isLinkAble());
  }
  
  /**
   * Walks the registry in insertion order and keeps each key whose value passes f. f must not
   * return null, because its Boolean is unboxed. An empty registry yields an empty array.
   */
  public static String[] filterOperationID(Function<IMaterialOperationID, Boolean> f)
  {
    List<String> strList = new ArrayList<>();
    for (Map.Entry<String, IMaterialOperationID> e : idToOperationID.entrySet()) {
      if (f.apply(e.getValue()).booleanValue()) {
        strList.add(e.getKey());
      }
    }
    return strList.toArray(new String[strList.size()]);
  }
}
