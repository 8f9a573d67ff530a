/*
 * Edits a matrix-valued parameter entry. For size 1 it is just a text field. Otherwise it is a
 * card panel holding an edit-field card and a table card, plus a mode combo that is exposed as a
 * sub-widget. The modes z, A, B and C set which cells can be edited and how commit builds the
 * matrix: one value on the whole diagonal, the diagonal from the table, a symmetric matrix, or
 * every cell. A single edited cell is written through a ModelCommand on the desktop command stack;
 * other commits write the whole matrix. When the spec is not shown in full and the size is 2, only
 * the in-plane 2x2 part is shown.
 */
package com.zentaria.guiappl.view;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.ModelCommand;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsComboBox;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTextColumn;
import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.events.CsTableAdapter;
import com.zentaria.widgets.events.CsTableChangeEvent;
import com.zentaria.widgets.events.CsTableSelectionEvent;
import com.zentaria.widgets.events.ICsSelectionListener;

public class MatrixView extends AbstractFeatureWidget {

    private CsTable matrixTable;
    private CsTextField editField;
    private CsComboBox modeCombo;
    /**
     * Null when matrixSize is 1, as are modeCombo, matrixTable and cardPanel.
     */
    private FeatureWidget modeSelector; // the selector widget
    /**
     * Entry index passed to getMatrix, setValues and setValueAt; it is -1 with the two-argument
     * constructor.
     */
    protected int matrixIndex;
    private int matrixSize;

    private CsCardPanel cardPanel;

    /**
     * Hold the edited cell only during a tableChanged event and are -1 otherwise; commit takes the
     * single-cell path when selectedRow is 0 or more.
     */
    int selectedRow = -1;
    int selectedCol = -1;

    /**
     * True while commit writes, so a refresh caused by that write does not reclassify the matrix
     * and reset the mode combo.
     */
    boolean updating = false;

    public MatrixView(ApplFeatureViewInfo featureInfo, String featureName) {
        this(featureInfo, featureName, -1);
    }

    public MatrixView(ApplFeatureViewInfo featureInfo, String featureName,
                      int entryIndex) {
        // The size comes from the first value of getDims, called with 1 when entryIndex is -1 and
        // with 2 otherwise; the starting mode is z.
        this(featureInfo, featureName, entryIndex, VariableDB.ApiRes.z.name(),
                featureInfo.getData().getParamSpec(featureName).getDims(
                entryIndex == -1 ? 1 : 2)[0]);
    }

    public MatrixView(ApplFeatureViewInfo featureInfo, String featureName,
                      int entryIndex, String initialMatrix, int matrixSize) {
        super(featureInfo);

        // When the spec is not shown in full, the entry count replaces the given size.
        if (!featureInfo.getData().getParamSpec(featureName).getShowFull())
            matrixSize = featureInfo.getData().getEntryCount();

        dataBinding = featureInfo.getData().getDataSet(featureName);

        if (matrixSize != 1) {
            // Build the table component
            matrixTable = new CsTable(featureName + "_matrixtable" + entryIndex);
            for (int index = 0; index < matrixSize; index++) {
                // The column object is not kept; later code reaches it through
                // matrixTable.getColumn.
                new CsTextColumn(matrixTable, null, 50, true);
            }
            matrixTable.setHeaderVisible(false);
            matrixTable.addTableListener(
                    new CsTableAdapter() {
                        public void tableChanged(CsTableChangeEvent cstablechangeevent) {
                            selectedRow = cstablechangeevent.getCell().row;
                            selectedCol = cstablechangeevent.getCell().column;
                            try {
                                // The finally clears the cell, so a later commit from focus loss
                                // or a trigger takes the whole-matrix path.
                                onValueChanged();
                            } finally {
                                selectedRow = -1;
                                selectedCol = -1;
                            }
                        }

                        public void editingStarted() {
                        }

                        public void editingStopped() {
                        }

                        public void tableSelectionChanged(CsTableSelectionEvent cstableselectionevent) {
                        }
                    });

            matrixTable.setSettings(getWidgetProps());

            // Build the selector combo box widget (a custom combo box)
            MatrixComboBox comboSelector = new MatrixComboBox(featureName, entryIndex);
            modeSelector = comboSelector;
            modeCombo = ((CsComboBox) comboSelector.getWidget());
            modeCombo.setValue(initialMatrix);
            modeCombo.addSelectionListener((ICsSelectionListener) this);
            editField = new CsTextField(featureName + "_edit" + entryIndex,
                                        CsTextField.Width.MEDIUM);
            editField.addTriggerListener(this);
            editField.setSettings(getWidgetProps());

            // Build a card panel
            cardPanel = new CsCardPanel(featureName + "_panel" + entryIndex, 0);

            // Build the card for the matrix
            CsGridPanel matrixGrid = new CsGridPanel(featureName
                    + "_matrixcard" + entryIndex, null);
            // new int[1] holds a single 0, so only column 0 is stretched.
            matrixGrid.stretchColumns(new int[1]);
            matrixGrid.add(matrixTable, 0, 0);

            // Build the card for the edit field
            CsGridPanel editGrid = new CsGridPanel(featureName
                    + "_editcard" + entryIndex, null);
            editGrid.stretchColumns(new int[1]);
            editGrid.add(editField, 0, 0);

            // Add the cards
            cardPanel.addCard(featureName + "_editcard", editGrid);
            cardPanel.addCard(featureName + "_matrixcard", matrixGrid);
            widget = cardPanel;
        } else {
            editField = new CsTextField(featureName + "_edit" + entryIndex,
                                        CsTextField.Width.MEDIUM);
            editField.addTriggerListener(this);
            widget = editField;
            editField.setSettings(getWidgetProps());
        }

        this.matrixSize = matrixSize;
        this.featureName = featureName;

        matrixIndex = entryIndex;
    }

