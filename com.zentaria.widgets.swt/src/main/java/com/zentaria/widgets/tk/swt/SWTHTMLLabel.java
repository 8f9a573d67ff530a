/*
 * Shows a label as an SWT canvas that paints an optional image followed by text; text that starts
 * with "<html>" is parsed into styled runs, and any other text is drawn plainly. The outer widget
 * forwards text and icon changes to the inner LabelCanvas, then redraws it and lays out its parent
 * so the parent asks for the new size. LabelCanvas caches its measured size and the image and text
 * positions. Every setter that affects them clears that cache, and computeSize rebuilds it, so
 * painting depends on computeSize having run after the last change.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.util.classes.FontSpec;
import com.zentaria.graphics.drawing.StyledText2;
import com.zentaria.graphics.Point3D;
import com.zentaria.graphics.drawing.SwtGraphics;
import com.zentaria.util.methods.CsColor;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.tk.interfaces.ITkLabel;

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

/**
 * SWT implementation of label, with HTML text ability.
 */
public class SWTHTMLLabel extends SWTWidget implements ITkLabel {

    @Override
    protected Control createControl(Composite parent) {
        return new LabelCanvas(parent, SWT.NONE);
    }

    protected LabelCanvas getLabel() {
        return (LabelCanvas) getControl();
    }
    
    public String getText() {
        return getLabel().getText();
    }
    
    public void setText(String text) {
        getLabel().setText(text);
        getLabel().redraw();
        // Laying out the parent makes it ask this canvas for its size again, which rebuilds the
        // layout cache that setText just cleared.
        getLabel().getParent().layout();
    }
    
    public void setIcon(CsIcon icon) {
        // The current image is read before the new one is set, so it can be released once the
        // canvas no longer refers to it.
        Image image = getLabel().getImage();
        if (icon != null) {
            getLabel().setImage(resourceManager.getImage(icon));
        } else {
            getLabel().setImage((Image) null);
        }
        getLabel().redraw();
        getLabel().getParent().layout();
        // Only an image that was actually shown is released; a label that had no icon skips this
        // step.
        if (image != null) {
            resourceManager.releaseImage(image);
        }
    }
    
