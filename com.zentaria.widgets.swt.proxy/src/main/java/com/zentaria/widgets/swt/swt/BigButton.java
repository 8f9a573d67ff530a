/*
 * Paints a large button whose icon and wrapped text are centred as a block inside it, replacing
 * the native Button drawing. computeSize asks SWTWidgetUtil for a size from the text, image,
 * hints, minimums and margins, and paintContent then lays the content out in whatever size the
 * parent gives. Sizes are first adjusted for Debian 7 and then scaled by the Windows DPI factor. A
 * grayed copy of the icon is created lazily for the disabled state and freed when the image
 * changes or the widget is disposed.
 */
package com.zentaria.widgets.swt.swt;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.tk.swt.IButton;
import com.zentaria.widgets.tk.swt.SWTWidgetUtil;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class BigButton extends Button
        implements IButton, DisposeListener, PaintListener {
    /**
     * Set only on Windows above 96 DPI, to DPI / 96.
     */
    private static Float dpiScale = null;

    private Image image;
    private String text;
    private Image grayImage = null;
    private int hintWidth = 75;
    /**
     * -1 is passed to SWTWidgetUtil.computeSize as the height hint until setHint is called.
     */
    private int hintHeight = -1;
    private int minWidth = 75;
    private int minHeight = 75;
    private static final int borderWidth = 1;
    private static final int noFlags = 0;
    private final int[] margins = {4, 4, 4, 4};
    private static final int gap = 5;
    private boolean enabled = true;

    static {
        if (SystemUtil.isWindows() && Display.getDefault().getDPI().x > 96)
            dpiScale = Display.getDefault().getDPI().x / 96f;
    }

    public BigButton(Composite parent, int style) {
        super(parent, style | SWT.NO_BACKGROUND | SWT.DOUBLE_BUFFERED);

        applyDefaultSizes();

        addPaintListener(this);
        addDisposeListener(this);
    }

    private void applyDefaultSizes() {
        if (SystemUtil.isDebian7()) {
            hintWidth = 80;
            minHeight = 80;
            minWidth = 80;
        }
        if (dpiScale != null) {
            // The float product is truncated back to int, so 75 * 1.5 gives 112.
            hintWidth *= dpiScale;
            minWidth *= dpiScale;
            minHeight *= dpiScale;
        }
    }

    public Image getImage() {
        return this.image;
    }

    public String getText() {
        return this.text;
    }

    /**
     * The caller keeps ownership of the image; only the gray copy derived from the old image is
     * disposed here.
     */
    public void setImage(Image image) {
        if (this.image != image) {
            this.image = image;

            if (this.grayImage != null && !this.grayImage.isDisposed()) {
                this.grayImage.dispose();
            }
            this.grayImage = null;

            redrawAll();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        super.setEnabled(enabled);
    }

    public void setText(String text) {
        if (this.text != null && !this.text.equals(text) ||
                this.text == null && text != null) {
            this.text = text;

            redrawAll();
        }
    }

    /**
     * Takes the height first, then the width; setFixedSize swaps its arguments to match.
     */
    public void setHint(int heightHint, int widthHint) {
        this.hintHeight = heightHint;
        this.hintWidth = widthHint;
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        // The parent's hints are ignored in favour of this button's own hints, minimums, gap and
        // margins.
        Point size = SWTWidgetUtil.computeSize(this.text, this.image, this.hintHeight, this.hintWidth, this.minWidth, this.minHeight, 5, this.margins, new GC(this), getFont());
        return super.computeSize(size.x, size.y, changed);
    }

    private void redrawAll() {
        redraw();
        update();
    }

    protected void checkSubclass() {
    }

    public void paintControl(PaintEvent paintEvent) {
        GC gc = paintEvent.gc;
        paintContent(gc);
    }

    private void paintContent(GC gc) {
        int controlWidth = getSize().x;
        int controlHeight = getSize().y;

        int yControl = 0;

        int imageHeight = 0;

        List<SWTWidgetUtil.TextLineInfo> linesInfo = null;
        int height = 0;

        boolean hasText = (this.text != null) && (!this.text.isEmpty());

        if (hasText) {
            // Lines wrap inside the width minus left and right margins and 10 more pixels; the
            // heights of all wrapped lines are summed into height.
            linesInfo = SWTWidgetUtil.wrapText(this.text, controlWidth - this.margins[0] - this.margins[2] - 10, new GC(this), getFont());
            for (int i = 0; i < linesInfo.size(); i++) {
                height += linesInfo.get(i).height;
                if (i > 0) {
                    height += 0;
                }
            }
        }

        if (this.image != null) {
            Rectangle size = this.image.getBounds();

            int xControl = (controlWidth - size.width) / 2;
            yControl = this.margins[1];
            // With text present, the image plus a 1-pixel gap plus the text are centred as one
            // block. For example, a height of 100 with a 32-pixel image and 30 pixels of text
            // gives (100 - 63) / 2 = 18. When the block does not fit, the image stays at the top
            // margin.
            if (height > 0) {
                int margin = controlHeight - (size.height + 1 + height);
                if (margin >= 0) {
                    yControl = margin / 2;
                }

            } else {
                yControl = (controlHeight - size.height) / 2;
            }

            if (!this.enabled) {
                if (this.grayImage == null) {
                    this.grayImage = new Image(this.image.getDevice(), this.image, SWT.IMAGE_DISABLE);
                }

                gc.drawImage(this.grayImage, xControl, yControl);
            } else {
                gc.drawImage(this.image, xControl, yControl);
            }

            // Records the image's bottom edge so the text can start 1 pixel below it.
            imageHeight += yControl + size.height;
        }

        if (hasText) {
            gc.setFont(getFont());
            if (!this.enabled) {
                gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_TITLE_INACTIVE_FOREGROUND));
            } else {
                gc.setForeground(getForeground());
            }
            // Without an image, the text is centred on its own, or starts at the top margin when
            // it is taller than the button.
            if (imageHeight == 0) {
                if (height <= controlHeight) {
                    yControl = (controlHeight - height) / 2;
                } else {
                    yControl = this.margins[1];
                }
            } else {
                yControl = imageHeight + 1;
            }

            for (SWTWidgetUtil.TextLineInfo lineInfo : linesInfo) {
                int xControl = (controlWidth - lineInfo.width) / 2;
                gc.drawString(lineInfo.text, xControl, yControl, true);
                yControl += lineInfo.height + 0;
            }
        }
    }

    /**
     * Only the gray copy is freed, since the icon itself belongs to the caller.
     */
    public void widgetDisposed(DisposeEvent disposeEvent) {
        if ((this.grayImage != null) && (!this.grayImage.isDisposed())) {
            this.grayImage.dispose();
            this.grayImage = null;
        }
    }

    /**
     * The fixed size is the size hint used by computeSize.
     */
    public void setFixedSize(int width, int height) {
        setHint(height, width);
    }
}
