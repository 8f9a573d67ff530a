package com.zentaria.guiappl.view;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsGridPanel;

/**
 * Control class that shows a grid of scalar cells. The grid size is taken
 * from the dimensions retrieved from the data binding; non-scalar entries
 * are rejected.
 */
public class MatrixCoeffControl extends EquCoeff {

  /**
   * Constructs the control.
   *
   * @param featureInfo view info
   * @param feature the feature name
   */
  public MatrixCoeffControl(ApplFeatureViewInfo featureInfo, String feature) {
    super(featureInfo, feature, false, false);
  }

  @Override
  protected void rebuildGrid() {
    int[][] edim = dataBinding.getDims();
    int mr = edim[0][0];
    int mc = edim[0][1];
    int nr = edim[1][0];
    int nc = edim[1][1];
    EquCoeff.ControlType newType;
    // Dims row 1 decides the kind; only a scalar passes, and a vector or matrix throws.
    if (nr > 1) {
      newType = (nc > 1) ? EquCoeff.ControlType.Matrix : EquCoeff.ControlType.ColVector;
    } else {
      newType = (nc > 1) ? EquCoeff.ControlType.RowVector : EquCoeff.ControlType.Scalar;
    }
    if (newType != EquCoeff.ControlType.Scalar) {
      throw new FlException("Internal_error_Check_boxes_must_be_scalar");
    }

    CsGridPanel grid = new CsGridPanel(featureName + "_EquCoeff_grid_panel", null, true);
    grid.setGap(1);
    // Every column grows, from the range 0 to mc.
    grid.stretchColumns(com.zentaria.util.methods.RangeUtil.range(0, 1, mc));
    coeffs = new AbstractFeatureWidget[mr][mc][1];
    for (int r = 0; r < mr; r++) {
      for (int c = 0; c < mc; c++) {
        // The cell index is column-major: for mr = 2, cell (1,1) gets index 2*1+1 = 3.
        AbstractFeatureWidget coeff = new EquCoeffCell(featureInfo, featureName, mr * c + r);
        grid.addCell(coeff.getWidget(), r, c);
        coeffs[r][c][0] = coeff;
      }
    }
    String newKey = matrixKey(edim);
    // The new card is shown before the old one is removed; an empty lastKey means no card exists
    // yet.
    cardPanel.addCard(newKey, grid);
    cardPanel.selectCard(newKey);
    if (!lastKey.equals("")) {
      cardPanel.removeCard(lastKey);
    }
    dims = edim;
    lastKey = newKey;
  }
}
