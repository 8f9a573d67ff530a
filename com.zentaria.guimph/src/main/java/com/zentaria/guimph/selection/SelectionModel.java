package com.zentaria.guimph.selection;

import com.zentaria.guimph.events.DomainEvent;
import com.zentaria.guimph.events.DomainSelectionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The selection of one geometry, one selection box per dimension (0 points to 3 domains). Entity
 * numbers start at 1; every entity of the geometry is enabled (selectable). The selection box
 * holds the entities added in the selection box, the selection all selected entities.
 */
public class SelectionModel
{
  /** What a selection in the graphics is for: none, picking geometry entities, a feature's selection, or highlighting only. */
  public enum SelectionType
  {
    NONE, GEOMETRY, FEATURE, HIGHLIGHT
  }

  private static final int BOXES = 4;

  private final int geomId;
  private final int[] nEntities;
  private final List<TreeSet<Integer>> selected = new ArrayList<TreeSet<Integer>>();
  private final List<TreeSet<Integer>> selectionBox = new ArrayList<TreeSet<Integer>>();
  private final List<List<DomainSelectionListener>> listeners = new ArrayList<List<DomainSelectionListener>>();

  /**
   * @param nEntities the number of entities of each dimension
   */
  public SelectionModel(int geomId, int[] nEntities)
  {
    this.geomId = geomId;
    this.nEntities = nEntities;
    for (int i = 0; i < BOXES; i++)
    {
      selected.add(new TreeSet<Integer>());
      selectionBox.add(new TreeSet<Integer>());
      listeners.add(new ArrayList<DomainSelectionListener>());
    }
  }

  public int getGeomId()
  {
    return geomId;
  }

  public synchronized void addDomainSelectionListener(DomainSelectionListener listener, int box)
  {
    listeners.get(box).add(listener);
  }

  public synchronized void removeDomainSelectionListener(DomainSelectionListener listener, int box)
  {
    listeners.get(box).remove(listener);
  }

  /** The selected entities of the box, ascending. */
  public synchronized int[] getSelectedEntities(int box)
  {
    return toArray(selected.get(box));
  }

  /** The entities added in the selection box, ascending. */
  public synchronized int[] getSelectionBoxEntities(int box)
  {
    return toArray(selectionBox.get(box));
  }

  /** The entities that can be selected in the box: all entities of that dimension. */
  public int[] getEnabledEntities(int box)
  {
    int n = nEntities != null && box < nEntities.length ? nEntities[box] : 0;
    int[] all = new int[n];
    for (int i = 0; i < n; i++)
      all[i] = i + 1;
    return all;
  }

  /**
   * Adds the entities to (select true) or removes them from the selection and the selection box of
   * the box; the listeners are told when fire is true.
   */
  public void select(int box, int[] entities, boolean select, boolean fire)
  {
    synchronized (this)
    {
      for (int e : entities)
      {
        if (select)
        {
          selected.get(box).add(e);
          selectionBox.get(box).add(e);
        }
        else
        {
          selected.get(box).remove(e);
          selectionBox.get(box).remove(e);
        }
      }
    }
    if (fire)
      fireSelectionChanged(box);
  }

  /** Empties the selection and the selection box of the box; the listeners are told when fire is true. */
  public void clearSelection(int box, boolean fire)
  {
    synchronized (this)
    {
      selected.get(box).clear();
      selectionBox.get(box).clear();
    }
    if (fire)
      fireSelectionChanged(box);
  }

  protected void fireSelectionChanged(int box)
  {
    List<DomainSelectionListener> copy;
    synchronized (this)
    {
      copy = new ArrayList<DomainSelectionListener>(listeners.get(box));
    }
    DomainEvent event = new DomainEvent(this, box);
    for (DomainSelectionListener l : copy)
      l.domainSelectionChanged(event);
    for (DomainSelectionListener l : copy)
      l.postSelectionChangedHandled();
    for (DomainSelectionListener l : copy)
      l.finalSelectionChangedHandled();
  }

  private static int[] toArray(TreeSet<Integer> set)
  {
    int[] a = new int[set.size()];
    int i = 0;
    for (Integer e : set)
      a[i++] = e;
    return a;
  }
}
