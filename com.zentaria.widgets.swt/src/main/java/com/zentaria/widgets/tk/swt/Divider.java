/*
 * Draws a separator line, horizontal by default, with an optional caption set into it. A
 * four-column grid holds a fixed-width left canvas, a hidden label, a stretching right canvas and
 * a hidden vertical canvas, and excluded children take no cell. Each canvas paints its own segment
 * from the shared lineWidth and lineColor. setText and setVertical switch visibility and exclude
 * flags, and they throw rather than let text and vertical mode coexist.
 */
package com.zentaria.widgets.tk.swt;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class Divider extends Composite {

	/**
	 * Width hint of the left canvas; with a caption shown, 15 minus the 5-pixel gap leaves 10
	 * pixels of line.
	 */
	private static final int SPACER_WIDTH = 15;
	private static final int TEXT_GAP = 5;
	/**
	 * Owned by this composite, so fonts it creates are disposed with the divider.
	 */
	private LocalResourceManager resources;

	private Label l;
	private boolean vertical;
	private final Canvas left;
	private final Canvas right;
	private final Canvas myverticalLine;
	private int lineWidth = 1;
	private Color lineColor = Display.getDefault().getSystemColor(SWT.COLOR_GRAY);
	
	public Divider(Composite parent, int style) {
		super(parent, style | SWT.NO_FOCUS);
		GridLayout gl = new GridLayout(4, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		// Zero spacing lets the two segments meet as one line when the label is excluded.
		gl.horizontalSpacing = 0;
		setLayout(gl);
		
		// The left canvas does not grab width, and the right canvas takes all the rest.
		GridData gdL = new GridData(SWT.CENTER, SWT.FILL, false, true);
		gdL.widthHint = SPACER_WIDTH;
		gdL.heightHint = 3;
		left = new Canvas(this, SWT.NONE);
		left.setLayoutData(gdL);
		left.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				paintLeftLine(left, e);
			}
		});
		
		l = new Label(this, SWT.NONE);
		l.setVisible(false);
		GridData gdTextWidget = new GridData();
		gdTextWidget.exclude = true;
		l.setLayoutData(gdTextWidget);
		resources = new LocalResourceManager(
				JFaceResources.getResources(parent.getDisplay()), this);
		// The label font is recreated through the manager, which ties it to the divider's
		// lifetime.
		FontDescriptor desc = FontDescriptor.createFrom(l.getFont());
		l.setFont(resources.createFont(desc));
		
		GridData gdR = new GridData(SWT.FILL, SWT.FILL, true, true);
		gdR.widthHint = 1;
		gdR.heightHint = 3;
		right = new Canvas(this, SWT.NONE);
		right.setLayoutData(gdR);
		right.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				paintRightLine(right, e);
			}
		});
		
		// Hidden and excluded until setVertical(true) swaps it in for the horizontal segments.
		GridData gdy = new GridData(SWT.FILL, SWT.FILL, true, true);
		gdy.widthHint = 3;
		gdy.heightHint = 1;
		gdy.exclude = true;
		myverticalLine = new Canvas(this, SWT.NONE);
		myverticalLine.setVisible(false);
		myverticalLine.setLayoutData(gdy);
		myverticalLine.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				paintVerticalLine(myverticalLine, e);
			}
		});
	}

	private void paintLeftLine(Composite c, PaintEvent e) {
		int w = c.getSize().x;
		int h = c.getSize().y;
		int textgap = l.isVisible() ? TEXT_GAP : 0;
		e.gc.setForeground(lineColor);
		e.gc.setLineWidth(lineWidth);
		// Stroke at half height; for example w=15, h=3 with a caption draws from (0,1) to (10,1).
		e.gc.drawLine(0, h/2, w - textgap, h/2);
	}
	
	private void paintRightLine(Composite c, PaintEvent e) {
		int w = c.getSize().x;
		int h = c.getSize().y;
		int textgap = l.isVisible() ? TEXT_GAP : 0;
		e.gc.setForeground(lineColor);
		e.gc.setLineWidth(lineWidth);
		// Mirror of the left segment: the gap is cut at the start, next to the caption.
		e.gc.drawLine(textgap, h/2, w, h/2);
	}
	
	private void paintVerticalLine(Composite c, PaintEvent e) {
		int w = c.getSize().x;
		int h = c.getSize().y;
		e.gc.setForeground(lineColor);
		e.gc.setLineWidth(lineWidth);
		e.gc.drawLine(w/2, 0, w/2, h);
	}

	/**
	 * Font calls reach only the caption label, not the composite.
	 */
	@Override public Font getFont() {
		return l.getFont();
	}
	@Override public void setFont(Font font) {
		l.setFont(font);
	}
	
	@Override public void setBackground(Color c) {
		super.setBackground(c);
		l.setBackground(c);
	}
	
	@Override public void setForeground(Color c) {
		super.setForeground(c);
		l.setForeground(c);
	}

	public String getText() {
		return l.getText();
	}

	public void setText(String s) {
		if (l.getText().equals(s)) {
			return;
		}
		
		// Whitespace-only text counts as empty: the label is cleared, hidden and excluded so the
		// segments join.
		if (s.trim().length() == 0) {
			l.setText("");
			l.setVisible(false);
			GridData gdTextWidget = (GridData) l.getLayoutData();
			gdTextWidget.exclude = true;
		}
		else {
			if (vertical) {
				throw new RuntimeException("A vertical divider must not contain text.");
			}
			l.setText(s);
			l.setVisible(true);
			GridData gdTextWidget = (GridData) l.getLayoutData();
			gdTextWidget.exclude = false;
		}
		
		// Needed because changed exclude flags only apply on a new layout pass.
		requestLayout();
	}

	public void setVertical(boolean v, boolean allowCollapse) {
		if (v && getText().length() > 0) {
			throw new RuntimeException("A vertical divider must not contain text.");
		}
		vertical = v;
		// allowCollapse chooses whether hidden horizontal canvases keep their cells: true excludes
		// them so they take no space, false leaves them invisible but still sized.
		left.setVisible(!v);
		GridData gdleft = (GridData) left.getLayoutData();
		gdleft.exclude = v && allowCollapse;
		right.setVisible(!v);
		GridData gdright = (GridData) right.getLayoutData();
		gdright.exclude = v && allowCollapse;
		myverticalLine.setVisible(v);
		GridData gdverticalLine = (GridData) myverticalLine.getLayoutData();
		gdverticalLine.exclude = !v;
	}
	
	public boolean isVertical() {
		return vertical;
	}
	
	@Override public void setEnabled(boolean b) {
		super.setEnabled(b);
		l.setEnabled(b);
	}
	
	/**
	 * Only the size hints of the current orientation change; the stroke width itself is read at
	 * paint time, so both orientations draw with it.
	 */
	public void setLineWidth(int w) {
		if (lineWidth != w) {
			lineWidth = w;
			if (vertical) {
				GridData gdverticalLine = (GridData) myverticalLine.getLayoutData();
				gdverticalLine.widthHint = w;
			}
			else {
				GridData gdleft = (GridData) left.getLayoutData();
				gdleft.heightHint = w;
				GridData gdright = (GridData) right.getLayoutData();
				gdright.heightHint = w;
			}
			requestLayout();
		}
	}
	
	public int getLineWidth() {
		return lineWidth;
	}
	
	/**
	 * Only the canvases of the current orientation are redrawn.
	 */
	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
		
		if (vertical) {
			myverticalLine.redraw();
		}
		else {
			left.redraw();
			right.redraw();
		}
	}
	
	public Color getLineColor() {
		return lineColor;
	}
	
}
