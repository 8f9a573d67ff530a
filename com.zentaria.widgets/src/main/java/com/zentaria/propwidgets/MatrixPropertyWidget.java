package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.EditFieldDefaults;
import com.zentaria.nativeutil.properties.PropAnnotationInfo.EditFieldInfo;
import com.zentaria.nativeutil.properties.PropAnnotationInfo.EditFieldInfo.IsotropicType;
import com.zentaria.nativeutil.properties.PropAnnotationInfo.EditFieldInfo.MatrixSymmetry;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ExpressionValidator;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTextColumn;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTableAdapter;
import com.zentaria.widgets.events.CsTableChangeEvent;

/**
 * Table editor for a matrix-valued property. The table is built lazily in getWidget(); edits are
 * written back with the shape reduced by the current MatrixSymmetry, and the detected symmetry can
 * loosen the stored one.
 */
public class MatrixPropertyWidget extends PropWidgetBase
{
  private final int columnCount;

  private final String propName;

  protected CsTable table;

  /**
   * True only while applyUpdate() is inside set(). A refresh in that window must keep the per-cell
   * error state that applyUpdate() writes in its finally block.
   */
  private boolean updating = false;

  public MatrixPropertyWidget(final String tag, final String propName, final int columns)
  {
    super(tag, new String[]{propName});
    this.propName = propName;
    columnCount = columns;
  }

  @Override
public CsWidget getWidget()
  {
    // Created once. applyToWidget() and applyUpdate() use the table directly and assume
    // getWidget() has already run.
    if (table == null){

      table = new CsTable(getTag()+"_matrixtable");
      for (int i = 0; i < columnCount; i++) {
        addColumn();
      }
      table.setScrollEnabled(false, false);
      table.setSelectable(false);
      // Every cell edit writes the whole matrix back.
      table.addTableListener(new CsTableAdapter(){
        @Override
		public void cellValueChanged(final CsTableChangeEvent event)
        {
          applyUpdate();
        }
      });
    }

    return table;
  }

  protected void addColumn()
  {
    new CsTextColumn(table, null, 50, true);
  }

  @Override
protected void applyToWidget()
  {
    if (getProperty2() != null){

      // Events stay suspended while data is pushed in, so setData() does not trigger
      // cellValueChanged and a write-back loop. The finally block always resumes them, even on an
      // early return.
      table.suspendEvents();
      try {
        final String data[][] = getProperty2().getStringMatrix();
        table.setData(data);

        if (updating) {
          // no global error update, and thus do not touch the error state
          // of all cells.
          return;
        }

        applySymmetry(data);

        for (int row = 0; row < data.length; row++) {
          for (int col = 0; col < data[row].length; col++) {
            final boolean hasValue = getProperty2().isValid(row, col);
            String error = getProperty2().getPropertyError(row, col);
            // The unit error is asked for only when the value is valid, and it then replaces the
            // value error. An invalid value always counts as having a unit, so only the value
            // error shows.
            final boolean hasUnit = hasValue ? ((error = getProperty2().getUnitError(row, col)) == null) : true;

            CellStatusUtil.applyCellStatus(table, hasValue, hasUnit, new String[]{error}, row, col);
          }
        }
      } finally {
        table.resumeEvents();
      }
    }

    applyTooltip(table);
  }