    @Override
    public void refreshFrom(ModelDataAccess dataNode) {

        dataBinding = dataNode.getDataSet(featureName);
        String[][] matrix =
                dataBinding.getMatrix(matrixIndex, null);

        if (matrixSize == 1) {
            // With size 1 only element [0][0] is shown and checked.
            editField.setValue(matrix[0][0]);
            markWidgetError(editField, matrix[0][0]);
            return;
        }

        matrix = toInPlane(matrix);

        // Filling the table and marking errors are grouped between beginUpdate and endUpdate.
        matrixTable.beginUpdate();
        matrixTable.setData(matrix);
        markTableErrors(matrixTable, matrix);
        matrixTable.endUpdate();

        // The edit field always shows element [0][0]; events are suspended so that setting it does
        // not trigger a commit.
        editField.suspendEvents();
        editField.setValue(matrix[0][0]);
        markWidgetError(editField, matrix[0][0]);
        editField.resumeEvents();

        if (updating)
            return;

        if (modeCombo == null)
            return;

        modeCombo.suspendEvents();
        // Shows the mode that best fits the stored values: 0 gives z, 1 gives A, 2 gives B and 3
        // gives C.
        switch (classifyMatrix(matrix)) {
            case 0:
                modeCombo.setValue(VariableDB.ApiRes.z.name());
                break;
            case 1:
                modeCombo.setValue(VariableDB.ApiRes.A.name());
                break;
            case 2:
                modeCombo.setValue(VariableDB.ApiRes.B.name());
                break;
            case 3:
                modeCombo.setValue(VariableDB.ApiRes.C.name());
                break;
        }
        modeCombo.resumeEvents();
    }

    /**
     * Extracts the in-plane 2x2 part of a 3x3 matrix when the full matrix is not shown.
     * @param mtrx the material property in 3x3 format
     * @return the 2x2 representation of the matrix, or the given matrix otherwise
     */
    private String[][] toInPlane(String[][] mtrx) {
        // Uses the same condition as commit; if getInPlaneInd returned {0, 2}, cell (1,0) of the
        // result would be mtrx[2][0].
        if (matrixSize == 2
                && !featureInfo.getData().getParamSpec(featureName).getShowFull()) {
            int[] inPlane = featureInfo.getData().getUtilities().getType().getInPlaneInd();
            String[][] newValue = new String[matrixSize][matrixSize];
            for (int index2 = 0; index2 < matrixSize; index2++) {
                for (int index3 = 0; index3 < matrixSize; index3++) {
                    newValue[index2][index3] = mtrx[inPlane[index2]][inPlane[index3]];
                }
            }
            return newValue;
        } else {
            return mtrx;
        }
    }


