/*
 * Shows a label as a custom canvas that holds an optional image and either plain or HTML-formatted
 * text. The outer widget creates the canvas as its control and passes text and icon changes to it,
 * then redraws it and lays out the parent again. The canvas measures its content in computeSize
 * and caches the overall size and the origins of the image and text. setText, setImage and setFont
 * clear that cache. paintControl reads the origins computed there, so a paint relies on
 * computeSize having run since the last change. Icon images come from the shared resource manager,
 * and the image being replaced is released once the new one is set.
 */
package com.zentaria.widgets.swt.swt;

import com.zentaria.util.classes.FontSpec;
import com.zentaria.graphics.Point3D;
import com.zentaria.graphics.drawing.StyledText2;
import com.zentaria.graphics.drawing.SwtGraphics;
import com.zentaria.util.methods.CsColor;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.tk.interfaces.ITkLabel;
import com.zentaria.widgets.tk.swt.SWTWidget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * This class represents an HTML label to be drawn that accepts HTML documents
 * wrapped in a <html></html>
 * 
 */
public class SWTHTMLLabel extends SWTWidget implements ITkLabel {

    /**
     * Class for drawing HTML labels with icons.
     */
    private static final class LabelCanvas extends Canvas implements
            PaintListener {
        /**
         * Space between the image and the text; it is added only when both are present.
         */
        private static final int ICON_TEXT_GAP = 3;

        /**
         * Inset on every side of the content, so the total width and height each grow by twice
         * this value.
         */
        private static final int PADDING = 2;

        private static final CsColor DISABLED_COLOR = CsColor.GRAY;

        /**
         * Cached result of the "<html>" prefix check; setText recomputes it whenever the text
         * changes.
         */
        private boolean isHtml = false;

        private String text = null;

        private Image image = null;

        /**
         * A null value means the layout must be measured again; computeSize fills it, and any
         * change to the image, text or font clears it.
         */
        private Point cachedSize = null;

        /**
         * Top-left drawing positions worked out by computeSize, padding included, and reused by
         * paintControl.
         */
        private Point imageOrigin = null;

        private Point textOrigin = null;

        /**
         * When false, paintControl switches to the gray colour before drawing the text; the image
         * is drawn unchanged.
         */
        private boolean enabled = true;

        LabelCanvas(final Composite r, final int style) {
            super(r, style);
            addPaintListener(this);
        }

        Image getImage() {
            return image;
        }

        void setImage(final Image image) {
            cachedSize = null;
            imageOrigin = null;
            textOrigin = null;
            this.image = image;
        }

        String getText() {
            if (text == null) {
                return ""; //$NON-NLS-1$
            }
            return text;
        }

        void setText(final String text) {
            this.cachedSize = null;
            this.imageOrigin = null;
            this.textOrigin = null;

            // Blank or whitespace-only text is stored as null, so getText returns "" and neither
            // measuring nor painting treats it as text.
            if (text == null || text.trim().length() <= 0) {
                this.text = null;
            } else {
                this.text = text;
            }

            // cache the isHtml property
            if (this.text != null) {
                // The check is a case-sensitive prefix match, so text such as "<HTML>..." is
                // measured and drawn as plain text.
                isHtml = this.text.startsWith("<html>"); //$NON-NLS-1$
            } else {
                isHtml = false;
            }
        }

        @Override
        public void setEnabled(final boolean enabled) {
            this.enabled = enabled;
            super.setEnabled(enabled);
            this.redraw();
        }

        @Override
        public void setFont(final Font font) {
            // The text extents depend on the font, so the cached size and origins no longer hold
            // after a font change.
            this.cachedSize = null;
            this.imageOrigin = null;
            this.textOrigin = null;
            super.setFont(font);
        }

        @Override
        public Point computeSize(final int wHint, final int hHint,
                final boolean changed) {

            if (cachedSize == null) {
                Point imageBounds = new Point(0, 0);
                Point textBounds = null;
                GC gc = new GC(this);

                SwtGraphics g = new SwtGraphics(gc);
                try {
                    // Measuring the empty string gives one line's height in the current font, so a
                    // label with no text is still at least that tall.
                    textBounds = gc.textExtent(""); //$NON-NLS-1$

                    if (image != null) {
                        Rectangle bounds = image.getBounds();
                        imageBounds.x = bounds.width;
                        imageBounds.y = bounds.height;
                    }

                    if (text != null) {
                        // HTML text is parsed into styled runs and measured by the graphics
                        // wrapper; plain text is measured directly by the GC.
                        if (isHtml) {
                            StyledText2[] styledText = StyledText2.parse(
                                    text, g);
                            Point3D.IntPoint3D size = g
                                    .measureTextRuns(styledText);
                            textBounds.x = size.x;
                            textBounds.y = size.y;
                        } else {
                            textBounds = gc.textExtent(text);
                        }
                    }
                } finally {
                    // Disposing the wrapper in finally runs even if parsing or measuring throws.
                    g.dispose();
                }

                // The height is the larger of the image and text heights, and the width is built
                // up left to right starting from zero.
                cachedSize = new Point(0, Math.max(imageBounds.y,
                        textBounds.y));

                if (image != null) {
                    // Centres the image vertically. For example, with content 20 high and an image
                    // 16 high, y = 10 - 8 = 2; Math.max keeps it from going negative.
                    imageOrigin = new Point(0, Math.max(0, cachedSize.y / 2
                            - imageBounds.y / 2));
                    cachedSize.x += imageBounds.x;
                    if (text != null) {
                        cachedSize.x += ICON_TEXT_GAP;
                    }
                }

                if (text != null) {
                    // The text starts after the image and gap, and is centred vertically in the
                    // same way as the image.
                    textOrigin = new Point(cachedSize.x, Math.max(0,
                            cachedSize.y / 2 - textBounds.y / 2));
                    cachedSize.x += textBounds.x;
                }

                // Worked example: a 16x16 image and 40x14 text give a height of 16, an image
                // origin of (0,0) and a text origin of (19,1), for a width of 59. Padding then
                // makes the size 63x20 and the origins (2,2) and (21,3).
                cachedSize.x += PADDING * 2;
                cachedSize.y += PADDING * 2;

                if (image != null) {
                    imageOrigin.x += PADDING;
                    imageOrigin.y += PADDING;
                }

                if (text != null) {
                    textOrigin.x += PADDING;
                    textOrigin.y += PADDING;
                }
            }

            Point p = new Point(cachedSize.x, cachedSize.y);

            // Hints can only enlarge the result, and a hint smaller than the content is ignored.
            // The returned point is a copy, so callers cannot change the cache.
            if (wHint != SWT.DEFAULT && wHint > p.x) {
                p.x = wHint;
            }

            if (hHint != SWT.DEFAULT && hHint > p.y) {
                p.y = hHint;
            }

            return p;
        }

        @Override
        public void paintControl(final PaintEvent e) {

            SwtGraphics g = new SwtGraphics(e.gc);
            if (image != null) {
                e.gc.drawImage(image, imageOrigin.x, imageOrigin.y);
            }

            if (!enabled) {
                g.setColor(DISABLED_COLOR);
            }

            if (text != null) {
                if (isHtml) {
                    // text is wrapped in <html></html>
                    g.drawFormattedText(text, textOrigin.x,
                            textOrigin.y, 8, 0.0f, true);

                } else {
                    g.drawText(text, textOrigin.x, textOrigin.y);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zentaria.widgets.tk.swt.SWTWidget#createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createControl(final Composite r) {
        // The canvas is created with no extra style bits.
        LabelCanvas labelCanvas = new SWTHTMLLabel.LabelCanvas(r, 0);
        return labelCanvas;
    }

    /**
     * This cast relies on createControl having produced a LabelCanvas as the widget's control.
     */
    protected LabelCanvas getCanvas() {
        return (LabelCanvas) getControl();
    }

    @Override
    public String getText() {
        return getCanvas().getText();
    }

    @Override
    public void setText(final String text) {
        getCanvas().setText(text);
        getCanvas().redraw();
        // The parent is laid out again so it picks up the new size, which is measured afresh
        // because setText cleared the cache.
        getCanvas().getParent().layout();
    }

    @Override
    public void setEnabled(final boolean enabled) {
    }

    /**
     * Alignment is not stored, and the canvas always lays out its content from the left edge plus
     * the padding.
     */
    @Override
    public void setAlignment(final int alignment) {
    }

    @Override
    public void setIcon(final CsIcon icon, final boolean relayout) {
        // The old image is kept so that it can be released only after the canvas holds its
        // replacement.
        Image image = getCanvas().getImage();

        if (icon != null) {
            getCanvas().setImage(resourceManager.getImage(icon));
        } else {
            getCanvas().setImage(null);
        }

        getCanvas().redraw();
        getCanvas().getParent().layout();

        if (image != null) {
            resourceManager.release(image);
        }

        if (relayout) {
            relayoutForm();
        }
    }

    private void relayoutForm() {
        // Walks up the parent chain to the nearest ScrolledForm, lays out only this control in the
        // form's body, and reflows the form so its scrolling matches. If there is no such form,
        // nothing happens.
        Composite c = getCanvas().getParent();
        while (c != null) {
            if (c instanceof ScrolledForm) {
                ScrolledForm form = (ScrolledForm) c;
                form.getBody().layout(new Control[] { getControl() },
                        0);
                form.reflow(true);
                break;
            }
            c = c.getParent();
        }
    }

    // The members below complete the label interface.

    public void setLabelEnabled(final boolean enabled2) {
        setEnabled(enabled2);
    }

    /**
     * fontStyle is an SWT style (SWT.NORMAL, SWT.BOLD, SWT.ITALIC).
     */
    public void setFontStyle(final int fontStyle) {
        // Keeps the current font's name and height and replaces only the style.
        final FontSpec f = getFont();
        setFont(new FontSpec(f.getName(), f.getHeight(), fontStyle));
    }

    /**
     * Returns the widget's current font spec; setUpdater sets it.
     */
    public FontSpec getUpdater() {
        return getFont();
    }

    public void setUpdater(final FontSpec updater) {
        setFont(updater);
    }
}