  @Override
  protected void applyUpdate()
  {
    // The new matrix takes its shape from the table, not from the property.
    final int cols = table.getColumnCount();
    final int rows = table.getRowCount();

    final PropertyBinding prop = getPropertyByName(propName);
    MatrixSymmetry symmetry = null;
    if(prop != null) {
      symmetry = MatrixSymmetry.fromString(prop.getString());
    }
    // Without a symmetry binding, or with an unknown string, the whole matrix is written as is.
    if(symmetry == null) {
      symmetry = MatrixSymmetry.FULL;
    }

    final String newData[][] = new String[rows][cols];

    // apply symmetry specific settings
    switch (symmetry){
    case DIAGONAL:
      for (int row = 0; row < rows; row++) {
        for (int col = 0; col < cols; col++) {
            // Off-diagonal cells are forced to "0" whatever the table shows.
            newData[row][col] = row == col ? table.getCellValue(row, col) : "0";
        }
      }
      break;

    case SYMMETRIC:
    // Only the upper triangle and the diagonal are read; each upper cell is mirrored below. This
    // assumes a square table, since newData[col][row] needs rows >= cols.
    case SYMMETRIC_OFF_DIAGONAL:
      for (int row = 0; row < rows; row++) {

        // handle the diagonal
        newData[row][row] = table.getCellValue(row, row);

        for (int col = row + 1; col < cols; col++){
          final String v = table.getCellValue(row, col);
          newData[row][col] = v;
          newData[col][row] = table.getCellValue(row, col);
        }
      }
      break;

    case FULL:
    // ISOTROPIC cells stay editable, so the table is written as is, as for FULL.
    case ISOTROPIC:
      for (int row = 0; row < rows; row++) {
        for (int col = 0; col < cols; col++) {
            newData[row][col] = table.getCellValue(row, col);
        }
      }
      break;
    }


    if(getProperty2() != null){
      final String errors[][] = new String[rows][cols];
      updating = true;

      try {
        // If set() throws, each cell is validated on its own so the error can be shown on the cell
        // that caused it. The exception is then rethrown.
        getProperty2().set(newData);
      }
      catch(FlException e){
        for (int row = 0; row < rows; row++) {
          for (int col = 0; col < cols; col++) {
            try{
              ExpressionValidator.validate(newData[row][col]);
            }
            catch (FlException ne){
              errors[row][col] = ne.niceString(true, true);
            }
          }
        }

        throw e;
      }
      finally{
        updating = false;
        for (int row = 0; row < rows; row++) {
          // Cannot be true here, because errors is allocated fully; the check only guards the loop
          // below.
          if(errors[row] == null) {
            errors[row] = new String[cols];
          }

          for (int col = 0; col < cols; col++) {
            String[] error = new String[]{errors[row][col]};
            boolean hasUnit = true;
            final boolean hasValue = errors[row][col] == null;
            // A cell with no parse error shows the stored unit error instead.
            if (hasValue) {
              error = new String[]{getProperty2().getStoredUnitError(row, col)};
              hasUnit = error[0] == null;
            }
            CellStatusUtil.applyCellStatus(table, hasValue, hasUnit, error, row, col);
          }
        }
      }
    }
  }

  /**
   * Marks cells editable to match the effective symmetry and, where allowed, loosens the stored
   * symmetry to match the data. Nothing happens without a parseable symmetry binding.
   */
  private void applySymmetry(String[][] data)
  {
    final PropertyBinding prop = getPropertyByName(propName);
    if(prop != null) {
      MatrixSymmetry symmetry = MatrixSymmetry.fromString(prop.getString());

      if(symmetry != null) {
        // only allowed for SetableProperties
        if (!prop.getAnnotations().isReadOnly()) {
          // store the symmetry detected from the data if it is less strict than the current one
          EditFieldInfo curEFI = prop.getAnnotations().getEditFieldInfo();
          if (curEFI == null) {
            curEFI = EditFieldDefaults.getDefaultInfo();
          }
          MatrixSymmetry newSym = pickAllowedSymmetry(data, curEFI.getAllowedSymmetries(), curEFI.getIsotropicType());

          // A higher level means a less strict symmetry. The stored symmetry is only ever made
          // looser here, never stricter. Example: stored DIAGONAL with asymmetric data becomes
          // FULL.
          if (newSym.getLevel() > symmetry.getLevel()) {
            symmetry = newSym;
            prop.set(symmetry.getValue());
          }
        }
        // check for index restriction on property
        final EditFieldInfo efi = getProperty2().getAnnotations().getEditFieldInfo();
        final int idx[] = efi == null ? null : efi.getAllowedIndices();
        // With an index restriction, only listed row and column indices stay editable.
        final boolean useIndexRestriction = idx != null && idx.length > 0 && efi.isIndexRestricted();

        // apply symmetry specific settings
        switch (symmetry)
        {
          case DIAGONAL:
            for (int row = 0; row < table.getRowCount(); row++) {
              for (int col = 0; col < table.getColumnCount(); col++) {
                  boolean allowed = col == row;
                  if (useIndexRestriction) {
                    allowed = allowed && ArrayUtil.containsInt(idx, row);
                  }
                  table.getColumn(col).setCellEditable(allowed, row);
              }
            }
            break;

          case SYMMETRIC:
            for (int row = 0; row < table.getRowCount(); row++) {
              for (int col = 0; col < table.getColumnCount(); col++) {
                  // Only the upper triangle with the diagonal is editable. applyUpdate() mirrors
                  // it into the lower part.
                  boolean allowed = col >= row;
                  if (useIndexRestriction) {
                    allowed = allowed && ArrayUtil.containsInt(idx, row) && ArrayUtil.containsInt(idx, col);
                  }
                  table.getColumn(col).setCellEditable(allowed, row);
              }
            }
            break;

          case FULL:
            for (int row = 0; row < table.getRowCount(); row++) {
              for (int col = 0; col < table.getColumnCount(); col++) {
                  boolean allowed = true;
                  if (useIndexRestriction) {
                    allowed = ArrayUtil.containsInt(idx, row) && ArrayUtil.containsInt(idx, col);
                  }
                  table.getColumn(col).setCellEditable(allowed, row);
              }
            }
            break;

          case SYMMETRIC_OFF_DIAGONAL:
            for (int row = 0; row < table.getRowCount(); row++) {
              for (int col = 0; col < table.getColumnCount(); col++) {
                // Same as SYMMETRIC but without the diagonal.
                boolean allowed = col > row;
                if (useIndexRestriction) {
                  allowed = allowed && ArrayUtil.containsInt(idx, row) && ArrayUtil.containsInt(idx, col);
                }
                table.getColumn(col).setCellEditable(allowed, row);
              }
            }
            break;

          case ISOTROPIC:
            break;
        }
      }
    }
  }

