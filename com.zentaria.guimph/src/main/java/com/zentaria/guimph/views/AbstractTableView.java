package com.zentaria.guimph.views;

import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.model.dbimodel.EvaluationGroupFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.TableBaseFeature;

/**
 * A view of a results table of a model: the table it shows is referred to by its list (tables, or
 * evaluation groups) and its tag, so that the reference stays valid while the table is remade.
 */
public abstract class AbstractTableView extends ViewDescriptor
{
  /** The lists of the model's results that hold tables. */
  public enum TableList
  {
    TABLES, EVALUATION_GROUPS;

    ModelEntityList<?> of(Model model)
    {
      return this == TABLES ? model.result().table() : model.result().evaluationGroup();
    }
  }

  /** A table of a model's results, by its list and tag. */
  public static class TableReference
  {
    private final TableList list;
    private final String tag;

    public TableReference(TableList list, String tag)
    {
      this.list = list;
      this.tag = tag;
    }

    /** The reference of the table: of the evaluation groups when it is one, else of the tables. */
    public TableReference(TableBaseFeature table)
    {
      this(table instanceof EvaluationGroupFeature ? TableList.EVALUATION_GROUPS : TableList.TABLES, table.tag());
    }

    public TableList getList()
    {
      return list;
    }

    public String getTag()
    {
      return tag;
    }
  }

  /** The table the view shows, or null. */
  protected TableReference currentTable;

  protected AbstractTableView(String tag, String containerTag, String description)
  {
    super(tag, containerTag, description);
  }

  /** The model whose results hold the tables, or null. */
  protected abstract Model getTableModel();

  /** The table of the reference in the model, or null when the model has none of its tag. */
  protected TableBaseFeature getTableFeature(TableReference reference)
  {
    Model model = getTableModel();
    if (model == null || reference == null)
      return null;
    ModelEntityList<?> list = reference.getList().of(model);
    return list.hasTag(reference.getTag()) ? (TableBaseFeature) list.get(reference.getTag()) : null;
  }
}
