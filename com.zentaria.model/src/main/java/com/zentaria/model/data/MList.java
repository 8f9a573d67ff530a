/*
 * Holds a node's list-valued attribute in a backing list and sends every change down one of two
 * paths. When the owner node is added, the change calls root.markRemoved(), records a
 * micro-transaction in root.undoRedo and, if listeners are enabled, fires a ListEvent; otherwise
 * it only edits the backing list. Each transaction's apply performs the inverse edit and returns
 * the transaction that reverses it again, so undo and redo alternate between paired objects.
 * ContainedPrimitive elements are told their container and index after every edit that shifts
 * positions. Removed PrimitiveParent elements move into and out of the root's limbo.
 */
package com.zentaria.model.data;

import com.zentaria.model.data.events.ListEvent;
import com.zentaria.model.data.primitive.ComplexPrimitive;
import com.zentaria.model.data.primitive.ContainedPrimitive;
import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.data.primitive.PrimitiveParent;
import com.zentaria.model.data.primitive.Resettable;
import com.zentaria.util.methods.ArrayUtil;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/*
  List attribute of a model node. Changes made while the owner node is added
  are recorded as undoable transactions and reported to listeners.
*/
public final class MList<E> implements Orderable<E>, ContainedPrimitive,
                                       PrimitiveParent, List<E>,
                                       RandomAccess {
  /**
   * Backing list. It is reassigned, not just mutated, by clear, reorderItems and the clear and
   * reset transactions, so code reads the field each time rather than keeping it; only
   * ClearTransaction deliberately keeps an old instance.
   */
  private List<E> items;
  private final Node owner;
  private final Root root;
  // Index of this attribute in the owner node.
  final private int attributeIndex;
  // True once listeners have been enabled; the flag is never reset.
  private boolean hasListeners;

  /**
   * The root is read from the owner, so owner must be non-null.
   */
  MList(Node owner, int attributeIndex) {
    this.owner = owner;
    this.root = owner.root;
    this.attributeIndex = attributeIndex;
    this.items = new ArrayList<>();
  }

  /**
   * Copies the collection into a new ArrayList, so later changes to battr do not reach this list.
   */
  MList(Node owner, int attributeIndex, Collection<E> battr) {
    this.owner = owner;
    this.root = owner.root;
    this.attributeIndex = attributeIndex;
    this.items = new ArrayList(battr);
    // Clone resettable values so the list owns its own copies.
    for (int i = 0; i < items.size(); i++) {
      E e = items.get(i);
      if (e instanceof Resettable) {
        Resettable res = (Resettable) e;
        items.set(i, (E) res.clone());
      }
    }
    // Runs after cloning so the copies, not the originals, point at this list with their indices.
    updateContainers();
  }

  /**
   * Unlike the Collection overload, keeps the concrete list class of battr by instantiating it
   * reflectively; that class needs an accessible no-argument constructor, and a reflection failure
   * is rethrown as RuntimeException.
   */
  MList(Node owner, int attributeIndex, 
        List<E> battr) {
    this.owner = owner;
    this.root = owner.root;
    this.attributeIndex = attributeIndex;
    try {
      items = battr.getClass().newInstance();
      items.addAll(battr);
    } catch (InstantiationException | IllegalAccessException ex) {
      throw new RuntimeException(ex);
    }
    // Clone resettable values so the list owns its own copies.
    for (int i = 0; i < items.size(); i++) {
      E e = items.get(i);
      if (e instanceof Resettable) {
        Resettable res = (Resettable) e;
        items.set(i, (E) res.clone());
      }
    }
    updateContainers();
  }

  /**
   * Appends without marking the root, recording a transaction or firing an event; the container
   * index is set first, to the position the element is about to take.
   */
  void addInternal(E v) {
    setContainerAt(v, items.size());
    items.add(v);
  }
  
  private void setContainerAt(E obj, int index) {
    if (obj instanceof ContainedPrimitive) {
      ((ContainedPrimitive) obj).setContainer(this, index);
    }
  }

  /**
   * Samples only the first element, since the list is assumed to hold either all
   * ContainedPrimitive elements or none; a null first element makes this false.
   */
  private boolean containsPrimitives() {
    return items.size() > 0 && items.get(0) instanceof ContainedPrimitive;
  }
  
  /**
   * Renumbers every element and skips nulls; reorders need this because any position may change.
   */
  private void updateContainers() {
    if (!containsPrimitives()) return;
    int length = items.size();
    for (int i = 0; i < length; i++) {
      Object obj = items.get(i);
      if (obj != null) {
        ((ContainedPrimitive) obj).setContainer(this, i);
      }
    }
  }

  /**
   * Renumbers the range whose indices shift after an insert or removal at from; e.g. removing
   * index 2 from five items renumbers the former indices 3 and 4 as 2 and 3.
   */
  private void updateContainersFrom(int from) {
    if (!containsPrimitives()) return;
    int length = items.size();
    for (int i = from; i < length; i++) {
      Object obj = items.get(i);
      if (obj != null) {
        ((ContainedPrimitive) obj).setContainer(this, i);
      }
    }
  }

  /*
    Reinitializes all items when the list holds complex primitives.
  */
  void reinitializeAll() {
    // Same first-element test as containsPrimitives: if item 0 is null or not a ComplexPrimitive,
    // nothing is reinitialized.
    if (items.size() == 0) {
      return;
    }
    E obj = items.get(0);

    if (obj instanceof ComplexPrimitive) {
      for (Object item : items) {
        if (item != null) {
          ((ComplexPrimitive) item).reinitialize();
        }
      }
    }
  }

  /**
   * Direct edits pass false for undoRedo and transaction apply methods pass true, so listeners can
   * tell the two apart.
   */
  private void fireEvent(ListEvent<E> event, boolean undoRedo) {
    root.eventManager.fireListEvent(owner, attributeIndex, null, event, undoRedo);
  }

  @Override
  public boolean add(E e) {
    // Only an added owner gets undo history and events; before that the list is edited silently.
    if (owner.isAdded()) {
      root.markRemoved();
      // A custom backing list class may refuse the element; then nothing is recorded or fired.
      if (!items.add(e)) {
        return false;
      }
      // Records the new last index, which undo removes; e.g. appending to a list of 3 records
      // index 3.
      root.undoRedo.addTransaction(new AddTransaction(items.size() - 1));
      // Only the appended element needs its container set, because no other index moved.
      setContainerAt(e, items.size() - 1);
      // Optimization for when there are no listeners. 
      if (hasListeners) {
        fireEvent(new ListEvent<>(ListEvent.TYPE.ADD, e, null, items.size() - 1,
                                  -1), false);
      }
    }
    else {
      if (!items.add(e)) {
        return false;
      }
      setContainerAt(e, items.size() - 1);
    }
    return true;
  }

  @Override
  public void add(int index, E e) {
    if (owner.isAdded()) {
      root.markRemoved();
      // Sizes are compared because List.add(int, E) returns nothing to report a refusal.
      int originalSize = items.size();
      items.add(index, e);
      // May have been dropped. 
      if (originalSize == items.size()) {
        return;
      }
      
      root.undoRedo.addTransaction(new AddTransaction(index));
      // Insertion shifts every later element right by one, so all of them from index onward are
      // renumbered.
      updateContainersFrom(index);
      // Optimization for when there are no listeners. 
      if (hasListeners) {
        fireEvent(new ListEvent<>(ListEvent.TYPE.ADD, e, null, index, -1), false);
      }
    }
    else {
      int originalSize = items.size();
      items.add(index, e);
      // May have been dropped.
      if (originalSize == items.size()) {
        return;
      }
      updateContainersFrom(index);
    }
  }

  @Override
  public boolean addAll(Collection<? extends E> c) {
    // Each element goes through add(E), so an added owner gets one transaction and one event per
    // element; ret is true for any non-empty c, even if an add returned false.
    boolean ret = false;
    for (E e : c) {
      ret = true;
      add(e);
    }
    return ret;
  }
  
  @Override
  public boolean addAll(int index, Collection<? extends E> c) {
    boolean ret = false;
    for (E e : c) {
      ret = true;
      // index++ keeps c's order; e.g. inserting [a, b] at 1 puts a at 1, then b at 2.
      add(index++, e);
    }
    return ret;
  }

  @Override
  public void clear() {
    if (owner.isAdded()) {
      root.markRemoved();
      // TODO: What to do with existing references? 
      root.undoRedo.addTransaction(new ClearTransaction());
      // The transaction was built before this reassignment, so it holds the old backing list for
      // undo; replacing the list instead of clearing it keeps that captured instance intact, and
      // the new instance has the same class.
      try {
        items = items.getClass().newInstance();
      } catch (InstantiationException | IllegalAccessException ex) {
        throw new RuntimeException(ex);
      }
      if (hasListeners) {
        fireEvent(new ListEvent<>(ListEvent.TYPE.CLEAR, null, null, -1, -1), false);
      }
    }
    else {
      try {
        items = items.getClass().newInstance();
      } catch (InstantiationException | IllegalAccessException ex) {
        throw new RuntimeException(ex);
      }
    }
  }

  @Override
  public boolean contains(Object o) {
    return items.contains(o);
  }

  @Override
  public boolean containsAll(Collection<?> c) {
    return items.containsAll(c);
  }

  @Override
  public boolean equals(Object o) {
    // Equality and hashCode both come from the backing list's contents.
    return items.equals(o);
  }
  
  @Override
  public E get(int index) {
    return items.get(index);
  }

  @Override
  public int hashCode() {
    return items.hashCode();
  }

  @Override
  public int indexOf(Object o) {
    return items.indexOf(o);
  }

  @Override
  public boolean isEmpty() {
    return items.isEmpty();
  }

  @Override
  public Iterator<E> iterator() {
    // Iterators are read-only wrappers, so removal through them throws
    // UnsupportedOperationException and every change has to go through the recording methods.
    return Collections.unmodifiableList(items).iterator();
  }

  @Override
  public int lastIndexOf(Object o) {
    return items.lastIndexOf(o);
  }

  @Override
  public ListIterator<E> listIterator() {
    return Collections.unmodifiableList(items).listIterator();
  }

  @Override
  public ListIterator<E> listIterator(int index) {
    return Collections.unmodifiableList(items).listIterator(index);
  }

  @Override
  public E remove(int index) {
    if (owner.isAdded()) {
      root.markRemoved();
      // Building the RemoveTransaction moves a PrimitiveParent element into the root's limbo.
      E obj = items.remove(index);
      root.undoRedo.addTransaction(new RemoveTransaction(index, obj));
      // Elements after index shifted left by one and are renumbered.
      updateContainersFrom(index);
      // Optimization for when there are no listeners.
      if (hasListeners) {
        fireEvent(new ListEvent<>(ListEvent.TYPE.REMOVE, null, obj, -1, index), 
                  false);
      }
      return obj;
    }
    else {
      E obj = items.remove(index);
      updateContainersFrom(index);
      return obj;
    }
    
  }

  @Override
  public boolean remove(Object o) {
    // Removes only the first equal element, through remove(int), so it is recorded like an index
    // removal.
    int idx = items.indexOf(o);
    if (idx != -1) {
      remove(idx);
      return true;
    }
    return false;
  }
  
  @Override
  public boolean removeAll(Collection<?> c) {
    boolean ret = false;
    // Walks from the end so each removal shifts only elements already visited; each removal is its
    // own transaction and event.
    for (int i = items.size() - 1; i >= 0; i--) {
      if (c.contains(items.get(i))) {
        remove(i);
        ret = true;
      }
    }
    return ret;
  }

  @Override
  public boolean retainAll(Collection<?> c) {
    boolean ret = false;
    // Same backward walk as removeAll, removing elements that c does not contain.
    for (int i = items.size() - 1; i >= 0; i--) {
      if (!c.contains(items.get(i))) {
        remove(i);
        ret = true;
      }
    }
    return ret;
  }

  @Override
  public E set(int index, E element) {
    if (owner.isAdded()) {
      root.markRemoved();
      // The replaced value goes into the transaction so undo can write it back.
      E replacing = items.set(index, element);
      setContainerAt(element, index);
      // TODO: What to do with existing references? 
      root.undoRedo.addTransaction(new SetTransaction(index, replacing));
      if (hasListeners) {
        fireEvent(new ListEvent<>(ListEvent.TYPE.SET, element, replacing, index, index), 
                  false);
      }
      return replacing;
    }
    else {
      E replacing = items.set(index, element);
      setContainerAt(element, index);
      return replacing;
    }
  }

  @Override
  public int size() {
    return items.size();
  }

  @Override
  public List<E> subList(int fromIndex, int toIndex) {
    // A view whose methods call this list's own get, set, add and remove, so edits through the
    // sublist are recorded and fire events like direct edits; AbstractList.subList adds the
    // fromIndex offset.
    return new AbstractList<E>() {
      @Override
      public E get(int index) {
        return MList.this.get(index);
      }

      @Override
      public int size() {
        return MList.this.size();
      }

      @Override
      public E set(int index, E element) {
        return MList.this.set(index, element);
      }

      @Override
      public void add(int index, E element) {
        MList.this.add(index, element);
      }

      @Override
      public E remove(int index) {
        return MList.this.remove(index);
      }
    }.subList(fromIndex, toIndex);
  }

  @Override
  public Object[] toArray() {
    return items.toArray();
  }
  
  @Override
  public <T> T[] toArray(T[] a) {
    return items.toArray(a);
  }

  @Override
  public String toString() {
    return items.toString();
  }

  /*
    Debug information. Just gives path in model tree to the MList. 
  */
  public String listInfo() {
    return "" + owner.tag + "/" + owner.nodeDefault.getAttributeName(attributeIndex);
  }

  public String getAttributeName() {
    Node node = getNodeParent();
    return node.getAttributeName(attributeIndex);
  }
  
  public int getAttributeIndex() {
    return attributeIndex;
  }
  
  /*
    Ensures the capacity of the backing list when it is an ArrayList.
  */
  
  void ensureCapacity2(int size) {
    // Other backing list classes have no capacity to reserve, so the call does nothing for them.
    if (!(items instanceof ArrayList)) {
      return;
    }
    ArrayList<E> al = (ArrayList<E>) items;
    al.ensureCapacity(size);
  }

  /**
   * Reverses an add: apply removes the element at the recorded index and returns a
   * RemoveTransaction holding it, so applying that re-inserts it.
   */
  private class AddTransaction extends MicroTransaction {
    final int index;

    AddTransaction(int index) {
      super(null);
      this.index = index;
    }

    @Override
    MicroTransaction apply(Root root) {
      // Relies on the list having the contents it had when the add was recorded, so the element at
      // index is the added one.
      E obj = items.remove(index);
      updateContainersFrom(index);
      if (hasListeners) {
        fireEvent(new ListEvent<>(ListEvent.TYPE.REMOVE, null, obj, -1, index), 
                  true);
      }
      return new RemoveTransaction(index, obj);
    }

    @Override
    public String toString() {
      return listInfo() + " added";
    }
  }

  /**
   * Holds a removed element so that apply can re-insert it at its old index.
   */
  private class RemoveTransaction extends MicroTransaction {
    final int index;
    final E item;

    RemoveTransaction(int index, E obj) {
      super(null);
      this.index = index;
      this.item = obj;
      // Construction itself moves the element to limbo, so creating this transaction, including
      // from AddTransaction.apply, already has that effect.
      if (obj instanceof PrimitiveParent) {
        root.moveToLimbo((PrimitiveParent) obj);
      }
    }

    @Override
    MicroTransaction apply(Root root) {
      items.add(index, item);
      if (item instanceof PrimitiveParent) {
        // Uses the outer list's root, not the parameter, to bring the element back out of limbo.
        MList.this.root.resurrectPrimitive((PrimitiveParent) item);
      }
      updateContainersFrom(index);
      if (hasListeners) {
        fireEvent(new ListEvent<>(ListEvent.TYPE.ADD, item, null, index, -1), 
                  true);
      }
      return new AddTransaction(index);
    }

    @Override
    public String toString() {
      return listInfo() + " removed " + item;
    }

    /**
     * Disposes the held element for good when the transaction is cleaned up.
     */
    @Override
    protected void cleanup() {
      if (item instanceof ContainedPrimitive) {
        ((ContainedPrimitive) item).finalDispose();
      }
    }
  }

  /**
   * Holds the whole pre-clear backing list; it is constructed before items is reassigned, and it
   * moves PrimitiveParent elements to limbo.
   */
  private class ClearTransaction extends MicroTransaction {
    final List<E> list;

    ClearTransaction() {
      super(null);
      this.list = items;
      for (E item : list) {
        if (item == null) {
          continue;
        }
        else if (item instanceof PrimitiveParent) {
          root.moveToLimbo((PrimitiveParent) item);
        }
        else {
          // Items are assumed to be all primitive parents or none.
          break;
        }
      }
    }

    @Override
    MicroTransaction apply(Root root) {
      // Restores the captured list object itself rather than a copy; listeners get one ADD event
      // per element, e.g. three events for indices 0, 1 and 2 of a three-item list.
      items = list;
      if (hasListeners) {
        for (int i = 0; i < list.size(); i++) {
          E e = list.get(i);
          fireEvent(new ListEvent<>(ListEvent.TYPE.ADD, e, null, i, -1), true);
        }
      }
      for (E item : list) {
        if (item == null) {
          continue;
        }
        else if (item instanceof PrimitiveParent) {
          MList.this.root.resurrectPrimitive((PrimitiveParent) item);
        }
        else {
          // Items are assumed to be all primitive parents or none.
          break;
        }
      }
      // Redo goes through ResetTransaction, which clears again and yields a fresh
      // ClearTransaction.
      return new ResetTransaction();
    }

    @Override
    public String toString() {
      return listInfo() + " clear";
    }

    @Override
    protected void cleanup() {
      for (E e : list) {
        if (e instanceof ContainedPrimitive) {
          ((ContainedPrimitive) e).finalDispose();
        }
      }
    }
  }

  /**
   * Redo of a clear: the ClearTransaction is created first so it captures the current items and
   * moves them to limbo before items is replaced.
   */
  private class ResetTransaction extends MicroTransaction {

    ResetTransaction() {
      super(null);
    }

    @Override
    MicroTransaction apply(Root root) {
      ClearTransaction ctrn = new ClearTransaction();
      // Unlike clear(), the new backing list here is always an ArrayList.
      items = new ArrayList<>();
      if (hasListeners) {
        fireEvent(new ListEvent<>(ListEvent.TYPE.CLEAR, null, null, -1, -1), true);
      }
      return ctrn;
    }

    @Override
    public String toString() {
      return listInfo() + " clear";
    }
  }

  /**
   * Stores the value that was replaced at index; apply writes it back and returns a SetTransaction
   * holding the value it displaced, so undo and redo swap the two.
   */
  private class SetTransaction extends MicroTransaction {
    final E rmvd;
    final int index;

    SetTransaction(int index, E obj) {
      super(null);
      this.index = index;
      this.rmvd = obj;
    }

    @Override
    MicroTransaction apply(Root root) {
      Object exst = items.get(index);
      // Resettable values are updated in place through setValue, so the current one is cloned
      // first to keep its state for the reverse transaction; passing false stops setValue from
      // recording a transaction and makes it fire with the undo/redo flag.
      if (exst instanceof Resettable) {
        exst = ((Resettable) exst).clone();
        setValue(index, rmvd, false);
      } else {
        // Other values are swapped directly and fire one SET event.
        items.set(index, rmvd);
        if (hasListeners) {
          fireEvent(new ListEvent<>(ListEvent.TYPE.SET, rmvd, (E) exst, index, index),
                    true);
        }
      } 

      return new SetTransaction(index, (E) exst);
    }

    @Override
    public String toString() {
      return listInfo() + " set " + rmvd;
    }
    
    @Override
    protected void cleanup() {
      if (rmvd instanceof ContainedPrimitive) {
        ((ContainedPrimitive) rmvd).finalDispose();
      }
    }
  }

  /**
   * from holds the move's destination and to holds its source, so moveItem(to, from) takes the
   * element back to where it came from; the returned transaction has them swapped and redoes the
   * move.
   */
  private class MoveTransaction extends MicroTransaction {
    final int from;
    final int to;

    MoveTransaction(int from, int to) {
      super(null);
      this.from = from;
      this.to = to;
    }

    @Override
    MicroTransaction apply(Root root) {
      E obj = moveItem(to, from);
      if (hasListeners) {
        fireEvent(new ListEvent<>(ListEvent.TYPE.MOVE, obj, obj, to, from), true);
      }
      return new MoveTransaction(to, from);
    }

    @Override
    public String toString() {
      return listInfo() + " move";
    }
  }

  /**
   * Holds the inverse map of a reorder; applying it restores the earlier order and returns a
   * transaction holding the inverse of that, which is the original map.
   */
  private class ReorderTransaction extends MicroTransaction {
    final int[] order;

    ReorderTransaction(int[] order) {
      super(null);
      this.order = order;
    }

    @Override
    MicroTransaction apply(Root root) {
      final int[] inverseMap = reorderItems(order);
      if (hasListeners) {
        fireEvent(new ListEvent<>(ListEvent.TYPE.REORDER, null, null, -1, -1), true);
      }
      return new ReorderTransaction(inverseMap);
    }

    @Override
    public String toString() {
      return listInfo() + " reorder";
    }
  }

  // Turns on firing of list events.
  protected void enableListeners() {
    this.hasListeners = true;
  }

  protected boolean hasListeners() {
    return hasListeners;
  }
  
  /**
   * Returns the element's former index, or -1 without moving it when it is absent; only its first
   * occurrence moves.
   */
  @Override
  public int move(int dstIndex, E e) {
    int srcIndex = indexOf(e);
    if (srcIndex >= 0) {
      move(dstIndex, srcIndex);
    }
    return srcIndex;
  }
  
  @Override
  public E move(int dstIndex, int srcIndex) {
    // Moving to the same index changes nothing and still returns the element; for an added owner
    // the root is marked before that check.
    if (!owner.isAdded()) {
      if (dstIndex == srcIndex) {
        return get(dstIndex);
      }
      return moveItem(dstIndex, srcIndex);
    }
    root.markRemoved();
    if (dstIndex == srcIndex) {
      return get(dstIndex);
    }
    root.undoRedo.addTransaction(new MoveTransaction(dstIndex, srcIndex));
    E obj = moveItem(dstIndex, srcIndex);
    if (hasListeners) {
      fireEvent(new ListEvent<>(ListEvent.TYPE.MOVE, obj, obj, dstIndex, srcIndex), 
                false);
    }
    return obj;
  }

  /**
   * Shifts the elements between the two indices by one toward srcIndex and places the moved one at
   * dstIndex; e.g. moving index 1 to 3 in [a,b,c,d,e] gives [a,c,d,b,e].
   */
  private E moveItem(int dstIndex, int srcIndex) {
    Object obj = items.get(srcIndex);
    if (srcIndex < dstIndex) {
      for (int i = srcIndex; i < dstIndex; i++) {
        items.set(i, items.get(i + 1));
      }
      items.set(dstIndex, (E) obj);
      // Renumbers from the lower of the two indices, which is srcIndex here and dstIndex in the
      // other branch.
      updateContainersFrom(srcIndex);
    }
    else {
      for (int i = srcIndex; i > dstIndex; i--) {
        items.set(i, items.get(i - 1));
      }
      items.set(dstIndex, (E) obj);
      updateContainersFrom(dstIndex);
    }
    return (E) obj;
  }
  
  /**
   * map[i] is the new index of the element now at i, and the result is the inverse, where
   * inverse[new] = old; only the length is checked here, and the map values are checked in
   * reorderItems.
   */
  @Override
  public int[] reorder(int[] map) {
    if (!owner.isAdded()) {
      if (map.length != items.size()) {
        throw new IllegalArgumentException("Length of map does not match");
      }
      final int[] inverseMap = reorderItems(map);
      return inverseMap;
    }
    // The root is marked before the length check, so a rejected map still marks it.
    root.markRemoved();
    if (map.length != items.size()) {
      throw new IllegalArgumentException("Length of map does not match");
    }
    final int[] inverseMap = reorderItems(map);
    root.undoRedo.addTransaction(new ReorderTransaction(inverseMap));
    if (hasListeners) {
      fireEvent(new ListEvent<>(ListEvent.TYPE.REORDER, null, null, -1, -1), 
                false);
    }
    return inverseMap;
  }

  /**
   * Example: items [a,b,c] with map [2,0,1] become [b,c,a], and the returned inverse [1,2,0] turns
   * them back into [a,b,c].
   */
  private int[] reorderItems(int[] map) {
    // Need to construct inverse map in case the reorder is undone. 
    final int[] inverseMap = new int[map.length];
    Arrays.fill(inverseMap, -1);
    // Need to make a copy of the original order otherwise
    // it may get overwritten.
    ArrayList<E> copyOfItems = new ArrayList(items);
    for (int i = 0; i < map.length; i++) {
      int toIndex = map[i];
      // A repeated target index is not a permutation and is rejected, and a value outside 0 to
      // size-1 throws ArrayIndexOutOfBoundsException; in both cases items is untouched because
      // only the copy was written.
      if (inverseMap[toIndex] != -1) {
        throw new IllegalArgumentException("The specified map is not invertable");
      }
      inverseMap[toIndex] = i;
      copyOfItems.set(toIndex, items.get(i));
    }
    items = copyOfItems;
    updateContainers();
    return inverseMap;
  }
  
  /**
   * Only the owner is accepted as parent; subIndex is ignored and the call just renumbers the
   * elements.
   */
  @Override
  public void setContainer(PrimitiveParent p, int subIndex) {
    if (p != owner) {
      throw new IllegalStateException("List set in wrong parent.");
    }
    updateContainers();
  }

  @Override
  public String getModelPath() {
    return owner.getModelPath() + "/@list";
  }

  @Override
  public void finalDispose() {
    // Disposes contained elements but leaves them in the list.
    for (Object obj : items) {
      if (obj instanceof ContainedPrimitive) {
        ((ContainedPrimitive) obj).finalDispose();
      }
    }
  }

  @Override
  public void dSet(int subIndex, Object obj) {
    setValue(subIndex, (E) obj, true);
  }

  /**
   * Updates the existing Resettable at subIndex in place through internalSet instead of putting a
   * new object in the list, and skips values that equalsValue finds equal, with no transaction or
   * event; the result of internalSet is the prior value kept for undo.
   */
  private void setValue(int subIndex, Object v, boolean addTransaction) {
    if (!owner.isAdded()) {
      // Both values are cast to Resettable, so any other element type throws ClassCastException.
      Resettable other = (Resettable) v;
      Resettable my = (Resettable) items.get(subIndex);
      if (other.equalsValue(my, true)) {
        return;
      }
      Resettable replacing;
      replacing = (Resettable) my.internalSet(other, !addTransaction);
      setContainerAt(items.get(subIndex), subIndex);
      return;
    }
    root.markRemoved();

    Resettable other = (Resettable) v;
    Resettable my = (Resettable) items.get(subIndex);
    if (other.equalsValue(my, true)) {
      return;
    }
    Resettable replacing;
    replacing = (Resettable) my.internalSet(other, !addTransaction);
    setContainerAt(items.get(subIndex), subIndex);
    if (addTransaction) {
      root.undoRedo.addTransaction(new SetTransaction(subIndex, (E) replacing));
    }
    if (hasListeners) {
        // filterSetEvent can suppress the event, but by then any transaction has already been
        // recorded.
        if (other.filterSetEvent(replacing)) {
          return;
        }
        fireEvent(new ListEvent<>(ListEvent.TYPE.SET, items.get(subIndex), (E) replacing, subIndex, subIndex), 
                  !addTransaction);
      }
  }

  @Override
  public E dGet(int subIndex) {
    // An index past the end gives null; a negative index still throws from get.
    if (subIndex < items.size()) {
      return get(subIndex);
    }
    return null;
  }

  @Override
  public Node getNodeParent() throws ComplexPrimitive.ParentNotFoundException {
    return owner;
  }

  @Override
  public Object lookUpComplexPrimitive(int[] indices) {
    // indices[0] picks an element here, and the rest of the path is resolved by that element as a
    // PrimitiveParent.
    Object o = items.get(indices[0]);

    if (indices.length > 1) {
      o = ((PrimitiveParent) o).lookUpComplexPrimitive(ArrayUtil.subArray(indices, 1, indices.length));
    }

    return o;
  }

  @Override
  public boolean hasReference(DReference ref) {
    if (items.isEmpty()) {
      return false;
    }
    // Searches only when the first element is a DReference; contains matches by equals.
    Object e0 = items.get(0);

    if (e0 instanceof DReference) {
      return (items.contains(ref));
    }

    return false;
  }

  @Override
  public boolean isRemoved() {
    return owner.isRemoved();
  }

  @Override
  public void toLimbo() {
  // Nothing to do.
  }

  @Override
  public void resurrect() {
  // Nothing to do.
  }

  @Override
  public void clearInvalidReferences() {
    // Delegates to each contained element; the list itself removes nothing.
    items.forEach(obj -> {
      if (obj instanceof ContainedPrimitive) {
        ((ContainedPrimitive) obj).clearInvalidReferences();
      }
    });
    
  }

}