  /** Helper to set up the symmetry based on a 2d array of string. Allows to select only from
   * list of symmetries known to be valid by some other means.
   * @param data the matrix entries as strings.
   * @param allowedSymmetry symmetries that are considered to be valid.
   * @param isotropic the isotropic type of the field.
   * @return The first allowed symmetry, starting at the one detected for the data and moving
   * towards less strict ones.
   */
  public static MatrixSymmetry pickAllowedSymmetry(final String[][] data, final MatrixSymmetry[] allowedSymmetry, IsotropicType isotropic)
  {
    // Takes the strictest allowed symmetry which matches the data.
    // If
    // - data are symmetric and SYMMETRIC is allowed, use SYMMETRIC,
    // - data are symmetric and SYMMETRIC_OFF_DIAGONAL is allowed but SYMMETRIC is not, use SYMMETRIC_OFF_DIAGONAL,
    // - data are symmetric and neither is allowed, move on to the next less strict symmetry.
    boolean matched = false;
    // Starts from the strictest symmetry the data satisfy and steps to less strict levels until
    // one is allowed. FULL is always accepted, which ends the loop.
    MatrixSymmetry symmetry = detectSymmetry(data, isotropic);

    while (!matched) {
      switch (symmetry) {
      case ISOTROPIC:
        matched = ArrayUtil.contains(allowedSymmetry, MatrixSymmetry.ISOTROPIC);
        if(!matched) {
          // previousSymmetry() returns the next level up, which is the next less strict symmetry,
          // despite its name.
          symmetry = previousSymmetry(symmetry);
        }
        break;
      case DIAGONAL:
        matched = ArrayUtil.contains(allowedSymmetry, MatrixSymmetry.DIAGONAL);
        if(!matched) {
          symmetry = previousSymmetry(symmetry);
        }
        break;
      case SYMMETRIC:
        matched = ArrayUtil.contains(allowedSymmetry, MatrixSymmetry.SYMMETRIC);
        if(!matched) {
          matched = ArrayUtil.contains(allowedSymmetry, MatrixSymmetry.SYMMETRIC_OFF_DIAGONAL);
          if(matched){
            // SYMMETRIC_OFF_DIAGONAL stands in for SYMMETRIC when only that one is allowed.
            symmetry = MatrixSymmetry.SYMMETRIC_OFF_DIAGONAL;
          }
          else {
            // SYMMETRIC_OFF_DIAGONAL not allowed
            symmetry = previousSymmetry(symmetry);
          }
        }
        break;
      case FULL:
        matched = true;
        break;
      case SYMMETRIC_OFF_DIAGONAL:
        // Not reachable as a start point, because detectSymmetry never returns it and the walk
        // only sets it together with matched = true.
        break;
      }
    }
    return symmetry;
  }

  /**
   * Returns the symmetry whose level is one higher, or null at the top level.
   */
  private static MatrixSymmetry previousSymmetry(final MatrixSymmetry s){
    for (MatrixSymmetry mS : MatrixSymmetry.values()) {
      if(s.getLevel() == mS.getLevel()-1){
        return mS;
      }
    }
    return null;
  }

  /**
   * Parses lazily and caches the result. Null or non-numeric text is stored as NaN, so each cell
   * is parsed at most once.
   */
  private static void parseCell(String[][] data, Double[][] values, int row, int col){
    if(values[row] == null){
      values[row] = new Double[data[row].length];
    }
    if(values[row][col] == null){
      if(data[row][col] == null){
        values[row][col] = Double.NaN;
      }
      else{
        try {
          values[row][col] = Double.parseDouble(data[row][col]);
        } catch (NumberFormatException ne){
          values[row][col] = Double.NaN;
        }
      }
    }
  }

