/*
 * Provides table behaviour for an evaluation group feature, where each cell's display format
 * depends on a cell-type structure supplied by the feature's operation. Formatting asks the
 * operation for that structure, one row at a time or for the whole table at once. Every edit first
 * sets the feature to EDITED and drops the operation's cell structure before delegating to the
 * table base class. Copying headers or data into another table feature turns off that model's
 * automatic table updates and restores the previous setting in a finally block.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.EvaluationGroupFeature;
import com.zentaria.model.dbimodel.EvaluationGroupFeature.CellType;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.TableBaseFeature.ComplexNotation;
import com.zentaria.model.dbimodel.TableFeature;
import com.zentaria.model.method.internal.IEvaluationGroupFeatureInternal;
import com.zentaria.model.operations.IEvaluationGroupOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.nativeutil.data.TableDataEvent;
import com.zentaria.nativeutil.data.TableDataEvent.TableEventType;
import com.zentaria.nativeutil.data.TableDataEvent.TableListContext;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;

/**
 * Methods for {@link EvaluationGroupFeature}.
 */
public class EvaluationGroupFeatureMethod extends TableBaseFeatureMethod {

  // CONSTRUCTORS

  /**
   * Creates a new instance of the <code>EvaluationGroupFeatureMethod</code>.
   *
   * @param owner
   *            The owner object.
   */
  public EvaluationGroupFeatureMethod(PrimitiveModelEntity owner) {
    super(owner);
  }

  // OVERRIDES

  @Override
  public EvaluationGroupFeature getMe() {
    return (EvaluationGroupFeature) getEntity();
  }

  @Override
  public IEvaluationGroupFeatureInternal getInternalMe() {
    return (IEvaluationGroupFeatureInternal) getEntity();
  }

  protected IEvaluationGroupOperation getEvaluationGroupOperation() {
    return getMe().getOperation();
  }

  @Override
  public void createReset(PropFeature triggerFeature, boolean isApi, boolean debug, boolean isPasteMask) {

    // Only API resets copy this feature's column headers onto the trigger feature, which must then
    // be an EvaluationGroupFeature. The trigger model's auto-update flag is saved first and
    // restored in the finally block, even if setting the headers throws.
    if (isApi) {
      // Suspend automatic table updates while copying the column headers.
      EvaluationGroupFeature otherGp = (EvaluationGroupFeature) triggerFeature;
      boolean x = otherGp.getModel().result().isAutoTableUpdates();
      otherGp.getModel().result().setAutoTableUpdates(false);
      try {
        otherGp.setColumnHeaders(getColumnHeaders());
      } finally {
        otherGp.getModel().result().setAutoTableUpdates(x);
      }
    }

    super.createReset(triggerFeature, isApi, debug, isPasteMask);
  }

  @Override
  protected void readAllData(boolean forceLoad) {
  }

  @Override
  protected void trimBuffers() {
    // Do nothing
  }

  @Override
  protected String[] formatRow(int row, FormatSettings settings, double[] reData, double[] imData) {

    // Find out cell type to change format.
    CellType[][] applicableRow = getMe().getOperation().getCellStructure(new int[] {row});
    // Asks for the cell structure of a single row and uses the first entry of the result as that
    // row's cell types.
    return formatRow(settings, reData, imData, applicableRow[0]);
  }

  private static String[] formatRow(FormatSettings settings, double[] reData, double[] imData, CellType[] cellTypes) {

    // A null real row gives an empty result, and the loop then never reads imData. A null imData
    // means every cell is formatted as a real number.
    String[] strs = new String[(reData != null) ? reData.length : 0];

    // Special format for parameters.
    FormatSettings settings2 = new FormatSettings(settings.prec, settings.full, settings.suppressSmall,
        settings.notation, ComplexNotation.RECTANGULAR);

    for (int i = 0; i < strs.length; i++) {
      // Cells past the end of the cell-type row count as EXPRESSION. For example, five values with
      // three cell types format the last two as expressions.
      CellType type = i < cellTypes.length ? cellTypes[i] : CellType.EXPRESSION;

      // EMPTY cells become empty strings whatever value they hold.
      if (type == CellType.EMPTY) {
        strs[i] = "";
      } else {
        // PARAMETER cells use the copied settings, which keep precision and notation but always
        // show complex values in rectangular form.
        FormatSettings settings3 = (type == CellType.PARAMETER) ? settings2 : settings;

        if (imData == null) {
          strs[i] = formatNumber(reData[i], settings3);
        } else {
          strs[i] = formatComplexNumber(reData[i], imData[i], settings3);
        }
      }
    }

    return strs;
  }

