/*
 * Edits a matrix-valued parameter in one of four modes, ApiRes z, A, B and C, chosen from a combo
 * box. Mode z shows a single text field whose value fills the matrix. The other modes show a table
 * in which fireChanged makes only the diagonal (A), the upper triangle (B) or every cell (C)
 * editable. refreshFrom loads the matrix into both editors and picks the simplest offered mode the
 * data fits. commit rebuilds a full matrix from the visible editor according to the selected mode.
 * The updating flag links the two, so a refresh during commit's write leaves the combo untouched.
 */
package com.zentaria.guiappl.view;

import com.zentaria.applapi.variables.VariableDB.ApiRes;
import com.zentaria.util.methods.ArrayMethods;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsComboBox;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTextColumn;
import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.events.CsTableChangeEvent;
import com.zentaria.widgets.events.CsTableRowMovedEvent;
import com.zentaria.widgets.events.CsTableSelectionEvent;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsSelectionListener;
import com.zentaria.widgets.events.ICsTableListener;

/**
 * Matrix field editor with a mode selector and either a single text field
 * or a full table widget, swapped in via a card panel.
 */
public class MatrixModeView extends AbstractFeatureWidget implements ICsTableListener {
    protected CsTable table;
    private CsTextField editField;
    private CsComboBox modeCombo;
    /**
     * Wrapper that owns the mode combo; getSubWidgets returns it.
     */
    private FeatureWidget valueProvider;
    private CsCardPanel cardPanel;
    /**
     * Entry index passed to getMatrix and setValues; the shorter constructors set it to -1.
     */
    protected int index;
    /**
     * Held as {height, width}, that is rows then columns, and passed to getMatrix.
     */
    protected int[] dimensions;
    protected String shape;
    /**
     * True only while commit is writing, so refreshFrom skips recomputing the mode during that
     * time.
     */
    private boolean updating = false;
    private ApiRes[] modes;

    public MatrixModeView(ApplFeatureViewInfo featureInfo, String featureName, int width, ApiRes[] modes, String type, String shape) {
        // Builds a square width-by-width matrix with entry index -1.
        this(featureInfo, featureName, width, width, modes, type, shape, -1);
    }

    public MatrixModeView(ApplFeatureViewInfo featureInfo, String featureName, int width, int height, ApiRes[] modes, String type, String shape) {
        this(featureInfo, featureName, width, height, modes, type, shape, -1);
    }

    public MatrixModeView(ApplFeatureViewInfo featureInfo, String featureName, int width, int height, ApiRes[] modes, String type, String shape, int index) {
        super(featureInfo);
        this.shape = shape;
        this.index = index;
        this.featureName = featureName;
        this.dimensions = new int[]{height, width};
        this.modes = modes;
        this.table = new CsTable(String.valueOf(featureName) + "_matrixtable" + index);
        for (int column = 0; column < width; column++) {
            new CsTextColumn(this.table, null, 50, true);
        }
        this.table.setHeaderVisible(false);
        this.table.addTableListener((ICsTableListener) this);
        this.table.setSettings(getWidgetProps());
        MatrixComboBox comboBox = new MatrixComboBox(featureName, index, modes);
        this.valueProvider = comboBox;
        this.modeCombo = (CsComboBox) comboBox.getWidget();
        this.modeCombo.setValue(type);
        this.modeCombo.addSelectionListener((ICsSelectionListener) this);
        this.editField = new CsTextField(String.valueOf(featureName) + "_edit" + index, CsTextField.Width.MEDIUM);
        this.editField.addTriggerListener(this);
        this.editField.setSettings(getWidgetProps());
        this.cardPanel = new CsCardPanel(String.valueOf(featureName) + "_panel" + index, 0);
        CsGridPanel matrixPanel = new CsGridPanel(String.valueOf(featureName) + "_matrixcard" + index, null);
        // new int[1] is {0}, so column 0 of the grid stretches.
        matrixPanel.stretchColumns(new int[1]);
        matrixPanel.add(this.table, 0, 0);
        CsGridPanel editPanel = new CsGridPanel(String.valueOf(featureName) + "_editcard" + index, null);
        editPanel.stretchColumns(new int[1]);
        editPanel.add(this.editField, 0, 0);
        // Card names leave out the index, unlike the other widget ids; fireChanged selects cards
        // by exactly these strings.
        this.cardPanel.addCard(String.valueOf(featureName) + "_editcard", editPanel);
        this.cardPanel.addCard(String.valueOf(featureName) + "_matrixcard", matrixPanel);
        this.widget = this.cardPanel;
    }

