/*
 * Edits an array-valued property as a one-column table of text cells; when built as a vector, it
 * adds a read-only column of coordinate labels. The table is created lazily in getWidget.
 * applyToWidget copies the property values (through an index mapping when annotated) into rows and
 * colors each cell by its validation. A cell edit calls applyUpdate, which writes all rows back
 * and recolors the cells from the stored results. Events are suspended while data is loaded, so
 * filling the table does not trigger a write-back.
 */
package com.zentaria.propwidgets;

import com.zentaria.graphics.CsSystemColor;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.ExpressionEvaluator;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTextColumn;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTableAdapter;
import com.zentaria.widgets.events.CsTableChangeEvent;

public class PropTable2 extends AbstractPropWidget {

	private final boolean vector;
	
	protected CsTable table;
	
	public PropTable2(String location, boolean vector) 
	{
		super(location);
		this.vector = vector;
	}

	@Override
	public CsWidget getWidget() 
	{
		if (table == null) 
		{
			table = new CsTable(getTag() + "_matrixtable");
			table.setHeadersVisible(false, false);
			table.setSelectable(false);
			createColumns();
			if (vector)
			{
				// coordinate headers
				final CsTextColumn unitColumn = new CsTextColumn(table, null, 60, false);
				unitColumn.setEditable(false);
				unitColumn.setGrayedOut(true);
			}
			table.addTableListener(new CsTableAdapter() {
				@Override
				public void cellValueChanged(CsTableChangeEvent event) {
					applyUpdate();
				}
			});
			// Style is applied to every widget visited by the table's forEachWidget, after all
			// columns exist.
			table.forEachWidget(new CsWidget.CsWidgetOperation() {

				@Override
				public void apply(CsWidget w) {
					applyStyleTo(w);
				}
			});
		}	
		return table;
	}

	/**
	 * Subclasses may override this method, but the edited value must stay in column 0, which both
	 * applyToWidget and applyUpdate use.
	 */
	protected void createColumns() {
		new CsTextColumn(table, null, 50, true);
	}

	@Override
	protected void applyToWidget() {
		PropertyBinding prop = getProperty2();
		if (prop==null) return;
		String[] values = prop.getStringArray();
		// With an index mapping, the table shows the mapped array rather than the raw one, so row
		// i need not be element i. applyUpdate maps rows back through translateIndex.
		if (prop.getAnnotations().hasIndexMapping()) {
			values = prop.getAnnotations().getIndexMapping().getStringArray(prop);
		}
		String[] labels = this.vector ? getCoordinateLabels() : null;
		// A vector needs exactly one label per component, e.g. three values need three labels. A
		// mismatch throws before the table is touched.
		if (this.vector && values.length != labels.length) {
			throw new IllegalStateException("The number of coordinate labels must be the same as the number of vector components.");
		}
		String[][] tableValues = new String[values.length][vector ? 2 : 1];
		for (int i=0; i<values.length; ++i) {
			// The value goes in column 0 and the label in column 1, matching the order in which
			// getWidget creates the two columns.
			if (vector) tableValues[i][1] = labels[i];
			tableValues[i][0] = values[i];
		}
		table.suspendEvents();
		try {
			table.setData(tableValues);
			for (int i=0; i<values.length; ++i) {
				// An invalid value shows the property error in red. A valid value with a unit
				// error shows that error in orange-red. Otherwise the cell is plain.
				boolean statusIsOK = prop.isValid(i);
				String statusMessage = prop.getPropertyError(i);
				boolean unitIsOK = true;
				if (statusIsOK) {
					statusMessage = prop.getUnitError(i, 0);
					unitIsOK = statusMessage == null;
				}
				setCellStatus(statusIsOK, unitIsOK, new String[]{statusMessage}, i);
			}
		} finally {
			table.resumeEvents();
		}
		updateWidget();
	}

	@Override
	public void updateWidget() {
		applyTableAnnotations(table);
	}