  @Override
  protected String[][] formatTable(FormatSettings settings, double[][] reView, double[][] imView) {

    String[][] strRows = new String[reView.length][];

    // Builds the row indices from 0 to reView.length - 1 so that one getCellStructure call covers
    // the table, rather than one call per row as in formatRow(int, ...).
    int[] allRows = ArrayUtil.range(0, 1, reView.length - 1);
    final CellType[][] cellTypes = getMe().getOperation().getCellStructure(allRows);

    for (int row = 0; row < reView.length; row++) {
      // With no imaginary view, each row is passed a null imaginary row and formatted as real
      // values.
      strRows[row] = formatRow(settings, reView[row], imView == null ? null : imView[row], cellTypes[row]);
    }

    return strRows;
  }

  @Override
  protected TableListContext getListContext() {
    return TableListContext.EVALUATION_GROUP;
  }

  /**
   * Column headers are reset to an empty array before the base class clears the data.
   */
  @Override
  public void clearTableData(boolean resetRM) {
    // Mark as edited.
    markEdited();

    // Clear the column headers.
    getInternalMe().columnHeaders(new String[0]);

    super.clearTableData(resetRM);
  }

  @Override
  public void removeColumn(int index) {
    // Mark as edited.
    markEdited();

    super.removeColumn(index);
  }

  @Override
  public void removeRow(int index) {
    // Mark as edited.
    markEdited();

    super.removeRow(index);
  }

  @Override
  public void setTableData(double[][] real, double[][] imag) {
    // Mark as edited.
    markEdited();

    super.setTableData(real, imag);
  }

  @Override
  public void setColumnHeaders(String[] headers, boolean doLog, boolean doSetAutoGenerated) {
    // Mark as edited.
    markEdited();

    super.setColumnHeaders(headers, doLog, doSetAutoGenerated);
  }

  /**
   * Runs before each edit that delegates to the base class, so the cell structure is dropped
   * before the data or headers change.
   */
  private void markEdited() {
    getMe().setStatus(FEATURE_STATUS.EDITED);
    getMe().getOperation().clearCellStructure();
  }

  public void copyToTable(TableFeature tableFeature) {

    Results r = tableFeature.getModel().result();
    // Saves the target model's auto-update flag, turns updates off while headers and data are
    // copied, and restores the flag in the finally block.
    boolean armed = r.isAutoTableUpdates();
    r.setAutoTableUpdates(false);
    try {
      tableFeature.setColumnHeaders(getMe().getColumnHeaders());
      tableFeature.setTableData(getMe().getReal(), getMe().getImag());
    } finally {
      r.setAutoTableUpdates(armed);
    }
  }

  public void setRowHeaders(String[] rowHeaders, boolean doLog, boolean doSetAutoGenerated) {
    // updateIfNeeded(false) runs before the old headers are read, so the later comparison uses the
    // state after that update.
    updateIfNeeded(false);

    String[] oldHeaders = getMe().getRowHeaders();

    getInternalMe().rowHeaders(rowHeaders);

    final String storetype = getMe().getString("storetable");
    // The file is rewritten only when logging is requested, storetable is not "inmodel", and the
    // headers actually changed. Arrays.equals treats two null arrays as equal.
    if (doLog && !"inmodel".equals(storetype) && !Arrays.equals(rowHeaders, oldHeaders)) {
      rewriteFile(FileOperations.SAVE_FILE, -1, getMe().isComplex(), null, null, null, false);
    }

    if (!doSetAutoGenerated && !"onfile".equals(storetype)) {
      // Notify listeners.
      TableEventType type = TableEventType.ROW_HEADERS_CHANGED;
      TableDataEvent event = createEvent(type);
      fireEvent(event);
    }
  }

  @Override
  protected IOperation getOperationInstance() {
    return getEvaluationGroupOperation();
  }

}
