/*
 * Grid panel container backed by a plain SWT Composite with a GridLayout. Setters only store
 * values in fields; createControl reads the transparent flag and configureLayout reads the column
 * count, equal-width flag, spacing and margins, so they must be set before those run to take
 * effect. Each child's control is created in the body and given the GridData held by its
 * SWTGridLayoutInfo, or an excluded GridData when it has none.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.interfaces.ITkGridPanel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SWTGridPanel extends SWTContainer implements ITkGridPanel {

	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	private int marginTop = 0;
	private int marginRight = 0;
	private int marginBottom = 0;
	private int marginLeft = 0;
	private int columns = 1;
	private boolean makeColumnsEqualWidth = false;
	
	protected boolean transparent;
	
	@Override
	protected Control createControl(Composite parent) {
		// TRANSPARENT is added to the style only when setTransparent(true) was called before the
		// control was made.
		return new Composite(
			parent, 
			transparent ? SWT.NO_RADIO_GROUP | SWT.TRANSPARENT : SWT.NO_RADIO_GROUP
		);
	}
	
	@Override
	protected void configureLayout()
	{
		super.configureLayout();
		
		Composite composite = getBody2();
		// Children that set no background of their own take the composite's background.
		composite.setBackgroundMode(SWT.INHERIT_DEFAULT);
		
		GridLayout layout = new GridLayout(columns, makeColumnsEqualWidth);
		layout.horizontalSpacing = horizontalSpacing;
		layout.verticalSpacing = verticalSpacing;
		
		// The combined margins are zeroed so that only the four per-side margins below space the
		// content; otherwise both would add up.
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		
		layout.marginTop = marginTop;
		layout.marginRight = marginRight;
		layout.marginBottom = marginBottom;
		layout.marginLeft = marginLeft;
		
		composite.setLayout(layout);
	}

	@Override
	protected void addChild(SWTWidget child) {
		// The control must exist before layout data can be set on it, so it is created first.
		child.initControl(getBody2());

		SWTGridLayoutInfo layoutInfo = (SWTGridLayoutInfo) child.getLayoutInfo();
		
		// Children without layout info are excluded from the grid
		if (layoutInfo == null) {
			GridData gd = new GridData();
			gd.exclude = true;
			child.getControl().setLayoutData(gd);
		} else {
			// This is the layout info's own GridData, shared with it, so later changes through the
			// layout info reach this control.
			GridData gd = (GridData) layoutInfo.getGridData();
			child.getControl().setLayoutData(gd);
		}	
	}

	@Override
	protected void onChildRemoved(SWTWidget child) {}

	@Override
	public void setExpandable(boolean expandable) {
		//Currently ignored
	}

	@Override
	public void setGrowFlags(boolean horizontal, boolean vertical) {
		//Currently ignored
	}

	@Override
	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}

	@Override
	public void setMakeColumnsEqualWidth(boolean makeColumnsEqualWidth) {
		this.makeColumnsEqualWidth = makeColumnsEqualWidth;
	}
	
	@Override
	public void setColumns(int maxRows, int maxColumns) {
		// Only the column count is used; GridLayout starts a new row each time the columns fill,
		// so maxRows has no effect.
		this.columns = maxColumns;
	}
	
	@Override
	public void setMargins(int top, int right, int bottom, int left) {
		this.marginTop = top;
		this.marginRight = right;
		this.marginBottom = bottom;
		this.marginLeft = left;
	}
	
	@Override
	public void setSpacing(int horizontalSpacing, int verticalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
		this.verticalSpacing = verticalSpacing;
	}

	// The members below give the interface's other names to the members above.

	@Override
	public void setGridSize(int rows2, int columns2) {
		setColumns(rows2, columns2);
	}

	@Override
	public void setGap(int hgap, int vgap) {
		setSpacing(hgap, vgap);
	}

	@Override
	public void setGaps(int horizontalGap, int verticalGap) {
		setSpacing(horizontalGap, verticalGap);
	}

	@Override
	public void setInsets(int top, int right, int bottom, int left) {
		setMargins(top, right, bottom, left);
	}

	@Override
	public void setUniformSizes(boolean uniformSizes) {
		setMakeColumnsEqualWidth(uniformSizes);
	}

	@Override
	public void setHomogeneous(boolean homogeneous) {
		setMakeColumnsEqualWidth(homogeneous);
	}

	@Override
	public void setUniformCells(boolean uniformCells) {
		setMakeColumnsEqualWidth(uniformCells);
	}

	@Override
	public void setScrollEnabled(boolean horizontalScroll, boolean verticalScroll) {
		setScrollBars(horizontalScroll, verticalScroll);
	}

	/**
	 * A plain grid panel has no scroll bars; the flags are passed on as grow flags.
	 */
	public void setScrollBars(boolean horizontal, boolean vertical) {
		setGrowFlags(horizontal, vertical);
	}

	@Override
	public void setAutoSize(boolean autoSize) {
		setExpandable(autoSize);
	}
}
