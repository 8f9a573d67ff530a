/*
 * Shows one column of a parameter's matrix as a table of text cells, with an optional second
 * column of coordinate labels. Each constructor works out which model rows to show
 * (selectedIndices) and which labels go beside them (labelIndices), then calls buildTable.
 * refreshFrom copies the chosen model rows into the table. commit reads the value column back;
 * when fewer dimensions are shown, it first scatters the values into a full-length vector filled
 * with "0", then writes it to the data binding. Cell edits are forwarded to onValueChanged, and
 * the other table events are ignored.
 */
package com.zentaria.guiappl.view;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.nativeutil.properties.EditFieldDefaults;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTextColumn;
import com.zentaria.widgets.events.CsTableChangeEvent;
import com.zentaria.widgets.events.CsTableRowMovedEvent;
import com.zentaria.widgets.events.CsTableSelectionEvent;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsTableListener;

import java.util.ArrayList;

/**
 * Equation widget which can take matrix types or vector types. Note that COL-vector types can become
 * matrices in which case the widget should be started at the column index that contains the column data.
 */
public class EquMatrixTable extends AbstractFeatureWidget implements ICsTableListener {
  private CsTable table;
  /**
   * Model matrix column to show; the two-argument constructor passes -1, which makes the row count
   * come from getDims(1) instead of getDims(2), and the value also goes into the table tag,
   * getMatrix and setValues.
   */
  protected int column;
  /**
   * Row count of the full parameter, the first entry of its dims; commit builds a vector of
   * exactly this length.
   */
  private int rowCount;
  private boolean hasLabelColumn;
  /**
   * Table row i shows model row selectedIndices[i] and label labels[labelIndices[i]], so both
   * arrays must have the same length as the number of shown rows.
   */
  private int[] selectedIndices;
  private int[] labelIndices;
  /**
   * Seven units per character of the longest shown label.
   */
  private int maxLabelWidth = 0;

  /**
   * Constructs a widget meant for matrices or col-vectors.
   *
   * @param featureInfo the feature info
   * @param name feature name
   */
  public EquMatrixTable(ApplFeatureViewInfo featureInfo, String name) {
    this(featureInfo, name, -1);
  }

  /**
   * Constructs a widget meant for matrices or col-vectors.
   *
   * @param featureInfo the feature info
   * @param name feature name
   * @param column to start at
   */
  public EquMatrixTable(ApplFeatureViewInfo featureInfo, String name, int column) {
    super(featureInfo);
    this.featureName = name;
    this.column = column;
    // The first element of the returned dims is taken as the row count.
    this.rowCount = featureInfo.getData().getParamSpec(name).getDims(column == -1 ? 1 : 2)[0];
    PropAnnotationInfo.EditFieldInfo fieldInfo = featureInfo.getData().getParamSpec(name).getAnnotations().getEditFieldInfo();
    if (fieldInfo == null) {
      fieldInfo = EditFieldDefaults.getDefaultInfo();
    }
    String[] labelIDs = getCoordLabels2();
    // Labels are used only when there is one per row, for example 3 labels for a 3-row parameter;
    // otherwise every row is shown without a label column (else branch).
    if (labelIDs.length == this.rowCount) {
      this.hasLabelColumn = !fieldInfo.areCoordLabelsHidden();
      boolean showFull = featureInfo.getData().getParamSpec(name).getShowFull();
      boolean showOutOfPlane = featureInfo.getData().getParamSpec(name).getShowOnlyOutOfPlane();
      if (showFull) {
        // showFull wins over showOutOfPlane; with neither set, only the in-plane components of the
        // space type are shown.
        this.selectedIndices = com.zentaria.util.methods.RangeUtil.range(0, 1, this.rowCount - 1);
      } else if (showOutOfPlane) {
        this.selectedIndices = featureInfo.getData().getUtilities().getType()
            .getOutOfPlaneInd();
      } else {
        this.selectedIndices = featureInfo.getData().getUtilities().getType()
            .getInPlaneInd();
      }
      // Here the label list has exactly rowCount entries, so a row's label sits at the same index
      // as the row itself.
      this.labelIndices = selectedIndices;
      for (int i = 0; i < selectedIndices.length; i++) {
        this.maxLabelWidth = Math.max(this.maxLabelWidth, 7 * labelIDs[selectedIndices[i]].length());
      }
      // Registers a TagBinding on the coordinate-label parameter, but only when the model defines
      // that parameter.
      if (com.zentaria.util.methods.ArrayUtil.contains(featureInfo.getData().getAllParamNames(), VariableDB.ApiRes.COORD_LABELS.name())) {
        this.addListener(new TagBinding(VariableDB.ApiRes.COORD_LABELS.name()));
      }
    } else {
      this.selectedIndices = com.zentaria.util.methods.RangeUtil.range(0, 1, this.rowCount - 1);
      this.labelIndices = this.selectedIndices;
      this.hasLabelColumn = false;
    }
    buildTable();
  }

