/*
 * Holds units as child nodes of this list. Each create overload logs its arguments, then builds a
 * "Unit" node and has UnitListMethod define it from one of three inputs: a name and symbol, a
 * dimension vector, or unit names with powers. The unit is then attached, initialized and
 * announced with an initialized event. reInitializeThis runs the same initialization again over
 * every unit already in the list.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.UNIT_TYPES;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.dbimodel.UnitList;
import com.zentaria.model.method.UnitListMethod;
import com.zentaria.model.util.ReInitInfo;

import java.util.ArrayList;

public class UnitListDb extends ModelEntityListDb<UnitDb>
  implements UnitList<UnitDb>
{
  protected UnitListDb(Node node)
  {
    super(node);
  }

  @Override
  public UnitListMethod<UnitDb> method()
  {
    return (UnitListMethod)resolveMethod();
  }

  @Override
  public UNIT_TYPES getListType()
  {
    return (UNIT_TYPES)this.node.dGet("listType");
  }

  public void setListType(UNIT_TYPES listType)
  {
    this.node.dSet("listType", listType);
  }

  @Override
  public Unit create(String tag, String name, String symbol)
  {
    try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, new Object[] { tag, name, symbol })) {
      // The name argument arrives in createUnitFromStrings as its definition parameter.
      return h.completeLog(createUnitFromStrings(tag, name, symbol));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Unit create(String tag, int[] dimension)
  {
    try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, new Object[] { tag, dimension })) {
      return h.completeLog(createUnitWithPowers(tag, dimension));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Unit create(String tag, String[] units, int[] powers)
  {
    try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, new Object[] { tag, units, powers })) {
      return h.completeLog(createUnitWithUnits(tag, units, powers));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public ArrayList<UnitDb> getUnits(int[] dimensionVec)
  {
    return method().getUnits(dimensionVec);
  }

  @Override
  public void createReset(UnitList<? extends Unit> list, boolean preserveTag) {
    method().createReset(list, preserveTag);
  }

  private Unit createUnitWithPowers(String tag, int[] dimension) {
    // Runs before any node is created, so if the tag is rejected nothing is built or attached.
    checkContains(tag);
    UnitDb u = (UnitDb)this.node.createNode(tag, "Unit").getObjectEntity();
    // Defining comes before addChild, so a failing definition leaves the list untouched.
    // Initialization runs only after the node is attached, and the initialized event is sent last.
    // The other two create helpers keep this same order.
    method().defineUnit(u, dimension);
    this.node.addChild(u.getNode());
    method().initializeUnit(u, true);
    u.getNode().sendInitializedEvent();
    return u;
  }

  private Unit createUnitFromStrings(String tag, String definition, String symbol) {
    checkContains(tag);
    UnitDb u = (UnitDb)this.node.createNode(tag, "Unit").getObjectEntity();
    method().defineUnit(u, definition, symbol);
    this.node.addChild(u.getNode());
    method().initializeUnit(u, true);
    u.getNode().sendInitializedEvent();
    return u;
  }

  private Unit createUnitWithUnits(String tag, String[] units, int[] powers) {
    checkContains(tag);
    UnitDb u = (UnitDb)this.node.createNode(tag, "Unit").getObjectEntity();
    method().defineUnit(u, units, powers);
    this.node.addChild(u.getNode());
    method().initializeUnit(u, true);
    u.getNode().sendInitializedEvent();
    return u;
  }

  @Override
  public void reInitializeThis(ReInitInfo reInitInfo) {
    UnitListMethod m = method();
    // Uses the same true flag as at creation; no initialized event is sent again here.
    for (UnitDb u : this) m.initializeUnit(u, true);
  }

  @Override
  protected String docMarkerText()
  {
    return "UnitList";
  }

  // Rethrows any throwable unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
