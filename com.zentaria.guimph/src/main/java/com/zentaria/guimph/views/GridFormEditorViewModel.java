package com.zentaria.guimph.views;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The view model of a form editor whose form is laid out in a grid: the form, the cell where the next object goes
 * (at first the row below the form's objects) and the rows, columns and objects selected. An object added to the
 * form that the editor has not placed yet (one that the builder's insert items made) goes to the insertion cell, or
 * below the form's objects where that cell is taken, and the insertion cell moves to the row below it.
 */
public class GridFormEditorViewModel implements FormEditorViewModel
{
  private final PropFeature form;
  /** Lays the form out again in the editor's view; null for a view model without a view. */
  private final Runnable layout;
  private final Set<PropFeature> placed = Collections.newSetFromMap(new IdentityHashMap<PropFeature, Boolean>());
  private final List<Integer> selectedRows = new ArrayList<Integer>();
  private final List<Integer> selectedColumns = new ArrayList<Integer>();
  private PropFeature[] selectedItems = new PropFeature[0];
  private int insertionRow;
  private int insertionColumn;

  public GridFormEditorViewModel(PropFeature form, Runnable layout)
  {
    this.form = form;
    this.layout = layout;
    for (PropFeature obj : form.getFeature())
      placed.add(obj);
    insertionRow = rowsBelow(null);
  }

  public PropFeature getForm()
  {
    return form;
  }

  public PropFeature getFormEditorModel()
  {
    return form;
  }

  public List<Integer> getSelectedRows()
  {
    return selectedRows;
  }

  public List<Integer> getSelectedColumns()
  {
    return selectedColumns;
  }

  public PropFeature[] getSelectedItems()
  {
    return selectedItems;
  }

  /** The objects of the form among the objects (the window's selection) become the selected ones. */
  public void setSelectedItems(List<Object> objects)
  {
    List<PropFeature> items = new ArrayList<PropFeature>();
    for (Object o : objects)
      if (o instanceof PropFeature && placed.contains(o))
        items.add((PropFeature) o);
    selectedItems = items.toArray(new PropFeature[0]);
  }

  public Object getContextObject()
  {
    return form;
  }

  /** The objects right of the column move one column to the right (recorded or not, the form's cells change). */
  public void insertColumn(int afterColumn, boolean record)
  {
    for (PropFeature obj : form.getFeature())
      if (obj.hasProperty("column") && obj.getInt("column") > afterColumn)
        obj.set("column", obj.getInt("column") + 1);
    if (insertionColumn > afterColumn)
      insertionColumn++;
  }

  /** Places the objects not placed yet and lays the form out again. */
  public void refreshLayout(boolean keepSelection)
  {
    placeNewObjects();
    if (!keepSelection)
    {
      selectedRows.clear();
      selectedColumns.clear();
      selectedItems = new PropFeature[0];
    }
    if (layout != null)
      layout.run();
  }

  public void setInsertionCell(int row, int column)
  {
    insertionRow = row;
    insertionColumn = column;
  }

  /** Copies the features (the objects a template made in a form of its own) into the form at the insertion cell. */
  public void insertFeatures(List<PropFeature> features)
  {
    PropFeatureList<? extends PropFeature> objects = form.getFeature();
    for (PropFeature feature : features)
    {
      PropFeature copy = objects.create(objects.uniquetag(AppOperationID.fromID(feature.getOperationID()).shortName()),
        feature.getOperationID());
      for (String name : feature.properties())
        if (feature.hasPropValue(name))
          copy.set(name, feature.getStringMatrix(name));
    }
    refreshLayout(false);
  }

  /**
   * Puts the objects of the form that the editor has not placed yet at the insertion cell, each below the one before;
   * whether there were any.
   */
  public boolean placeNewObjects()
  {
    boolean any = false;
    for (PropFeature obj : form.getFeature())
    {
      if (!placed.add(obj) || !obj.hasProperty("row"))
        continue;
      any = true;
      if (isTaken(insertionRow, insertionColumn, obj))
        insertionRow = rowsBelow(obj);
      obj.set("row", insertionRow);
      obj.set("column", insertionColumn);
      insertionRow++;
    }
    return any;
  }

  /** Whether an object of the form other than the one given takes the cell. */
  private boolean isTaken(int row, int column, PropFeature except)
  {
    for (PropFeature obj : form.getFeature())
      if (obj != except && obj.hasProperty("row") && row >= obj.getInt("row") && row < obj.getInt("row") + span(obj, "rowSpan")
        && column >= obj.getInt("column") && column < obj.getInt("column") + span(obj, "colSpan"))
        return true;
    return false;
  }

  /** The first row below the objects of the form other than the one given. */
  private int rowsBelow(PropFeature except)
  {
    int rows = 0;
    for (PropFeature obj : form.getFeature())
      if (obj != except && obj.hasProperty("row"))
        rows = Math.max(rows, obj.getInt("row") + span(obj, "rowSpan"));
    return rows;
  }

  private static int span(PropFeature obj, String name)
  {
    return obj.hasProperty(name) ? Math.max(1, obj.getInt(name)) : 1;
  }

  public void dispose()
  {
    placed.clear();
  }
}
