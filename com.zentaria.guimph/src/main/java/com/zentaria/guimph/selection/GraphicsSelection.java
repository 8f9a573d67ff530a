package com.zentaria.guimph.selection;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The selection made in the graphics: the geometry entities (the selection model's selection) and,
 * while a mesh is shown, the mesh entities, one box per dimension.
 */
public class GraphicsSelection extends SelectionModel
{
  private final List<TreeSet<Integer>> meshSelected = new ArrayList<TreeSet<Integer>>();

  public GraphicsSelection(int geomId, int[] nEntities)
  {
    super(geomId, nEntities);
    for (int i = 0; i < 4; i++)
      meshSelected.add(new TreeSet<Integer>());
  }

  public void selectGeomEntities(int box, int[] entities, boolean select, boolean fire)
  {
    select(box, entities, select, fire);
  }

  public void resetGeomSelection(int box, boolean fire)
  {
    clearSelection(box, fire);
  }

  public void selectMeshEntities(int box, int[] entities, boolean select, boolean fire)
  {
    synchronized (this)
    {
      for (int e : entities)
      {
        if (select)
          meshSelected.get(box).add(e);
        else
          meshSelected.get(box).remove(e);
      }
    }
    if (fire)
      fireSelectionChanged(box);
  }

  public void resetMeshSelection(int box, boolean fire)
  {
    synchronized (this)
    {
      meshSelected.get(box).clear();
    }
    if (fire)
      fireSelectionChanged(box);
  }

  /** The selected mesh entities of the box, ascending. */
  public synchronized int[] getSelectedMeshEntities(int box)
  {
    int[] a = new int[meshSelected.get(box).size()];
    int i = 0;
    for (Integer e : meshSelected.get(box))
      a[i++] = e;
    return a;
  }
}
