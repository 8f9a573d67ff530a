package com.zentaria.guimph.views;

import com.zentaria.model.dbimodel.PropFeature;

import java.util.List;

/**
 * The state of a form editor: the form it edits, the grid cells, rows, columns and objects selected in it, and the
 * edits of its grid.
 */
public interface FormEditorViewModel
{
  /** The form the editor edits. */
  public PropFeature getForm();

  /** The feature whose objects the editor lays out (the form, or the card or pane opened in it). */
  public PropFeature getFormEditorModel();

  public List<Integer> getSelectedRows();

  public List<Integer> getSelectedColumns();

  /** The form objects selected in the grid. */
  public PropFeature[] getSelectedItems();

  /** The object the editor's actions act on (the form tab's insert items put their objects into it): the form. */
  public Object getContextObject();

  /** Inserts a column after the column (in the layout only, or recorded in the form). */
  public void insertColumn(int afterColumn, boolean record);

  public void refreshLayout(boolean keepSelection);

  /** The cell where the next object goes. */
  public void setInsertionCell(int row, int column);

  /** Puts the features into the form at the insertion cell. */
  public void insertFeatures(List<PropFeature> features);

  public void dispose();
}
