/*
 * A horizontal separator control that paints a gray line near its bottom edge and, when given
 * non-blank text, shows a label inset from the left with the line broken around it. The label's
 * preferred size is cached in textSize. setText clears the cache, and whichever of computeSize,
 * the resize handler or the paint handler runs next refills it. A resize listener places the label
 * and a paint listener draws the line segments, both using the same 9-pixel left inset so the text
 * and the gap in the line coincide.
 */
package com.zentaria.widgets.tk.swt.internal;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class Divider extends Composite {
    /**
     * System colors belong to the display, so these shared constants are never disposed here.
     */
    private static final Color dividerColor = Display.getDefault().getSystemColor(SWT.COLOR_GRAY);
    private static final Color labelColor = Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION);
    private LocalResourceManager resourceManager;
    private Label label;
    private Point textSize = null;

    public Divider(Composite parent, int style, boolean useLabelColor) {
        // NO_FOCUS keeps the separator from taking keyboard focus.
        super(parent, style | SWT.NO_FOCUS);
        label = new Label(this, SWT.NONE);
        // Stays hidden until setText receives non-blank text.
        label.setVisible(false);
        if (useLabelColor) {
            label.setForeground(labelColor);
        }
        // Owned by this control, so fonts created through it are released when the control is
        // disposed.
        resourceManager = new LocalResourceManager(JFaceResources.getResources(parent.getDisplay()), this);
        FontDescriptor descriptor = FontDescriptor.createFrom(label.getFont());
        label.setFont(resourceManager.createFont(descriptor));

        addControlListener(new ControlListener() {
            @Override
            public void controlResized(ControlEvent e) {
                positionLabel(e);
            }

            @Override
            public void controlMoved(ControlEvent e) {}
        });
        addPaintListener(new PaintListener() {
            @Override
            public void paintControl(PaintEvent e) {
                drawDivider(e);
            }
        });
        addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) { onDispose(); }
        });
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        // Refills the cache when setText has set textSize to null; positionLabel and drawDivider
        // fill it themselves when they run before this.
        if (changed || textSize == null) {
            textSize = label.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
        }

        int dxInset = 0;
        if (label.isVisible()) {
            // Example: a text width of 60 gives 5+4+60+4+10 = 83 pixels wide, while a hidden label
            // asks only for a 15-pixel stub of line.
            dxInset = 5 + 4 + textSize.x + 4 + 10;
        } else {
            dxInset = 15;
        }

        // Height is text height plus 6 even when the label is hidden, e.g. 21 for a 15-pixel text
        // height.
        Point size = new Point(dxInset, 4 + textSize.y + 2); // margins for label
        // Hints only shrink the natural size; a larger hint is ignored.
        if (wHint != SWT.DEFAULT && wHint < size.x) {
            size.x = wHint;
        }
        if (hHint != SWT.DEFAULT && hHint < size.y) {
            size.y = hHint;
        }
        return size;
    }

    private void onDispose() {}

    private void positionLabel(ControlEvent e) {
        Point size = getSize();
        if (textSize == null) {
            textSize = label.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
        }
        // Bottom-aligned with a 2-pixel margin, e.g. height 30 and text height 20 put the label at
        // y 8.
        label.setBounds(5 + 4, size.y - textSize.y - 2, textSize.x, textSize.y);
    }

    private void drawDivider(PaintEvent e) {
        Point size = getSize();
        if (textSize == null) {
            textSize = label.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
        }

        // The line sits just below the label's middle: text height 20 gives 20*9/20 = 9, so a
        // 30-pixel-high control draws it at y 30-9-2 = 19.
        int dyPosition = size.y - (int)(textSize.y * 9.0/20) - 2;

        e.gc.setForeground(dividerColor);
        int x_begin = 0;
        // With a label, a short segment runs from x 0 to 5, then the line resumes after 4 pixels,
        // the text width and 4 more, e.g. at x 73 for text 60 wide.
        if (label.isVisible()) {
            x_begin += 5;
            e.gc.drawLine(0, dyPosition, x_begin, dyPosition);
            x_begin += 4;
            x_begin += (textSize.x + 4);
        }
        e.gc.drawLine(x_begin, dyPosition, size.x, dyPosition);
    }

    @Override
    public Font getFont() {
        // Font calls go to the label, the only part that draws text.
        return label.getFont();
    };

    @Override
    public void setFont(Font font) {
        label.setFont(font);
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        label.setBackground(color);
    }

    @Override
    public void setForeground(Color color) {
        super.setForeground(color);
        label.setForeground(color);
    }

    public String getText() {
        return label.getText();
    }

    public void setText(java.lang.String text) {
        // Unchanged text returns early and keeps the cached size.
        if (label.getText().equals(text)) {
            return;
        }
        // Whitespace-only text counts as empty: the label is cleared and hidden so the line spans
        // the full width.
        if (text.trim().length() == 0) {
            label.setText("");
            label.setVisible(false);
        } else {
            label.setText(text);
            label.setVisible(true);
        }
        // Makes the next size computation measure the new text.
        textSize = null;
    }

}