    /**
     * Canvas that keeps track of label text layout and paints it.
     */
    private static final class LabelCanvas extends Canvas implements
            PaintListener {

        /**
         * Text colour used while the canvas is disabled. The image is drawn unchanged in that
         * state.
         */
        private static final CsColor disabledColor = CsColor.GRAY;

        /**
         * True when the stored text begins with "<html>"; it chooses between styled-run measuring
         * and drawing and plain measuring and drawing.
         */
        private boolean html = false;
        private String text = null;
        private Image image = null;
        /**
         * Cached preferred size; null means the layout must be measured again. The two locations
         * below are filled in by the same computation and include the 2-pixel margin.
         */
        private Point layoutSize = null;
        private Point imageLocation = null;
        private Point textLocation = null;

        LabelCanvas(final Composite parent, final int style) {
            super(parent, style);
            addPaintListener(this);
        }

        Image getImage() {
            return image;
        }

        void setImage(final Image image) {
            this.layoutSize = null;
            this.imageLocation = null;
            this.textLocation = null;
            this.image = image;
        }

        String getText() {
            if (text == null) {
                return "";
            }
            return text;
        }

        void setText(final String text) {
            this.layoutSize = null;
            this.imageLocation = null;
            this.textLocation = null;

            // Text that is null or only whitespace is stored as null, so nothing is measured or
            // drawn for it, and getText reports an empty string.
            if (text != null && text.trim().length() > 0) {
                this.text = text;
            } else {
                this.text = null;
            }
            if (this.text != null) {
                // The "<html>" prefix is matched case-sensitively with no leading spaces allowed;
                // "<HTML>" or " <html>" is drawn as plain text.
                html = this.text.startsWith("<html>");
            } else {
                html = false;
            }
        }

        @Override
        public void setEnabled(final boolean enabled) {
            super.setEnabled(enabled);
            // Repaints so the disabled grey is applied or removed right away.
            redraw();
        }

        @Override
        public void setFont(final Font font) {
            // A new font changes the text extents, so the cached layout is discarded.
            this.layoutSize = null;
            this.imageLocation = null;
            this.textLocation = null;
            super.setFont(font);
        }

        public Point computeSize(final int wHint, final int hHint,
                final boolean changed) {
            if (this.layoutSize == null) {
                final Point imageSize = new Point(0, 0);
                Point textSize = null;
                GC gc = null;
                SwtGraphics context = null;

                gc = new GC(this);
                context = new SwtGraphics(gc);
                try {
                    // Measuring the empty string gives a zero width with the font's line height,
                    // so a label without text still reserves one line of height.
                    textSize = gc.textExtent("");
                    if (this.image != null) {
                        final Rectangle imageBounds = this.image.getBounds();
                        imageSize.x = imageBounds.width;
                        imageSize.y = imageBounds.height;
                    }
                    if (this.text != null) {
                        if (html) {
                            Point3D.IntPoint3D extent = context
                                    .measureTextRuns(StyledText2.parse(
                                            this.text, context));
                            // The styled-run extent is written into the point measured above
                            // instead of a new one.
                            textSize.x = extent.x;
                            textSize.y = extent.y;
                        } else {
                            textSize = gc.textExtent(this.text);
                        }
                    }
                } finally {
                    // Disposing the context also disposes the GC it wraps.
                    context.dispose();
                }

                // Height is the taller of image and text, and each is centred vertically in it.
                // Example: a 16x16 image and 50x13 text give height 16, image at (0,0) and a
                // 3-pixel gap, so the text sits at (19, 8-6=2) and the width is 69. The margin
                // then makes the size 73x20, with the image at (2,2) and the text at (21,4).
                this.layoutSize = new Point(0, Math.max(imageSize.y,
                        textSize.y));
                if (this.image != null) {
                    this.imageLocation = new Point(0, Math.max(0,
                            this.layoutSize.y / 2 - imageSize.y / 2));
                    this.layoutSize.x += imageSize.x;
                    if (this.text != null) {
                        this.layoutSize.x += 3;
                    }
                }
                if (this.text != null) {
                    this.textLocation = new Point(this.layoutSize.x,
                            Math.max(0, this.layoutSize.y / 2 - textSize.y / 2));
                    this.layoutSize.x += textSize.x;
                }
                this.layoutSize.x += 4;
                this.layoutSize.y += 4;
                if (this.image != null) {
                    this.imageLocation.x += 2;
                    this.imageLocation.y += 2;
                }
                if (this.text != null) {
                    this.textLocation.x += 2;
                    this.textLocation.y += 2;
                }
            }

            final Point size = new Point(this.layoutSize.x, this.layoutSize.y);
            // Hints can only enlarge the returned size. A smaller hint is ignored, so the label
            // never reports less than its content.
            if (wHint != SWT.DEFAULT && wHint > size.x) {
                size.x = wHint;
            }
            if (hHint != SWT.DEFAULT && hHint > size.y) {
                size.y = hHint;
            }

            return size;
        }

        public void paintControl(final PaintEvent e) {
            // Wraps the paint event's GC so the same drawing code serves both styled and plain
            // text. The stored locations must already exist, which computeSize ensures.
            final SwtGraphics context = new SwtGraphics(e.gc);

            if (this.image != null) {
                e.gc.drawImage(this.image, this.imageLocation.x,
                        this.imageLocation.y);
            }
            // The colour is set before the text is drawn and after the image, so only the text
            // turns grey.
            if (!isEnabled()) {
                context.setColor(disabledColor);
            }
            if (text != null) {
                if (html) {
                    context.drawFormattedText(text, textLocation.x, textLocation.y,
                            8, 0, true);
                } else {
                    context.drawText(text, textLocation.x, textLocation.y);
                }
            }
        }
    }

    // The members below give the interface's other names to the members above.

    @Override
    public void setIcon(CsIcon icon, boolean relayout) {
        // The relayout flag is not consulted; setIcon always redraws and lays out the parent.
        setIcon(icon);
    }

    @Override
    public void setLabelEnabled(boolean enabled2) {
        setEnabled(enabled2);
    }

    /**
     * fontStyle is an SWT style (SWT.NORMAL, SWT.BOLD, SWT.ITALIC).
     */
    @Override
    public void setFontStyle(int fontStyle) {
        FontSpec f = getFont();
        // Keeps the current font name and height and replaces only the style bits.
        setFont(new FontSpec(f.getName(), f.getHeight(), fontStyle));
    }

    @Override
    public FontSpec getUpdater() {
        return getFont();
    }

    @Override
    public void setUpdater(FontSpec updater) {
        setFont(updater);
    }

    /**
     * The label canvas lays its content out from the left; SWT.CENTER and SWT.RIGHT are kept as
     * the control's orientation hint.
     */
    @Override
    public void setAlignment(int alignment) {
        // Stored under the "alignment" data key, where other code can read it back with getData.
        getLabel().setData("alignment", Integer.valueOf(alignment));
        getLabel().redraw();
    }
}