	@Override
	protected void applyUpdate() {
		// Every row's column-0 text is laid over the current array, and the whole array is then
		// set, so elements that no row maps to keep their old values.
		final int m = table.getRowCount();
		String[] newValues = new String[m];
		for (int i=0; i<m; ++i) newValues[i] = table.getCellValue(i, 0);
		String[] oldValues = getProperty2().getStringArray();
		PropAnnotationInfo.IndexMapping indexI = getProperty2().getAnnotations().hasIndexMapping() ? getProperty2().getAnnotations().getIndexMapping() : null;
		for (int i=0; i<m; ++i) 
		{
			int translatedIdx = i;
			// The first entry of the index returned by translateIndex is used as the array
			// position for row i.
			if (indexI != null) translatedIdx = indexI.translateIndex(i, 0)[0];
			oldValues[translatedIdx] = newValues[i];
		}
		String[] evalErrors = new String[m];

		boolean success = true;

		try {
			getProperty2().set(oldValues);
		} catch (FlException e) {
			// When set fails, each row's text is evaluated on its own to find the entries that do
			// not parse. The exception is rethrown, and the finally block still recolors every
			// cell.
			success = false;
			for (int i=0; i<m; ++i) {
				try {
					ExpressionEvaluator.evaluate(newValues[i]);
				} catch (FlException e1) {
					evalErrors[i] = e1.niceString(true, true);

				}
			}
			throw e;
		} finally {
			// Rows with an evaluation error are marked red with that error. Other rows take the
			// stored unit error and are marked orange-red when it is non-null. After a successful
			// set every row follows the second path.
			for (int i=0; i<m; ++i) {
				String[] statusMessage = new String[] {evalErrors[i]};
				boolean statusIsOK = true;
				boolean unitIsOK = evalErrors[i] == null;
				if (unitIsOK) {
					statusMessage = new String[] {getProperty2().getStoredUnitError(i, 0)};
					statusIsOK = statusMessage[0] == null;
				}
				setCellStatus(unitIsOK, statusIsOK, statusMessage, i);
			}
			// afterBuild runs only after a failed set.
			if (!success) {
				afterBuild();
			}
		}
	}

	protected void afterBuild() {
		//nothing to be done here...but can be overridden by child classes
	}

	/**
	 * Chooses the component set from the edit annotations in priority order: full vector or
	 * tensor, then in-plane, then explicit component indices, else the default. It then asks the
	 * coordinate label provider for the matching labels. Missing coordinate info or a missing
	 * provider throws.
	 */
	private String[] getCoordinateLabels() {
		PropAnnotationInfo.EditFieldInfo editAnno = getProperty2().getAnnotations().getEditFieldInfo();
		PropAnnotationInfo.CoordinateInfo labelProvider = getProperty2().getAnnotations().getCoordinateInfo();
		if (labelProvider == null || labelProvider.getLabelProvider() == null) 
		{
			throw new IllegalStateException("Editing info with coordinate label provider required to show coordinate labels.");
		}
		PropAnnotationInfo.EditFieldInfo.VectorComps vectorComponents=null;
		int[] explicitComps = null;
		if (editAnno.isFullVector() || editAnno.isFullTensor()) 
		{
			vectorComponents = PropAnnotationInfo.EditFieldInfo.VectorComps.ALL;
		} else if (editAnno.isInPlane()) {
			vectorComponents = PropAnnotationInfo.EditFieldInfo.VectorComps.IN_PLANE;
		} else if (editAnno.getExplicitComponents()!=null)
		{
			vectorComponents = PropAnnotationInfo.EditFieldInfo.VectorComps.EXPLICIT;
			explicitComps = editAnno.getExplicitComponents();
		} else {
			vectorComponents = PropAnnotationInfo.EditFieldInfo.VectorComps.DEFAULT;
		}
		return labelProvider.getLabelProvider().getLabels(vectorComponents, explicitComps);
	}

	/**
	 * Applies the same coloring and message joining as CellStatusUtil.applyCellStatus, always in
	 * column 0, except that a valid cell takes this widget's foreground color when one is set.
	 */
	private void setCellStatus(boolean firstEvalOK, boolean secondtEvalOK, String[] errorMessage, int i) {
		boolean setMarker = false;
		ColorValue color = CsSystemColor.TEXT;
		if (!firstEvalOK){
			setMarker = true;
			color = CsColor.ERRORRED;
		} else if (!secondtEvalOK){
			setMarker = true;
			color = CsColor.ORANGERED;
		} else {
			setMarker = false;
			color = getForeground() != null ? getForeground() : CsSystemColor.TEXT;
		}
		table.setCellStyle(color, i, 0, setMarker);
		String errString = null;
		if (errorMessage!=null){
			for (String s: errorMessage){
				if (s != null){
					errString = (errString == null ? "#" : (errString + "\n")) + FlLocale.getErrorString(s);
					if (errString.endsWith(".")) errString = errString.substring(0, errString.length()-1);
				}
			}
		}
		table.setLocalizedCellText(errString, i, 0);
	}

}
