package com.zentaria.guimph.views.treeaction;

import java.util.HashMap;
import java.util.Map;

/**
 * What the actions of one node of a model tree share while they are made ready for the node: the
 * results one action computed that the others can take again, by their class.
 */
public class TreeActionContext
{
  private final Map<Class<?>, Object> results = new HashMap<Class<?>, Object>();

  /** The result of the class kept for the node, or null. */
  public Object get(Class<?> type)
  {
    return results.get(type);
  }

  /** Keeps the result, under its class, for the other actions of the node. */
  public void put(Object result)
  {
    results.put(result.getClass(), result);
  }
}
