/*
 * Holds one child's grid layout settings in an SWT GridData and translates between the toolkit's
 * integer policy codes and SWT's alignment constants. Alignment and fill share the same two
 * GridData fields: fill sets an axis to FILL, and the last explicit alignment per axis is kept so
 * that turning fill off restores it. Grow policy maps to the grab-excess flags, and spans, hints
 * and indents go straight into the GridData, while row and column are only recorded here. Setters
 * throw IllegalArgumentException for codes outside their listed set.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.interfaces.ITkGridLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkLayoutSizeInfo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;

public class SWTGridLayoutInfo implements ITkGridLayoutInfo, ITkLayoutSizeInfo {

	/**
	 * The GridData returned by getGridData; the grid panel installs this same instance as the
	 * child's layout data, so setters called afterwards change what the control holds.
	 */
	private final GridData gridData = new GridData();
	private int row;
	private int column;
	
	/**
	 * Initialized after gridData because of field order, so these start from the GridData defaults
	 * and serve as restore values for setFillPolicy until an alignment is set.
	 */
	private int savedHorizontalAlignment = gridData.horizontalAlignment;
	private int savedVerticalAlignment = gridData.verticalAlignment;
	
	public Object getGridData()
	{
		return gridData;
	}

	@Override
	public int getWidthHint() {
		return gridData.widthHint;
	}

	@Override
	public void setWidthHint(int size) {
		gridData.widthHint = size;
	}

	@Override
	public int getHeightHint() {
		return gridData.heightHint;
	}

	@Override
	public void setHeightHint(int size) {
		gridData.heightHint = size;
	}

	@Override
	public int getHorizontalIndent() {
		return gridData.horizontalIndent;
	}

	@Override
	public void setHorizontalIndent(int indent) {
		gridData.horizontalIndent = indent;
	}

	@Override
	public int getVerticalIndent() {
		return gridData.verticalIndent;
	}

	@Override
	public void setVerticalIndent(int indent) {
		gridData.verticalIndent = indent;
	}

	@Override
	public int getHorizontalAlignment() {
		// FILL and CENTER both fall to the default and read as 4, so after setFillPolicy(1) or (3)
		// this returns 4 even if RIGHT was set before.
		switch (gridData.horizontalAlignment) {
		case SWT.BEGINNING:
		case SWT.LEFT:
			return 5; // LEFT
		case SWT.RIGHT:
			return 6; // RIGHT
		default:
			return 4; // CENTER
		}
	}

	@Override
	public void setHorizontalAlignment(int policy) {
		// Writing an alignment replaces FILL on this axis, so a following getFillPolicy no longer
		// reports fill for it.
		switch (policy) {
		case 4: // CENTER
			gridData.horizontalAlignment = SWT.CENTER;
			break;
		case 6: // RIGHT
			gridData.horizontalAlignment = SWT.RIGHT;
			break;
		case 5: // LEFT
			gridData.horizontalAlignment = SWT.LEFT;
			break;
		default:
			throw new IllegalArgumentException("Horizontal alignment must be one of LEFT, CENTER or RIGHT");
		}
		
		//Save the last set value
		savedHorizontalAlignment = gridData.horizontalAlignment;
	}

	@Override
	public int getVerticalAlignment() {
		switch (gridData.verticalAlignment) {
		case SWT.TOP:
			return 7; // TOP
		case SWT.BOTTOM:
			return 8; // BOTTOM
		default:
			return 4; // CENTER
		}
	}

	@Override
	public void setVerticalAlignment(int policy) {
		switch (policy) {
		case 7: // TOP
			gridData.verticalAlignment = SWT.TOP;
			break;
		case 4: // CENTER
			gridData.verticalAlignment = SWT.CENTER;
			break;
		case 8: // BOTTOM
			gridData.verticalAlignment = SWT.BOTTOM;
			break;
		default:
			throw new IllegalArgumentException("Vertical alignment must be one of TOP, CENTER or BOTTOM");
		}
		
		//Save the last value
		savedVerticalAlignment = gridData.verticalAlignment;
	}

	@Override
	public int getFillPolicy() {
		// 0 = NONE, 1 = HORIZONTAL, 2 = VERTICAL, 3 = BOTH
		if (gridData.horizontalAlignment == GridData.FILL) {
			// Fill is read per axis from whether the alignment is FILL: horizontal FILL with
			// vertical CENTER gives 1, both FILL give 3.
			return (gridData.verticalAlignment == GridData.FILL) ?
				3 : 
				1
			;
		} else {
			return (gridData.verticalAlignment == GridData.FILL) ? 
				2 :
				0
			;
		}
	}

	@Override
	public void setFillPolicy(int policy) {
		switch (policy) {
		case 3: // BOTH
			gridData.horizontalAlignment = GridData.FILL;
			gridData.verticalAlignment = GridData.FILL;
			break;
		case 1: // HORIZONTAL
			gridData.horizontalAlignment = GridData.FILL;
			// The axis that does not fill goes back to its saved alignment, which is the GridData
			// default if never set.
			gridData.verticalAlignment = savedVerticalAlignment;
			break;
		case 0: // NONE
			// Example: setHorizontalAlignment(6), setFillPolicy(3), then setFillPolicy(0) puts
			// RIGHT back, so getHorizontalAlignment returns 6 again.
			gridData.horizontalAlignment = savedHorizontalAlignment;
			gridData.verticalAlignment = savedVerticalAlignment;
			break;
		case 2: // VERTICAL
			gridData.horizontalAlignment = savedHorizontalAlignment;
			gridData.verticalAlignment = GridData.FILL;
			break;
		default:
			throw new IllegalArgumentException(
				"The fill policy must be one of NONE, HORIZONTAL, VERTICAL OR BOTH."
			);
		}
	}

	@Override
	public int getGrowPolicy() {
		// 0 = NONE, 1 = HORIZONTAL, 2 = VERTICAL, 3 = BOTH
		if (gridData.grabExcessHorizontalSpace) {
			return gridData.grabExcessVerticalSpace ? 
				3 : 
				1
			;
		} else {
			return gridData.grabExcessVerticalSpace ?
				2 :
				0
			;
		}
	}

	@Override
	public void setGrowPolicy(int policy) {
		// Each case sets both grab flags, so a policy replaces any earlier one rather than adding
		// to it.
		switch (policy) {
		case 3: // BOTH
			gridData.grabExcessHorizontalSpace = true;
			gridData.grabExcessVerticalSpace = true;
			break;
		case 1: // HORIZONTAL
			gridData.grabExcessHorizontalSpace = true;
			gridData.grabExcessVerticalSpace = false;
			break;
		case 0: // NONE
			gridData.grabExcessHorizontalSpace = false;
			gridData.grabExcessVerticalSpace = false;
			break;
		case 2: // VERTICAL
			gridData.grabExcessHorizontalSpace = false;
			gridData.grabExcessVerticalSpace = true;
			break;
		default:
			throw new IllegalArgumentException(
				"Grow policy must be one of NONE, HORIZONTAL, VERTICAL OR BOTH."
			);
		}
	}

	@Override
	public void setGridPosition(int row, int column, int verticalSpan, int horizontalSpan) {
		// Row and column are kept only for getRow and getColumn; GridData holds no cell position,
		// so GridLayout places the child by its order in the parent. Vertical span comes before
		// horizontal span in the arguments.
		this.row = row;
		this.column = column;
		gridData.horizontalSpan = horizontalSpan;
		gridData.verticalSpan = verticalSpan;
	}

	@Override
	public int getColumn() {
		return column;
	}

	@Override
	public int getRow() {
		return row;
	}

	@Override
	public int getVerticalSpan() {
		return gridData.verticalSpan;
	}

	@Override
	public int getHorizontalSpan() {
		return gridData.horizontalSpan;
	}

	// The members below give the interface's other names to the members above.

	public Object getLayoutData() {
		return getGridData();
	}

	@Override
	public int getHorizontalInsets() {
		return getHorizontalIndent();
	}

	@Override
	public void setHorizontalInsets(int horizontalInsets) {
		setHorizontalIndent(horizontalInsets);
	}

	@Override
	public int getVerticalInsets() {
		return getVerticalIndent();
	}

	@Override
	public void setVerticalInsets(int verticalInsets) {
		setVerticalIndent(verticalInsets);
	}
}
