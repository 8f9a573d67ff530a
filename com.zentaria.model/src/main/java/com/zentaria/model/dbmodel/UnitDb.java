/*
 * Stores a unit's properties as named values on a backing Node. Plain getters and setters read and
 * write keys such as "scale", "symbol" or "powers" through dGet and dSet, and box or unbox
 * primitives on the way. The public fluent methods, such as scale(double) or symbol(String), wrap
 * each change in a ModelDbUtil history-log handle. They either write the key directly or hand off
 * to the UnitMethod returned by method(), then return this unit through completeLog. The owning
 * system is worked out on each call, from an explicit reference, the parent node or the model's SI
 * system.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.UNIT_TYPES;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.method.UnitMethod;
import com.zentaria.model.method.internal.IUnitInternal;
import com.zentaria.model.method.internal.IUnitSystemInternal;
import com.zentaria.util.methods.BaseDimensions;

public class UnitDb extends ModelEntityDb implements IUnitInternal {
  protected UnitDb(Node node) {
    super(node);
  }

  @Override
  public UnitMethod method() {
    return (UnitMethod) resolveMethod();
  }

  @Override
  public boolean isPrefixAllowed() {
    // If the node holds no value under this key, the cast gives null and unboxing throws
    // NullPointerException; the other primitive getters behave the same way.
    return ((Boolean)node.dGet("prefixAllowed")).booleanValue();
  }

  @Override
  public void setPrefixAllowed(boolean prefixAllowed) {
    node.dSet("prefixAllowed", Boolean.valueOf(prefixAllowed));
  }

  @Override
  public int getPriority() {
    return ((Integer)node.dGet("priority")).intValue();
  }

  @Override
  public void setPriority(int priority) {
    node.dSet("priority", Integer.valueOf(priority));
  }

  @Override
  public double getSiScale() {
    return ((Double)node.dGet("siScale")).doubleValue();
  }

  @Override
  public void setSiScale(double siScale) {
    node.dSet("siScale", Double.valueOf(siScale));
  }

  @Override
  public UNIT_TYPES getType() {
    return (UNIT_TYPES) node.dGet("type");
  }

  @Override
  public void setType(UNIT_TYPES type) {
    node.dSet("type", type);
  }

  public int[] getDimension() {
    return (int[])node.dGet("dimension");
  }

  @Override
  public void setDimension(int[] dimension) {
    node.dSet("dimension", dimension);
  }

  @Override
  public String getSymbol() {
    return (String)node.dGet("symbol");
  }

  @Override
  public void setSymbol(String symbol) {
    node.dSet("symbol", symbol);
  }

  @Override
  public double getScale() {
    return ((Double)node.dGet("scale")).doubleValue();
  }

  @Override
  public void setScale(double scale) {
    node.dSet("scale", Double.valueOf(scale));
  }

  public double getOffset() {
    return ((Double)node.dGet("offset")).doubleValue();
  }

  @Override
  public void setOffset(double offset) {
    node.dSet("offset", Double.valueOf(offset));
  }

  @Override
  public String[] getUnits() {
    return (String[])node.dGet("units");
  }

  /**
   * Writes both keys in one call so a unit's names and their powers change together; setPowers
   * alone leaves "units" as it was.
   */
  @Override
  public void setUnits(String[] units, int[] powers) {
    node.dSet("powers", powers);
    node.dSet("units", units);
  }

  @Override
  public int[] getPowers() {
    return (int[])node.dGet("powers");
  }

  public void setPowers(int[] powers) {
    node.dSet("powers", powers);
  }

  @Override
  public String getQuantity() {
    return (String)node.dGet("quantity");
  }

  @Override
  public void setQuantity(String quantity) {
    node.dSet("quantity", quantity);
  }

  @Override
  public String[] getAliases() {
    return (String[])node.dGet("aliases");
  }

  @Override
  public void setAliases(String[] aliases) {
    node.dSet("aliases", aliases);
  }

  @Override
  public boolean isShow() {
    return ((Boolean)node.dGet("show")).booleanValue();
  }

  @Override
  public void setShow(boolean show) {
    node.dSet("show", Boolean.valueOf(show));
  }

  // Falls back to the enclosing unit system, then to the model's SI system.
  @Override
  public IUnitSystemInternal getSystem() {
    IUnitSystemInternal us = (IUnitSystemInternal)getReference("system");
    // An explicit "system" reference takes precedence. The fallbacks below are only computed and
    // returned, never stored, so each call reflects the current parent and model.
    if (us == null) {
      Node parentNode = this.node.getParent("UnitSystem");
      if (parentNode != null) {
        us = (IUnitSystemInternal)parentNode.getObjectEntity();
      }
      else if (isInModel()) {
        us = (IUnitSystemInternal)getModel().unitSystem("SI");
      }
    }
    return us;
  }

  @Override
  public void setSystem(UnitSystem system) {
    setReference("system", system);
  }

  @Override
  public int[] dimension() {
    return dimensionCopy();
  }

  @Override
  public Unit definition(String[] units, int[] powers) {
    // The arguments are recorded before the change, and completeLog receives this unit; its result
    // is what the caller gets back.
    try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, new Object[] { units, powers })) {
      method().definition(units, powers);
      return (Unit)h.completeLog(this);
    } catch (Throwable t) {
      // rethrow never returns. Writing "throw" before it lets the compiler treat the catch block
      // as ending here.
      throw rethrow(t);
    }
  }

  @Override
  public String symbol() {
    // Computed by the static UnitMethod.symbol from this unit rather than read directly from the
    // "symbol" key.
    return UnitMethod.symbol(this);
  }

  @Override
  public Unit symbol(String sym) {
    try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, new Object[] { sym })) {
      method().symbol(sym);
      return (Unit)h.completeLog(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public double scale() {
    return getScale();
  }

  @Override
  public Unit scale(double scale) {
    // Unlike definition or symbol, this writes the key directly through setScale instead of going
    // through method(); offset(double) does the same.
    try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, new Object[] { Double.valueOf(scale) })) {
      setScale(scale);
      return (Unit)h.completeLog(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public double offset() {
    return getOffset();
  }

  @Override
  public Unit offset(double offset) {
    try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, new Object[] { Double.valueOf(offset) })) {
      setOffset(offset);
      return (Unit)h.completeLog(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String quantity() {
    return getQuantity();
  }

  @Override
  public Unit quantity(String quantity) {
    try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, new Object[] { quantity })) {
      // withQuantity returns this unit, so completeLog receives the same object as the other
      // fluent setters pass it.
      return h.completeLog(withQuantity(quantity));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String[] aliases() {
    // Returns a clone, so edits to the returned array do not reach the array read from the node; a
    // missing value stays null.
    String[] als = getAliases();
    if (als != null) {
      return als.clone();
    }
    return null;
  }

  @Override
  public Unit aliases(String[] aliases) {
    try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, new Object[] { aliases })) {
      method().aliases(aliases);
      return (Unit)h.completeLog(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void createReset(Unit other, boolean preserveTag) {
    method().createReset(other, preserveTag);
  }

  Unit withQuantity(String quantity) {
    // A null quantity clears the key without any lookup. A non-null name is looked up first, so if
    // getID throws, the stored quantity is left unchanged.
    if (quantity != null) {
      // validates that the quantity is known
      PhysicalQuantityManager.getID(quantity);
    }
    setQuantity(quantity);
    return this;
  }

  int[] dimensionCopy() {
    // The result always has NUM_DIMENSIONS entries and is a new array. A stored array that is
    // shorter makes arraycopy throw IndexOutOfBoundsException, a null one throws
    // NullPointerException, and extra entries are dropped.
    int[] result = new int[BaseDimensions.NUM_DIMENSIONS];
    System.arraycopy(getDimension(), 0, result, 0, result.length);
    return result;
  }

  @Override
  protected String doGetDefaultName() {
    return null;
  }

  @Override
  protected String docMarkerText() {
    return "Unit";
  }

  // Rethrows any throwable unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased, so the original throwable propagates with its own type
    // even if it is a checked exception.
    throw (T) thrown;
  }
}