  private static boolean cellsEqual(String[][] data, Double[][] values, int row, int col, int rowCmp, int colCmp){
    // Equal text counts as equal. Otherwise both cells must parse to the same number, e.g. "1" and
    // "1.0". A non-numeric first cell never matches different text. Throws on a null first cell.
    if(data[row][col].equals(data[rowCmp][colCmp])){
      return true;
    }

    parseCell(data, values, row, col);
    if(Double.isNaN(values[row][col])) {
      return false;
    }

    parseCell(data, values, rowCmp, colCmp);
    if(values[row][col].doubleValue() == values[rowCmp][colCmp].doubleValue()){
      return true;
    }
    return false;
  }

  private static boolean isZeroCell(String[][] data, Double[][] values, int row, int col) {
    // "0", "(0)", or any text that parses to 0.0, such as "0.0", counts as zero.
    if(data[row][col].equals("0") || data[row][col].equals("(0)")){
      return true;
    }
    parseCell(data, values, row, col);
    if(values[row][col] == 0.0){
      return true;
    }
    return false;
  }

  /** Detects the current symmetry of the given data. Entries are compared as strings first
   * and, if the strings differ, as parsed double values.
   * @param data the matrix entries per cell
   * @param isotropic the isotropic type of the field
   * @return the strictest symmetry that the data satisfy.
   */
  private static MatrixSymmetry detectSymmetry(final String[][] data, IsotropicType isotropic)
  {
    // Levels only rise, via Math.max, from ISOTROPIC. The first asymmetric pair returns FULL at
    // once.
    int currentSymmetry = MatrixSymmetry.ISOTROPIC.getLevel();
    final Double[][] values = new Double[data.length][];

    // An empty matrix is always reported as ISOTROPIC.
    if (data.length > 0) {
      if (isSquare(data)) {
        for (int row = 0; row < data.length; row++) {
          for (int col = 0; col < data[row].length; col++) {
            if(row == col){
              // A diagonal entry that differs from the first one lowers the result to DIAGONAL.
              if(col != 0 && !cellsEqual(data, values, 0, 0, row, col)){
                // Desired symmetry is of type DIAGONAL.
                currentSymmetry = Math.max(MatrixSymmetry.DIAGONAL.getLevel(), currentSymmetry);
              }
              else {
                // diagonal
                currentSymmetry = Math.max(MatrixSymmetry.ISOTROPIC.getLevel(), currentSymmetry);
              }
            }
            else if((isZeroCell(data, values, row, col) && isZeroCell(data, values, col, row))
                || (IsotropicType.UNIFORM.equals(isotropic)
                    && cellsEqual(data, values, 0, 0, row, col)
                    && cellsEqual(data, values, 0, 0, col, row))){
              // no check for symmetry necessary, the off-diagonal pair is 0 or, for a uniform field, equals the first entry
              currentSymmetry = Math.max(MatrixSymmetry.ISOTROPIC.getLevel(), currentSymmetry);
            }
            else if (cellsEqual(data, values, row, col,  col,  row)){

              // Desired symmetry is of type SYMMETRIC.
              currentSymmetry = Math.max(MatrixSymmetry.SYMMETRIC.getLevel(), currentSymmetry);
            }
            else {
              // Matrix neither diagonal nor symmetric.
              // Desired symmetry is of type FULL.
              return  MatrixSymmetry.FULL;
            }
          }
        }
      }
      else if(data[0].length > 0) {
        // A non-square matrix is ISOTROPIC only if every non-null cell equals the first one.
        for (int row = 0; row < data.length; row++) {
          for (int col = 0; col < data[row].length; col++) {
            if(data[row][col] != null && !cellsEqual(data, values, 0, 0, row, col)){
              // Desired symmetry is of type FULL.
              return MatrixSymmetry.FULL;
            }
          }
        }
      }
    }

    // map the detected level back to its symmetry
    for (MatrixSymmetry symmetry : MatrixSymmetry.values()) {
      if(currentSymmetry == symmetry.getLevel()){
        return symmetry;
      }
    }

    return null;
  }

  private static boolean isSquare(String[][] data)
  {
    boolean isSquare = true;
    for (int row = 0; row < data.length; row++) {
      // Non-short-circuit AND, so every row is checked. Each row length must equal the row count.
      isSquare = isSquare & data[row].length == data.length;
    }
    return isSquare;
  }
}