    @Override
    public void refreshFrom(ModelDataAccess dataAccess) {
        this.dataBinding = dataAccess.getDataSet(this.featureName);
        // Resolved on every refresh; commit relies on this binding, so refreshFrom must run before
        // commit.
        String[][] data = this.dataBinding.getMatrix(this.index, this.dimensions);
        this.editField.suspendEvents();
        // The field shows only cell [0][0], so the data must have at least one row and one column.
        this.editField.setValue(data[0][0]);
        markWidgetError(this.editField, data[0][0]);
        this.editField.resumeEvents();
        this.table.suspendEvents();
        this.table.setData(data);
        markTableErrors(this.table, data);
        this.table.resumeEvents();
        if (this.modeCombo != null && !this.updating) {
            this.modeCombo.suspendEvents();
            // Start at the simplest mode the data fits; fall back to the next mode the combo offers.
            int level = computeMode(data);
            boolean confirmed = false;
            // Example: data [[1,0],[0,3]] gives level 1; if modes lacks A, the loop moves to level
            // 2 and picks B when it is offered. Level 3 always ends the loop and keeps the combo's
            // current value when C is not offered.
            while (!confirmed) {
                switch (level) {
                    case 0:
                        if (!ArrayMethods.contains(this.modes, ApiRes.z)) {
                            level++;
                            break;
                        } else {
                            this.modeCombo.setValue(ApiRes.z.name());
                            confirmed = true;
                            break;
                        }
                    case 1:
                        if (!ArrayMethods.contains(this.modes, ApiRes.A)) {
                            level++;
                            break;
                        } else {
                            this.modeCombo.setValue(ApiRes.A.name());
                            confirmed = true;
                            break;
                        }
                    case 2:
                        if (!ArrayMethods.contains(this.modes, ApiRes.B)) {
                            level++;
                            break;
                        } else {
                            this.modeCombo.setValue(ApiRes.B.name());
                            confirmed = true;
                            break;
                        }
                    case 3:
                        if (ArrayMethods.contains(this.modes, ApiRes.C)) {
                            this.modeCombo.setValue(ApiRes.C.name());
                        }
                        confirmed = true;
                        break;
                }
            }
            this.modeCombo.resumeEvents();
        }
    }

