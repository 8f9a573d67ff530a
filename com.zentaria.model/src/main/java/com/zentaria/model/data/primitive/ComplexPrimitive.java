/*
 * Base for mutable values held at an index inside a PrimitiveParent. set sends a new value through
 * the parent's dSet. internalSet clones the current state as the old value and then lets the
 * subclass's applyValue overwrite this object in place. The parent and index recorded by
 * setContainer drive two things: the upward search for an owning Node and the index path built by
 * getLocationInParentEntity.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.model.data.ComplexPrimitiveExternal;
import com.zentaria.model.data.MList;
import com.zentaria.model.data.Node;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.methods.ArrayUtil;

public abstract class ComplexPrimitive<T>
  implements ComplexPrimitiveExternal, Resettable<T>, Cloneable
{
  @Override
public void setContainer(PrimitiveParent parent, int index)
  {
    this.parent = parent;
    this.index = index;
  }

  /**
   * The copy is detached: its parent is cleared and its index reset to -1, so it does not claim
   * the original's slot.
   */
  @Override
public ComplexPrimitive<T> clone() {
    ComplexPrimitive result;
    try {
      result = (ComplexPrimitive)super.clone();
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
    result.parent = null;
    result.index = -1;
    return result;
  }

  @Override
public void finalDispose()
  {
  }

  protected abstract void applyValue(T value, boolean skipValidation);

  @Override
public boolean filterSetEvent(Resettable<?> newValue)
  {
    return false;
  }

  public void set(T value)
  {
    this.parent.dSet(this.index, value);
  }

  /**
   * The returned old value is a detached snapshot taken before applyValue changes this object.
   */
  @Override
public T internalSet(T value, boolean skipValidation)
  {
    T old = (T)clone();
    applyValue(value, skipValidation);
    return old;
  }

  @Override
  public Node getNodeParent()
  {
    if ((this.parent instanceof Node)) {
      return (Node)this.parent;
    }
    if (this.parent != null) {
      return this.parent.getNodeParent();
    }
    // Thrown only when there is no parent at all; DReference catches it to skip work for
    // unattached values.
    throw new ParentNotFoundException("Parent node not found.");
  }

  @Override
public int[] getLocationInParentEntity()
  {
    // Indices are collected innermost first. A value at index 2, inside a ComplexPrimitive at 5,
    // inside an MList with attribute index 3, gives [2, 5, 3]. The walk stops at the first parent
    // that is neither kind.
    CgKey keys = new CgKey();
    keys.add(getIndex());
    PrimitiveParent currentPar = this.parent;
    while (((currentPar instanceof ComplexPrimitive)) || ((currentPar instanceof MList))) {
      if ((currentPar instanceof ComplexPrimitive)) {
        ComplexPrimitive cp = (ComplexPrimitive)currentPar;
        keys.add(cp.getIndex());
        currentPar = cp.parent;
      } else {
        MList mList = (MList)currentPar;
        keys.add(mList.getAttributeIndex());
        currentPar = mList.getNodeParent();
      }
    }
    return ArrayUtil.toIntArray(keys.toArray());
  }

  protected int getIndex()
  {
    return this.index;
  }

  public void reinitialize()
  {
  }

  protected PrimitiveParent parent = null;
  protected int index = -1;

  public static class ParentNotFoundException extends RuntimeException {
    public ParentNotFoundException(String string) {
      super(string);
    }

    public ParentNotFoundException() {
    }
  }
}