    @Override
    public void commit() {

        // Only a tableChanged event sets selectedRow, and the table exists only when modeCombo
        // does, so modeCombo is not null here.
        if (selectedRow >= 0) {
            updating = true;
            try {
                final String newval = matrixTable.getCellValue(selectedRow, selectedCol);

                // The shown cell is mapped to its stored row and column before they are copied
                // into finals for the command.
                if (matrixSize == 2 && !featureInfo.getData().getParamSpec(featureName).getShowFull()) {
                    int[] inPlane = featureInfo.getData().getUtilities().getType().getInPlaneInd();
                    // Maps the shown cell to its place in the stored matrix before the command
                    // captures row and column.
                    selectedRow = inPlane[selectedRow];
                    selectedCol = inPlane[selectedCol];
                }

                final int row = selectedRow;
                final int col = selectedCol;
                // In mode B the mirror cell (col, row) is written first, then (row, col).
                final boolean symmetric = modeCombo.getSelectedValue().equals(
                        VariableDB.ApiRes.B.name());
                ModelCommand command =
                        new ModelCommand(
                                featureInfo.getData().getApi().getModel()) {
                            public void perform() {
                                if (symmetric) {
                                    dataBinding.setValueAt(newval, matrixIndex,
                                                      col,
                                                      row);
                                }
                                dataBinding.setValueAt(newval, matrixIndex,
                                                  row, col);
                            }
                        };
                ((MphDesktopWindow) featureInfo.getDesktop()
                        ).getCommandStack().execute(command);
            } finally {
                updating = false;
            }
        } else {
            // Whole-matrix path, used for edit-field triggers, combo selections and focus loss.
            String[][] newValue = new String[matrixSize][matrixSize];

            // Without a combo (size 1) the value is always treated as mode z.
            boolean isz = (modeCombo == null
                    || modeCombo.getSelectedValue().equals(
                        VariableDB.ApiRes.z.name()));

            if (isz) {
                for (int index2 = 0; index2 < matrixSize; index2++) {
                    for (int index3 = 0; index3 < matrixSize; index3++) {
                        // Mode z: the edit text goes on every diagonal cell and "0" elsewhere; for
                        // size 3 and text "5" this gives 5 on the diagonal and zeros around it.
                        newValue[index2][index3] = index2 == index3
                                                   ? editField.getText() : "0";
                    }
                }
            } else if (modeCombo.getSelectedValue().equals(
                    VariableDB.ApiRes.A.name())) {
                for (int index2 = 0; index2 < matrixSize; index2++) {
                    for (int index3 = 0; index3 < matrixSize; index3++) {
                        // Mode A: diagonal values are taken from the table and off-diagonal cells
                        // are "0".
                        newValue[index2][index3] = index2 == index3
                                                   ?
                                                   matrixTable.getCellValue(
                                index2, index3) : "0";
                    }
                }
            } else if (modeCombo.getSelectedValue().equals(
                    VariableDB.ApiRes.B.name())) {
                // Mode B: only the upper triangle (column at least row) is read, and each value is
                // also copied to its mirror cell, so the result is symmetric.
                for (int index2 = 0; index2 < matrixTable.getRowCount();
                     index2++) {
                    newValue[index2][index2] =
                            matrixTable.getCellValue(index2,
                                              index2);
                    for (int index3 = index2;
                         index3 < matrixTable.getColumnCount();
                         index3++) {
                        newValue[index2][index3] =
                                matrixTable.getCellValue(index2,
                                                  index3);
                        newValue[index3][index2] =
                                matrixTable.getCellValue(index2,
                                                  index3);
                    }
                }
            } else {
                // Mode C: every cell is copied from the table as it is.
                for (int index2 = 0; index2 < matrixSize; index2++) {
                    for (int index3 = 0; index3 < matrixSize; index3++) {
                        newValue[index2][index3] =
                                matrixTable.getCellValue(index2,
                                                  index3);
                    }
                }
            }

            if (matrixSize == 2
                    && !featureInfo.getData().getParamSpec(featureName).getShowFull()) {
                // Expand the in-plane values to the full matrix
                int[] inPlane = featureInfo.getData().getUtilities().getType().getInPlaneInd();
                int[] outOfPlane = featureInfo.getData().getUtilities().getType().getOutOfPlaneInd();

                // The stored full matrix is fetched and only its in-plane cells are overwritten,
                // so out-of-plane values are kept except in mode z.
                String[][] fullmtrx =
                        dataBinding.getMatrix(
                        matrixIndex, null);
                for (int index2 = 0; index2 < matrixSize; index2++) {
                    for (int index3 = 0; index3 < matrixSize; index3++) {
                        fullmtrx[inPlane[index2]][inPlane[index3]] = newValue[index2][index3];
                    }
                }

                if (isz) {
                    for (int index2 : outOfPlane) {
                        // For each out-of-plane index k, row k and column k become "0". Because
                        // column k is assigned after row k, cell (k,k) ends up as newValue[0][0].
                        // The loop limit of 3 expects a 3x3 stored matrix.
                        for (int index3 = 0; index3 < 3; index3++) {
                            fullmtrx[index2][index3] = "0";
                            fullmtrx[index3][index2] = (index3 == index2)
                                                       ? newValue[0][0]
                                                       : "0";
                        }
                    }
                }
                newValue = fullmtrx;
            }

            updating = true;
            try {
                dataBinding.setValues(newValue, matrixIndex);
            } finally {
                updating = false;
            }
        }
        // Both paths re-read the stored matrix, so error marks reflect the values that were
        // actually written.
        String[][] after =
                dataBinding.getMatrix(matrixIndex, null);
        markWidgetError(editField, after[0][0]);
        if (matrixTable != null)
            markTableErrors(matrixTable, toInPlane(after));
    }