    @Override
    public void commit() {
        // The matrix takes the table's current row and column counts, not dimensions.
        int cols = this.table.getColumnCount();
        int rows = this.table.getRowCount();
        String[][] matrix = new String[rows][cols];
        // In mode z every cell takes the edit field's text, except that a diagonal shape puts the
        // text on the diagonal and "0" elsewhere; for example, text "5" on a 2x2 diagonal gives
        // [[5,0],[0,5]].
        if (this.modeCombo.getValue().equals(ApiRes.z.name())) {
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    if (this.shape.equals("diagonal")) {
                        matrix[i][j] = i == j ? this.editField.getText() : "0";
                    } else {
                        matrix[i][j] = this.editField.getText();
                    }
                }
            }
        } else if (this.modeCombo.getValue().equals(ApiRes.A.name())) {
            // Mode A keeps only the table's diagonal and writes "0" everywhere else.
            for (int i2 = 0; i2 < rows; i2++) {
                for (int j2 = 0; j2 < cols; j2++) {
                    matrix[i2][j2] = i2 == j2 ? this.table.getValueAt(i2, j2) : "0";
                }
            }
        } else if (this.modeCombo.getValue().equals(ApiRes.B.name())) {
            // Mode B reads the diagonal and the upper triangle and mirrors each upper cell below;
            // table [[a,b],[x,d]] commits [[a,b],[b,d]] and drops x. It indexes both matrix[i][j]
            // and matrix[j][i], so it needs as many rows as columns.
            for (int i3 = 0; i3 < rows; i3++) {
                matrix[i3][i3] = this.table.getValueAt(i3, i3);
                for (int j3 = i3 + 1; j3 < cols; j3++) {
                    matrix[i3][j3] = this.table.getValueAt(i3, j3);
                    matrix[j3][i3] = this.table.getValueAt(i3, j3);
                }
            }
        } else {
            // C, and any other combo value, copies every cell as shown.
            for (int i4 = 0; i4 < rows; i4++) {
                for (int j4 = 0; j4 < cols; j4++) {
                    matrix[i4][j4] = this.table.getValueAt(i4, j4);
                }
            }
        }
        // The flag is set around the write, so a refreshFrom reached during setValues keeps the
        // user's mode; the finally block clears it even if the write throws.
        this.updating = true;
        try {
            this.dataBinding.setValues(matrix, this.index);
        } finally {
            this.updating = false;
        }
        // Error marks use the committed values, not the ones last loaded.
        markWidgetError(this.editField, matrix[0][0]);
        markTableErrors(this.table, matrix);
    }

    @Override
    public void fireChanged() {
        int cols = this.table.getColumnCount();
        int rows = this.table.getRowCount();
        // Only z shows the edit card; every other value, including an unknown one, shows the
        // table.
        if (this.modeCombo.getValue().equals(ApiRes.z.name())) {
            this.cardPanel.selectCard(String.valueOf(this.featureName) + "_editcard");
        } else {
            this.cardPanel.selectCard(String.valueOf(this.featureName) + "_matrixcard");
        }
        // For z no cell editability changes, since the table is hidden; A allows edits only on the
        // diagonal.
        if (this.modeCombo.getValue().equals(ApiRes.A.name())) {
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    this.table.getColumn(j).setCellEditable(j == i, i);
                }
            }
        } else if (this.modeCombo.getValue().equals(ApiRes.B.name())) {
            for (int i2 = 0; i2 < rows; i2++) {
                for (int j2 = 0; j2 < cols; j2++) {
                    // B makes the upper triangle (row <= column) editable, the same cells commit
                    // reads and mirrors.
                    this.table.getColumn(j2).setCellEditable(i2 <= j2, i2);
                }
            }
        } else if (this.modeCombo.getValue().equals(ApiRes.C.name())) {
            // C unlocks every cell.
            for (int i3 = 0; i3 < rows; i3++) {
                for (int j3 = 0; j3 < cols; j3++) {
                    this.table.getColumn(j3).setCellEditable(true, i3);
                }
            }
        }
    }

    public void cellValueChanged(CsTableChangeEvent e) {
        onValueChanged();
    }

    public void selectionChanged(CsTableSelectionEvent e) {
    }

    @Override
    public FeatureWidget[] getSubWidgets() {
        // Only the mode combo's wrapper is exposed; the table and the edit field are not
        // sub-widgets.
        return new FeatureWidget[]{this.valueProvider};
    }

    public void editorSaved() {
    }

    public void editorCanceled() {
    }

    @Override
    public boolean usesDirectEdit() {
        return true;
    }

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
     * Returns a level from 0 to 3. It returns 0 when all diagonal cells equal [0][0] and every
     * off-diagonal pair is "0" or "(0)". It returns 1 when the diagonal varies but the
     * off-diagonal stays zero, and 2 when some off-diagonal pair is nonzero but equal. It returns
     * 3 at the first unequal pair. Single-row data always gives 0.
     */
    private int computeMode(String[][] data) {
        int type = 0;
        if (data.length > 1) {
            if (isSquare(data)) {
                for (int i = 0; i < data.length; i++) {
                    for (int j = 0; j < data[i].length; j++) {
                        if (i == j) {
                            // [0][0] is the reference, so it always counts as level 0.
                            if (j == 0 || data[i][j].equals(data[0][0])) {
                                type = Math.max(0, type);
                            } else {
                                type = Math.max(1, type);
                            }
                        } else if ((data[i][j].equals("0") || data[i][j].equals("(0)")) && (data[j][i].equals("0") || data[j][i].equals("(0)"))) {
                            type = Math.max(0, type);
                        } else if (!data[i][j].equals(data[j][i])) {
                            return 3;
                        } else {
                            type = Math.max(2, type);
                        }
                    }
                }
            } else if (data[0].length > 0) {
                // Non-square data fits level 0 only when every non-null cell equals [0][0];
                // otherwise it is 3. An empty first row skips this check and leaves 0.
                for (int i2 = 0; i2 < data.length; i2++) {
                    for (int j2 = 0; j2 < data[i2].length; j2++) {
                        if (data[i2][j2] != null && !data[i2][j2].equals(data[0][0])) {
                            return 3;
                        }
                    }
                }
            }
        }
        return type;
    }

    private boolean isSquare(String[][] data) {
        // An empty array counts as square, since the loop never runs.
        boolean isSquare = true;
        for (int i = 0; i < data.length; i++) {
            isSquare &= data[i].length == data.length;
        }
        return isSquare;
    }
}
