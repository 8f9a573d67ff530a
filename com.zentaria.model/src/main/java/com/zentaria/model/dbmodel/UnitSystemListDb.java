/*
 * Manages the list of unit systems. create logs the tag, then builds a "UnitSystem" child,
 * initializes its entity and touches all three unit lists so they exist before the initialized
 * event fires. checkContains rejects any tag that UnitUtil reports as built-in, then applies the
 * base list's own check. reInitializeThis removes stored entries whose tags match built-in
 * systems.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.dbimodel.UnitSystemList;
import com.zentaria.model.method.UnitSystemListMethod;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.Arrays;
import java.util.HashSet;

public class UnitSystemListDb extends ModelEntityListDb<UnitSystemDb>
  implements UnitSystemList<UnitSystemDb>
{
  protected UnitSystemListDb(Node node)
  {
    super(node);
  }

  @Override
  public UnitSystem create(String tag) {
    try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, new Object[] { tag })) {
      return (UnitSystem)h.completeLog(createSystemNode(tag));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public UnitSystem load(String model) {
    try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, new Object[] { model })) {
      return (UnitSystem)h.completeLog(loadSystem(model));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void createReset(UnitSystemList<? extends UnitSystem> otherList, boolean preserveItems)
  {
    ((UnitSystemListMethod)method()).createReset(otherList, preserveItems);
  }

  @Override
  public String[] builtInTags()
  {
    // The tags come from UnitUtil's built-in systems, not from the entries stored in this list.
    return UnitUtil.unitSystem().tags();
  }

  UnitSystemDb createSystemNode(String tag)
  {
    checkContains(tag);
    Node childNode = this.node.createChild(tag, "UnitSystem");
    // The entity is initialized before its unit lists exist. The three calls that follow create
    // the lists through the UnitSystemDb getters and discard the results.
    childNode.getObjectEntity().initialize();
    UnitSystemDb res = (UnitSystemDb)childNode.getObjectEntity();
    res.baseUnit();
    res.additionalUnit();
    res.derivedUnit();
    childNode.sendInitializedEvent();
    return res;
  }

  UnitSystemDb loadSystem(String model) {
    throw new RuntimeException("Not implement yet");
  }

  // Removes stored systems that clash with the built-in ones.
  @Override
  protected void reInitializeThis(ReInitInfo reInitInfo)
  {
    // The whole sweep runs only if the built-in check succeeds for "SI". builtIn holds this list's
    // own tags, and each built-in system whose tag appears there is removed by tag. For example, a
    // list holding "SI" and "custom" loses only "SI" when the built-ins include "SI".
    if (UnitUtil.checkBuiltInSystems("SI", getModel()))
    {
      HashSet builtIn = new HashSet(Arrays.asList(tags()));
      for (UnitSystem s : UnitUtil.unitSystem())
        if (builtIn.contains(s.tag()))
        {
          remove(s.tag());
        }
    }
  }

  @Override
  public void checkContains(String tag) {
    // The built-in check runs before the inherited one. A built-in tag is therefore rejected with
    // this error, carrying the tag as its "Name" parameter, even when the list itself has no such
    // entry.
    if (UnitUtil.checkBuiltInSystems(tag, getModel())) {
      FlException e = new FlException("An_object_with_the_given_name_already_exists");

      e.addParameterPair("Name", tag);
      throw e;
    }
    super.checkContains(tag);
  }

  @Override
  protected String docMarkerText()
  {
    return "UnitSystemList";
  }

  // Rethrows any throwable unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
