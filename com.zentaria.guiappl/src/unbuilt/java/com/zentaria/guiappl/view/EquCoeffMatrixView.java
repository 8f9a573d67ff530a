/*
 * Lays out a matrix-valued parameter as a grid with one labelled cell per outer entry. Each cell
 * holds a coefficient cell, an optional symbol, a scalar, vector or matrix control sized from the
 * inner dimensions, and an optional unit. rebuildGrid builds a new panel and swaps it into the
 * card layout under a key derived from the dimensions. fireChanged then refreshes every cell pair
 * and its unit.
 */
package com.zentaria.guiappl.view;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.CsGridPanel;

/**
 * A composite control that places a coefficient cell and a scalar, vector or
 * matrix control for each entry of a matrix parameter.
 */
public class EquCoeffMatrixView extends EquCoeff {

	/**
	 * Parameter name used for the coefficient cells.
	 */
	private String paramName;

	public EquCoeffMatrixView(ApplFeatureViewInfo featureInfo,
			String featureName, String paramName, boolean showSymbol,
			boolean showUnit) {
		super(featureInfo, featureName, showSymbol, showUnit);
		this.paramName = paramName;
	}

	@Override
	public void fireChanged() {
		// dims[0] holds the outer row and column counts. Unit data is indexed column-major, so
		// with 2 rows, i=1 and j=1 read entry 3.
		for (int i = 0; i < dims[0][0]; i++) {
			for (int j = 0; j < dims[0][1]; j++) {
				for (AbstractFeatureWidget w : coeffs[i][j]) {
					w.fireChanged();
				}
				if (unitData != null) {
					coeffs[i][j][1].getWidget().setUnit(
							unitData.getUnitAt(i + j * dims[0][0]));
					coeffs[i][j][1].getWidget().setDescription(
							unitData.getDescrAt(i + j * dims[0][0]));
				}
			}
		}
	}

	@Override
	protected void rebuildGrid() {
		int[][] newDims = dataBinding.getDims();
		int nr = newDims[0][0];
		int nc = newDims[0][1];
		int sr = newDims[1][0];
		int sc = newDims[1][1];

		// The inner dimensions choose the control: sr=3 and sc=1 gives ColVector, sr=1 and sc=1
		// gives Scalar, and both above 1 gives Matrix.
		ControlType controlSize = sr > 1 ? (sc > 1 ? ControlType.Matrix
				: ControlType.ColVector) : (sc > 1 ? ControlType.RowVector
				: ControlType.Scalar);

		CsGridPanel widget = new CsGridPanel(featureName + "_EquCoeff_grid_panel", null, true);
		widget.setGap(1);
		widget.setGrowColumns(ArrayUtil.sequence(0, 1, nc));

		// Slot 0 of each entry keeps the coefficient cell and slot 1 the value control;
		// fireChanged reads slot 1 to set units.
		coeffs = new AbstractFeatureWidget[nr][nc][2];

		ParameterContainer pc = featureInfo.getData().getParameterContainer(
				featureName);
		for (int ii = 0; ii < nr; ++ii) {
			for (int jj = 0; jj < nc; ++jj) {
				AbstractFeatureWidget matrixWidget = null;
				// Entries are numbered column-major as ii + nr * jj, matching the unit lookup in
				// fireChanged.
				AbstractFeatureWidget cellWidget = new EquCoeffCell(
						featureInfo, paramName, ii + nr * jj);

				CsGridPanel labelWidget = new CsGridPanel(featureName
						+ "_matrix_grid_panel_"+String.valueOf(ii + nr * jj), null, false);
				labelWidget.addCellSpan(cellWidget.getWidget(), 0, 0, 1, 3);

				int gridIndex = 0;
				
				if (showSymbols && dataBinding.getSymbol(pc, ii + nr * jj) != null) {
					labelWidget
							.addCell(new BoundLabelWidget(featureName + "_symbol_" + String.valueOf(ii + nr * jj),
									dataBinding.getSymbol(pc, ii + nr * jj))
									.getWidget(), 1, gridIndex++);
				}
				
				// The grow column is the control's column: 1 when a symbol takes column 0,
				// otherwise 0.
				labelWidget.setGrowColumns(new int[]{gridIndex});
				
				switch (controlSize) {
				case Scalar:
					matrixWidget = new ScalarFieldControl(featureInfo,
							featureName, ii + nr * jj);
					labelWidget.addCell(matrixWidget.getWidget(), 1, gridIndex++);
					break;
				case RowVector:
				case ColVector:
					matrixWidget = new EquMatrixTable(featureInfo, featureName,
							ii + nr * jj);
					labelWidget.addCell(matrixWidget.getWidget(), 1, gridIndex++);
					break;
				case Matrix:
					matrixWidget = new MatrixView(featureInfo, featureName, ii
							+ nr * jj, VariableDB.ApiRes.z.name(), sc);
					labelWidget.addCell(matrixWidget.getWidget(), 1, gridIndex++);
					// A matrix control also places its first sub widget on a third row, below the
					// label row.
					labelWidget.addCell(matrixWidget.getSubWidgets()[0].getWidget(), 2, 0);
					break;
				default:
				}

				if (showUnits && dataBinding.getUnit() != null) {
					labelWidget.addCell(new EquationLabelWidget(featureName
							+ "_unit_" + String.valueOf(ii + nr * jj),
							dataBinding.getUnit()).getWidget(), 1, gridIndex);
				}

				widget.addCell(labelWidget, ii, jj);

				coeffs[ii][jj][0] = cellWidget;
				coeffs[ii][jj][1] = matrixWidget;
			}
		}

		// The new panel is shown before the previous one is removed; an empty lastKey means no
		// earlier grid exists.
		String key = matrixKey(newDims);
		layout.addPanel(key, widget);
		layout.show(key);
		if (!lastKey.equals("")) {
			layout.remove(lastKey);
		}

		dims = newDims;
		lastKey = key;
	}
}