  /**
   * Constructs an equation matrix view meant for matrices or col-vectors. The selected indices allow
   * to reorder the displayed rows.
   *
   * @param featureInfo the feature info
   * @param name feature name
   * @param column to start at
   * @param selectedIndices what indices to show
   * @param labelIndices which coordinate labels to use (only relevant for the hasLabels variant)
   */
  public EquMatrixTable(ApplFeatureViewInfo featureInfo, String name, int column, int[] selectedIndices,
      int[] labelIndices) {
    super(featureInfo);
    this.featureName = name;
    this.column = column;
    // Unlike the other constructor, this one always uses getDims(2) and takes the row order from
    // the caller.
    this.rowCount = featureInfo.getData().getParamSpec(name).getDims(2)[0];
    this.selectedIndices = selectedIndices;
    this.labelIndices = labelIndices;
    PropAnnotationInfo.EditFieldInfo fieldInfo = featureInfo.getData().getParamSpec(name).getAnnotations().getEditFieldInfo();
    if (fieldInfo == null) {
      fieldInfo = EditFieldDefaults.getDefaultInfo();
    }
    // There is no length check against the label list here, so every labelIndices entry must be a
    // valid index into getCoordLabels2.
    if (!fieldInfo.areCoordLabelsHidden()) {
      this.hasLabelColumn = true;
      String[] labels = getCoordLabels2();
      for (int i = 0; i < labelIndices.length; i++) {
        this.maxLabelWidth = Math.max(this.maxLabelWidth, 7 * labels[labelIndices[i]].length());
      }
      if (com.zentaria.util.methods.ArrayUtil.contains(featureInfo.getData().getAllParamNames(),
          VariableDB.ApiRes.COORD_LABELS.name())) {
        this.addListener(new TagBinding(VariableDB.ApiRes.COORD_LABELS.name()));
      }
    } else {
      this.hasLabelColumn = false;
    }
    buildTable();
  }

  /**
   * Builds the table according to the available data
   */
  private void buildTable() {
    // The column is part of the tag, so two tables for different columns of one parameter get
    // distinct tags; a value of -1 gives the suffix "-1".
    this.table = new CsTable(this.featureName + "_matrixtable" + this.column);
    this.table.setHeaderVisible(false);
    // The value column is created first, so it is column 0; the optional label column becomes
    // column 1, matching gui[i][0] and gui[i][1] in refreshFrom.
    new CsTextColumn(this.table, null, 50, true);
    if (this.hasLabelColumn) {
      new CsTextColumn(this.table, null, 25, false);
    }
    this.widget = this.table;
    this.table.addTableListener((ICsTableListener) this);
    this.table.setSettings(this.getWidgetProps());
  }

  /**
   * Refreshes the display values, from the model.
   *
   * @param h control access object
   */
  @Override
  public void refreshFrom(ModelDataAccess h) {
    dataBinding = h.getDataSet(this.featureName);
    // Only the first entry of each selected model row is shown.
    String[][] model = dataBinding.getMatrix(column, null);
    String[] labels = getCoordLabels2();
    String[][] modelMapped = new String[this.selectedIndices.length][1];
    String[][] gui = new String[this.selectedIndices.length][this.hasLabelColumn ? 2 : 1];
    for (int i = 0; i < this.selectedIndices.length; i++) {
      modelMapped[i][0] = model[this.selectedIndices[i]][0];
      if (this.hasLabelColumn) {
        gui[i][1] = labels[this.labelIndices[i]];
      }
      gui[i][0] = modelMapped[i][0];
    }
    table.beginUpdate();
    table.setData(gui);
    // Errors are marked against the value column only, never the labels.
    markTableErrors(table, modelMapped);
    table.endUpdate();
  }