    @Override
    public void fireChanged() {
        // Does nothing for size 1, where there is no combo or card panel.
        if (modeCombo == null)
            return;

        // Mode z shows the single edit field; every other mode shows the table.
        if (modeCombo.getSelectedValue().equals(VariableDB.ApiRes.z.name())) {
            cardPanel.selectCard(featureName + "_editcard");
        } else {
            cardPanel.selectCard(featureName + "_matrixcard");
        }

        if (modeCombo.getSelectedValue().equals(VariableDB.ApiRes.A.name())) {
            for (int index2 = 0; index2 < matrixSize; index2++) {
                for (int index3 = 0; index3 < matrixSize; index3++) {
                    // Mode A leaves editable only the cells where the column index equals index3.
                    matrixTable.getColumn(index2).setCellEditable(index2 ==
                                                       index3, index3);
                }
            }
        } else if (modeCombo.getSelectedValue().equals(VariableDB.ApiRes.B.name())) {
            for (int index2 = 0; index2 < matrixSize; index2++) {
                for (int index3 = 0; index3 < matrixSize; index3++) {
                    // Mode B allows cells where the column index is not below index3; mode C
                    // allows all cells, and z changes no flags.
                    matrixTable.getColumn(index2).setCellEditable(index2 >=
                                                       index3, index3);
                }
            }
        } else if (modeCombo.getSelectedValue().equals(VariableDB.ApiRes.C.name())) {
            for (int index2 = 0; index2 < matrixSize; index2++) {
                for (int index3 = 0; index3 < matrixSize; index3++) {
                    matrixTable.getColumn(index2).setCellEditable(true, index3);
                }
            }
        }
    }

    @Override
    public FeatureWidget[] getSubWidgets() {
        // Returns null rather than an empty array when there is no combo.
        if (modeCombo == null)
            return null;
        else
            return new FeatureWidget[]{modeSelector};
    }

    @Override
    public boolean usesDirectEdit() {
        // Turns on error marking in markWidgetError and markTableErrors.
        return true;
    }

    /**
     * Returns 0 for a single value on the whole diagonal with off-diagonal cells "0" or "(0)". It
     * returns 1 if diagonal values differ, 2 if non-zero off-diagonal pairs are equal, and 3 at
     * the first unequal pair. For [["1","2"],["2","3"]] the pair "2"/"2" gives 2, and the
     * differing diagonal "3" keeps max(1,2)=2.
     */
    private int classifyMatrix(String[][] mtrx) {
        int level = 0;
        if (mtrx.length <= 1) {
            return level;
        } else {
            for (int index2 = 0; index2 < mtrx.length; index2++) {
                for (int index3 = 0; index3 < mtrx[index2].length; index3++) {
                    if (index2 == index3) {
                        if (index3 == 0 || mtrx[index2][index3].equals(mtrx[0][0]))
                            level = Math.max(0, level);
                        else
                            level = Math.max(1, level);
                    } else if ((mtrx[index2][index3].equals("0") || mtrx[index2][index3].equals("(0)"))
                               && (mtrx[index3][index2].equals("0") || mtrx[index3][index2].equals("(0)")))
                        level = Math.max(0, level);
                    else if (mtrx[index2][index3].equals(mtrx[index3][index2])) {
                        level = Math.max(2, level);
                    } else {
                        return 3;
                    }
                }
            }
            return level;
        }
    }
}
