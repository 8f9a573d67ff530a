/*
 * Draws a tool-bar button on a CLabel by painting its own border, icon, wrapped text and optional
 * drop-down arrow, and turns mouse clicks into selection events. There are two layouts. When
 * usesSmallIcon holds (LARGE action size with an image), the icon sits above centred, wrapped
 * text; otherwise the icon sits left of a single line of text. A display-wide mouse-move filter
 * and the mouse listener set the hovered and pressed flags, and updateColors turns those flags
 * plus the toggle selection into background and border colours and repaints. Resized and grayed
 * copies of the caller's icon are owned here and freed when replaced or on disposal.
 */
package com.zentaria.widgets.swt.swt;

import org.eclipse.swt.widgets.Control;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.tk.swt.AdvancedToolBarButtonContributionItem;
import com.zentaria.widgets.tk.swt.IActionContainer;
import com.zentaria.widgets.tk.swt.SWTWidgetUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class AdvancedToolBarButton extends CLabel  implements AdvancedToolBarButtonContributionItem.IAdvancedToolBarButton, IActionContainer, DisposeListener, MouseListener, PaintListener
{
  /**
   * Set once per class load, and only on Windows above 96 DPI: the DPI divided by 96. For example,
   * 144 DPI gives 1.5, which initSizes uses to scale 50x67 to 75x100.
   */
  private static Float dpiScale = null;

  private Image image;
  private String text;
  private Image grayImage = null;
  private Image resizedImage = null;
  private int buttonWidth = 50;
  private int buttonHeight = 67;
  private static final int borderWidth = 1;
  private static final int separatorWidth = 1;
  private static final int noFlags = 0;
  /**
   * Paddings are ordered left, top, right, bottom, as getContentWidth and the paint methods read
   * them: index 0 and 2 are horizontal, index 1 is the top.
   */
  private final int[] iconPadding = { 4, 2, 4, 2 };
  private final int[] textPadding = { 2, 3, 2, 3 };
  private static final int selectionMode = 2;
  private boolean enabled = true;
  private boolean forceDisabled = false;
  private boolean toggleable = false;
  private boolean selected = false;
  private List<SelectionListener> selectionListeners = new ArrayList<SelectionListener>();
  private boolean hovered;
  private boolean pressed;
  private boolean showDivider;
  /**
   * Field initialisers run after the CLabel constructor, so the parent is already set here; a
   * border in the parent's colour is invisible until hover or press.
   */
  private Color borderColor = getParent().getBackground();
  /**
   * Kept in a field so widgetDisposed can remove the same listener instance from the Display.
   */
  private Listener hoverFilter;

  private final CsAction.ActionSize actionSize;

  static
  {
    if (SystemUtil.isWindows() && Display.getDefault().getDPI().x > 96) {
      dpiScale = Display.getDefault().getDPI().x / 96F;
    }
  }

  public AdvancedToolBarButton(Composite parent, boolean enabled, boolean selected, boolean showDivider, boolean toggleable, CsAction.ActionSize actionSize)
  {
    super(parent, SWT.NO_BACKGROUND | SWT.DOUBLE_BUFFERED);
    this.enabled = enabled;
    this.selected = selected;
    this.showDivider = showDivider;
    this.toggleable = toggleable;
    this.actionSize = actionSize;

    initSizes();

    addPaintListener(this);
    addDisposeListener(this);
    addMouseListener(this);

    // The filter sees mouse moves over every widget on the display, so the button learns when the
    // pointer leaves it. The hover is kept while a press is in progress, and colours are
    // recomputed only when the flag actually changes.
    hoverFilter = new Listener() {
      public void handleEvent(Event event) {
        if (event.widget == AdvancedToolBarButton.this) {
          if (!hovered) {
            hovered = true;
            updateColors();
          }
        }
        else if (hovered && !pressed) {
          hovered = false;
          updateColors();
        }
      }
    };
    getDisplay().addFilter(SWT.MouseMove, hoverFilter);
    updateColors();
  }

  private void initSizes() {
    // Defaults are reset before scaling so that repeated calls from refreshLayout do not compound
    // the DPI factor.
    buttonWidth = 50;
    buttonHeight = 67;
    if (SystemUtil.isDebian7()) {
      buttonHeight = 36;
      buttonWidth = 36;
    }
    if (dpiScale != null) {
      // The compound assignment multiplies as float and truncates back to int, so 67 * 1.5 = 100.5
      // becomes 100.
      buttonWidth *= dpiScale;
      buttonHeight *= dpiScale;
    }
  }

  public Image getImage() {

    return image;
  }

  public String getText() {

    return text;
  }

  public void setImage(Image image)
  {
    if (updateImage(image)) {
      redrawAll();
    }
  }

  private boolean updateImage(Image image) {
    // An identity check only, so passing the same Image object again keeps the existing resized
    // and gray copies.
    if (this.image != image) {
      if (resizedImage != null && !resizedImage.isDisposed()) {
        resizedImage.dispose();
      }
      resizedImage = null;
      // Assigned before usesSmallIcon is called, because that test depends on the new image being
      // non-null.
      this.image = image;
      int size = usesSmallIcon() ? 32 : 16;

      if (image != null && (image.getBounds().width != size || image.getBounds().height != size))
      {
        // The second size passed is size * width / height, which keeps the aspect ratio: a 48x24
        // icon with size 32 gives 64. The copy is owned here and freed on the next change or on
        // dispose.
        image = SWTWidgetUtil.resizeImage(image, size, (int)(size * (1d * image.getBounds().width) / image.getBounds().height));
        resizedImage = image;
      }
      this.image = image;

      // The gray copy was made from the previous image and is rebuilt lazily by drawImageAt.
      if (grayImage != null && !grayImage.isDisposed()) {
        grayImage.dispose();
      }
      grayImage = null;

      return true;
    }
    return false;
  }


  private boolean usesSmallIcon() {
    if (actionSize == CsAction.ActionSize.LARGE && image != null) {
      return true;
    }
    return false;
  }

  public void setForceDisabled(boolean forceDisabled) {
    this.forceDisabled = forceDisabled;
    // The real widget state is the AND of both flags; keeping them separate means clearing
    // forceDisabled restores the caller's own enabled value.
    super.setEnabled(enabled && !forceDisabled);
    redrawAll();
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    super.setEnabled(enabled && !forceDisabled);
    redrawAll();
  }

  public void setText(String text) {
    // Treats null on either side correctly and repaints only when the text really changes.
    if (this.text != null && !this.text.equals(text) || this.text == null && text != null) {
      this.text = text;

      redrawAll();
    }
  }

  public void setOffset(int x, int y)
  {
  }

  public void refresh()
  {
    updateColors();
  }

  private void updateColors() {
    Color highlightColor = null;
    // Pressed or a selected toggle takes priority over hover; in the normal state the background
    // is reset to null and the border matches the parent.
    if (pressed || toggleable && selected) {
      highlightColor = Display.getDefault().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT);
      borderColor = Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION);
    }
    else if (hovered) {
      highlightColor = Display.getDefault().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT);
      borderColor = Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION);
    }
    else {
      borderColor = getParent().getBackground();
    }
    setBackground(highlightColor);
    redrawAll();
  }

  @Override
  public Point computeSize(int wHint, int hHint, boolean changed) {
    // The width and height hints are ignored. The LARGE layout uses the scaled button size as its
    // minimum and the icon padding, while the other layout uses 16x16 and the text padding.
    Point size = usesSmallIcon() ?
            SWTWidgetUtil.computeSize(this.text, this.image, -1, -1, this.buttonWidth, this.buttonHeight, 2, this.iconPadding, new GC(this), getFont()) :
            SWTWidgetUtil.computeLabelSize(this.text, this.image, -1, -1, 16, 16, 2, this.textPadding, new GC(this), getFont());
    // 16 extra pixels of width hold the divider and arrow when showDivider is set.
    return super.computeSize(size.x + (this.showDivider ? 16 : 0), size.y, changed);
  }

  private void redrawAll() {
    // update() forces the pending paint to run now instead of waiting for the event loop.
    redraw();
    update();
  }

  /**
   * Left empty so that subclassing the SWT widget is allowed, since SWT's own check rejects
   * subclasses.
   */
  protected void checkSubclass()
  {
  }

  public void paintControl(PaintEvent paintEvent) {
    GC gc = paintEvent.gc;

    if (usesSmallIcon()) {
      paintIconAndText(gc);
    }
    else {
      paintTextOnly(gc);
    }
  }

  private void paintIconAndText(GC gc) {
    int height = getSize().y;
    int yControl = 0;

    int controlWidth = getContentWidth(this.iconPadding);

    // While pressed, all content is shifted 1 pixel right and down to look pushed in.
    int offset = this.pressed ? 1 : 0;

    drawBorder(gc, controlWidth);

    if (this.image != null) {
      Rectangle size = this.image.getBounds();
      int x = (controlWidth - size.width) / 2 + offset;
      yControl += this.iconPadding[1] + offset;

      drawImageAt(gc, x, yControl);

      yControl += size.height + 1;
    }

    if (this.text != null && !this.text.isEmpty()) {
      // Wraps inside the content width minus left and right icon padding and 4 more pixels; for a
      // 50-pixel content width that is 50 - 4 - 4 - 4 = 38.
      int maxLineWidth = controlWidth - this.iconPadding[0] - this.iconPadding[2] - 4;
      List<SWTWidgetUtil.TextLineInfo> linesInfo = SWTWidgetUtil.wrapText(this.text, maxLineWidth, new GC(this), getFont());

      // A y of 0 means no image was drawn, so the text block is centred vertically. For example,
      // two 15-pixel lines in a 67-pixel button start at (67 - 30) / 2 = 18; a block taller than
      // the button starts at the top padding instead.
      if (yControl == 0) {
        int textSumHeight = 0;
        int i = 0;
        for (i = 0; i < linesInfo.size(); i++) {
          textSumHeight += linesInfo.get(i).height;
          if (i > 0) {
            textSumHeight += 0;
          }
        }
        if (textSumHeight <= height) {
          yControl = (height - textSumHeight) / 2 + offset;
        }
        else {
          yControl = this.iconPadding[1] + offset;
        }

      }

      applyTextStyle(gc);
      for (SWTWidgetUtil.TextLineInfo lineInfo : linesInfo) {
        // Each wrapped line is centred on its own measured width.
        int xControl = (controlWidth - lineInfo.width) / 2 + offset;

        gc.drawString(lineInfo.text, xControl, yControl, true);

        yControl += lineInfo.height + 0;
      }
    }

    if (this.showDivider)
      drawArrow(gc, controlWidth + this.iconPadding[0] + 1, height / 2 + 6);
  }

  private void paintTextOnly(GC gc)
  {
    int xControl;
    int height = getSize().y;
    int x = 0;

    // The text-only layout measures with the text padding instead of the icon padding.
    int controlWidth = getContentWidth(this.textPadding);

    int offset = this.pressed ? 1 : 0;

    drawBorder(gc, controlWidth);

    if (this.image != null) {
      Rectangle size = this.image.getBounds();
      x += this.textPadding[0] + offset;
      int y = (height - size.height) / 2 + offset;

      drawImageAt(gc, x, y);

      x += size.width + 1;
    }

    if (this.text != null && !this.text.isEmpty()) {
      // Despite its name, xControl is the text's y position, centred on the measured text height
      // in the same way as the image.
      xControl = (height - SWTWidgetUtil.computeTextSize(this.text, new GC(this), getFont()).y) / 2 + offset;

      // x is still 0 only when no image was drawn, so the text starts at the left padding instead
      // of after the icon.
      if (x == 0) {
        x = this.textPadding[0] + offset;
      }

      applyTextStyle(gc);
      gc.drawString(this.text, x, xControl, true);
    }

    if (this.showDivider)
      drawArrow(gc, controlWidth + this.textPadding[0] + 1, height / 2);
  }

  /**
   * With a divider, 8 pixels plus both horizontal paddings are reserved on the right for the
   * arrow. An 80-pixel button with icon padding leaves 80 - 8 - 4 - 4 = 64; the divider line is
   * drawn at that x.
   */
  private int getContentWidth(int[] padding) {
    int controlWidth = getSize().x;
    if (this.showDivider) {
      controlWidth -= 8 + padding[0] + padding[2];
    }
    return controlWidth;
  }

  /**
   * Expects a non-null image. The disabled look uses a gray copy built once and reused until
   * updateImage or dispose frees it.
   */
  private void drawImageAt(GC gc, int x, int y) {
    if (!this.enabled || this.forceDisabled) {
      if (this.grayImage == null) {
        this.grayImage = new Image(this.image.getDevice(), this.image, SWT.IMAGE_DISABLE);
      }

      gc.drawImage(this.grayImage, x, y);
    } else {
      gc.drawImage(this.image, x, y);
    }
  }

  private void drawArrow(GC gc, int x, int y)
  {
    Color backupColor = gc.getBackground();
    gc.setBackground(this.enabled && !this.forceDisabled ? Display.getDefault().getSystemColor(SWT.COLOR_BLACK) : Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
    // A downward triangle 6 pixels wide and 3 tall, with its top edge at (x, y); black when
    // usable, gray when disabled.
    gc.fillPolygon(new int[] { x, y, x + 6, y, x + 3, y + 3 });

    gc.setBackground(backupColor);
  }

  private void drawBorder(GC gc, int controlWidth) {
    Color backupColor = gc.getForeground();
    gc.setForeground(this.borderColor);
    // Width and height minus 1 keep the 1-pixel outline inside the control's bounds.
    gc.drawRectangle(0, 0, getSize().x - 1, getSize().y - 1);
    if (this.showDivider) {
      gc.drawLine(controlWidth, 0, controlWidth, getSize().y - 1);
    }
    // The GC is shared with the text drawing that follows, so the previous foreground is restored.
    gc.setForeground(backupColor);
  }

  private void applyTextStyle(GC gc) {
    gc.setFont(getFont());
    if (this.enabled && !this.forceDisabled) {
      gc.setForeground(getForeground());
    } else {
      gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
    }
  }

  /**
   * Frees the gray and resized copies this class created and removes the Display filter; the
   * caller's image is left alone.
   */
  public void widgetDisposed(DisposeEvent disposeEvent)
  {
    if ((this.grayImage != null) && (!this.grayImage.isDisposed())) {
      this.grayImage.dispose();
      this.grayImage = null;
    }
    if ((this.resizedImage != null) && (!this.resizedImage.isDisposed())) {
      this.resizedImage.dispose();
      this.resizedImage = null;
    }

    getDisplay().removeFilter(SWT.MouseMove, this.hoverFilter);
  }

  public boolean getSelection()
  {
    return this.selected;
  }

  /**
   * Changes only the look; selection listeners are not notified.
   */
  public void setSelection(boolean selected)
  {
    this.selected = selected;
    updateColors();
  }

  public void addSelectionListener(SelectionListener selectionListener)
  {
    this.selectionListeners.add(selectionListener);
  }

  public void mouseDoubleClick(MouseEvent event)
  {
  }

  public void mouseDown(MouseEvent event)
  {
    // Any mouse button marks the press, but mouseUp counts a click only for button 1.
    this.pressed = true;
    updateColors();
  }

  /**
   * Only a left-button press released over the button counts. Toggling happens on mouse up, and
   * listeners are notified after the colours update so they see the new selection state.
   */
  public void mouseUp(MouseEvent event) {
    // The bounds are control-relative, so releasing outside the button cancels the click; for
    // example, x = -3 or x = width both fail.
    boolean clicked = this.pressed && event.button == 1 && event.x >= 0 && event.y >= 0
        && event.x < getSize().x && event.y < getSize().y;
    this.pressed = false;
    if (!clicked) {
      updateColors();
      return;
    }
    if (this.toggleable)
    {
      this.selected = (!this.selected);
    }

    updateColors();

    // A SelectionEvent is built from a raw Event, and only the widget, data and display are
    // carried over from the mouse event.
    Event rawEvent = new Event();
    rawEvent.widget = event.widget;
    SelectionEvent selectionEvent = new SelectionEvent(rawEvent);
    selectionEvent.data = event.data;
    selectionEvent.display = event.display;

    for (SelectionListener listener : this.selectionListeners)
      listener.widgetSelected(selectionEvent);
  }

  public void setContent(String text, Image image, String toolTipText)
  {
    // Sets the text directly and updates the image without redrawing, so the whole change costs a
    // single repaint.
    this.text = text;
    updateImage(image);
    setToolTipText(toolTipText);
    redrawAll();
  }

  /**
   * Sizes are recomputed from the text and image and the parent lays the button out again.
   */
  public void refreshLayout()
  {
    // Only the button's own sizes are reset; passing this control tells the parent which child to
    // lay out again.
    initSizes();
    getParent().layout(new Control[] { this });
  }

  /**
   * The button takes the given size.
   */
  public void setFixedSize(int width, int height)
  {
    setSize(width, height);
  }

  /**
   * The button shows one action: its text and icon; the command is kept as the button's data.
   */
  public void addAction(String text, Image icon, String actionCmd)
  {
    setText(text);
    setImage(icon);
    setData("actionCmd", actionCmd);
  }

  /**
   * Acts as a plain alias of setEnabled, so forceDisabled still overrides it.
   */
  public void setActionsEnabled(boolean enabled)
  {
    setEnabled(enabled);
  }
}