  @Override
  public void commit() {
    int rowCnt = table.getRowCount();
    String[][] data = new String[rowCnt][1];
    for (int row = 0; row < rowCnt; row++) {
      data[row][0] = this.table.getValueAt(row, 0);
    }
    int dim = this.featureInfo.getData().getUtilities().getNSDims();
    String[][] model;
    // With three or more space dimensions, or showFull, the table rows are written back as-is, in
    // table order.
    if (dim >= 3 || this.featureInfo.getData().getParamSpec(featureName).getShowFull()) {
      model = data;
    } else {            // upproject to default vector form
      int[] iTable;
      boolean showOutOfPlane = this.featureInfo.getData().getParamSpec(featureName).getShowOnlyOutOfPlane();
      if (showOutOfPlane) {
        iTable = this.featureInfo.getData().getUtilities().getType().getOutOfPlaneInd();
      } else {
        // For one dimension without out-of-plane display, iTable is {0}, so only the first table
        // value is written back, to model row 0.
        iTable = (dim == 2) ? this.featureInfo.getData().getUtilities().getType().getInPlaneInd() : new int[1];
      }
      // Components not shown are written as "0". For example, with rowCount 3, iTable {0,1} and
      // table values a and b, the model becomes {a, b, "0"}; Math.min stops at the shorter of the
      // two arrays.
      model = com.zentaria.util.methods.ArrayUtil.fill(new String[this.rowCount][1], "0");
      for (int i = 0; i < Math.min(iTable.length, data.length); i++) {
        model[iTable[i]][0] = data[i][0];
      }
    }
    dataBinding.setValues(model, this.column);
    markTableErrors(table, data);
  }

  @Override
  public void cellValueChanged(CsTableChangeEvent e) {
    // Every cell edit is reported to onValueChanged; nothing is written to the model here.
    onValueChanged();
  }

  @Override
  public void selectionChanged(CsTableSelectionEvent e) {
  }

  @Override
  public void editorSaved() {
  }

  @Override
  public void editorCanceled() {
  }

  @Override
  public boolean usesDirectEdit() {
    // Cells are edited in place.
    return true;
  }

  @Override
  public void tableDataSet(CsWidgetEvent e) {
  }

  @Override
  public void rowRemoved(CsWidgetEvent event) {}

  @Override
  public void cleared(CsWidgetEvent event) {}

  @Override
  public void rowMoved(CsTableRowMovedEvent event) {}

  @Override
  public void columnHeaderClicked(int column) {}

  /**
   * Returns the label IDs.
   *
   * @return the label IDs
   */
  protected String[] getCoordLabels2() {
    // Labels come from the parameter's coord label provider when it has one. Otherwise the
    // coordinate names are used, filtered by componentsToShow when that is set: for example, names
    // {"a","b","c"} with components {0,2} give {"a","c"}, in the order componentsToShow lists
    // them.
    ParamSpec spec = featureInfo.getData().getParamSpec(featureName);
    PropAnnotationInfo.EditFieldInfo ei = spec.getAnnotations().getEditFieldInfo();
    if (ei == null) {
      ei = EditFieldDefaults.getDefaultInfo();
    }
    if (spec.getCoordLabelProvider() != null) {
      return spec.getCoordLabelProvider().getCoordLabels(EmfView.entity(featureInfo.getData().getParameterContainer(featureName), ParameterContainer.class));
    } else {
      String[] labels = featureInfo.getData().getUtilities().getCoordNames();
      if (ei.getComponentsToShow() == null) {
        return labels;
      } else {
        ArrayList<String> localLabels = new ArrayList<String>();
        for (int i : ei.getComponentsToShow()) {
          localLabels.add(labels[i]);
        }
        return localLabels.toArray(new String[0]);
      }
    }
  }
}
