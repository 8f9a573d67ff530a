/*
 * Renders an equation string, read as LaTeX or Unicode, to an image through the shared text
 * renderer service and shows that image in an SWT Label. The setters for text, font, display style
 * and encoding render again only when their value changes. Font or foreground changes made through
 * the widget base set a dirty flag, which makes the next setText render even if the text is
 * unchanged. The label owns its current image and disposes it when a new image replaces it or when
 * the resource manager is disposed.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.textrenderer.TextRenderer;
import com.zentaria.textrenderer.TextRendererClientLogger;
import com.zentaria.textrenderer.TextRendererService;
import com.zentaria.util.classes.TextImage;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.tk.interfaces.ITkEquationLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class SWTEquationLabel extends SWTWidget implements ITkEquationLabel {

  private FontSpec font = null;
  private String text = null;
  private boolean displayStyle = false;
  private TextRenderer.Encoding encoding = TextRenderer.Encoding.Latex;
  private Image image = null;
  private boolean logging = false;
  /**
   * Set by widget font and foreground changes; while it is true, setText renders again even for
   * unchanged text.
   */
  private boolean dirty = true;

  @Override
  protected Control createControl(Composite parent) {
    return new Label(parent, SWT.NONE);
  }

  private Label getLabel() {
    return (Label) getControl();
  }

  @Override
  protected void disposeResourceManager() {
    super.disposeResourceManager();
    if(image != null) {
      image.dispose();
    }
  }
  
  @Override
  protected void applyFont(FontSpec fontSpec, Control control) {
    super.applyFont(fontSpec, control);
    dirty = true;
  }
  
  @Override
  public void setForeground(ColorValue color) {
    super.setForeground(color);
    dirty = true;
  }
  
  @Override
  public void setText(String text) {
    // Returns early only when the old and new text are both non-null and equal and the label is
    // not dirty. For example, setting a string twice with no style change in between renders it
    // once, while a null on either side always renders.
    if (!(this.text == null || text == null || !this.text.equals(text) || dirty)) {
      return;
    }
    this.text = text;
    updateImage();
  }

  protected int getDpi() {
    return getLabel().getDisplay().getDPI().y;
  }
  
  private void updateImage() {
    // Null or empty text clears the label: the old image is disposed, the label shows no image,
    // and the parent lays out again to reclaim the space.
    if (text == null || text.length() <= 0) {
      if (image != null) {
        image.dispose();
        image = null;
      }
      dirty = false;
      getLabel().setImage(null);
      getLabel().getParent().layout();
      return;
    }
    
    int dpi = getDpi();
    ColorValue foreground = getForeground();
    CsColor color = new CsColor(foreground.getRed(), foreground.getGreen(), foreground.getBlue());

    TextImage textImage = TextRendererService.getInstance().generateTextImage(text, encoding,
        TextRenderer.ImageFormat.ALPHA_1BYTE, color, font, displayStyle, dpi,
        logging ? TextRendererClientLogger.getLogger() : null);

    // A null or invalid result leaves the previous image in place; a render error still produces
    // an image, drawn in red.
    if (textImage != null && textImage.isValid()) {
      if (image != null) {
        image.dispose();
      }
      if (textImage.getError() != null) {
        // render error
        color = CsColor.RED;
      }
      image = createImage(getLabel().getDisplay(), textImage.getAlphaData(), textImage.getWidth(), textImage.getHeight(),new RGB(color.getRed(), color.getGreen(), color.getBlue()));
      getLabel().setImage(image);
      getLabel().getParent().layout();
    }
  }

  public Image createImage(Display device, byte[] imageData, int width, int height, RGB color) {
    // Builds a depth-1 image whose single palette entry is the colour, so every pixel takes that
    // colour. The renderer's alpha bytes, one per pixel and width times height in all, give the
    // glyphs their shape.
    ImageData imageDatas = new ImageData(width, height, 1, new PaletteData(new RGB[]{color}));
    imageDatas.alphaData = imageData;
    return new Image(device, imageDatas);
  }
  
  @Override
  public String getText() {
    return text;
  }

  @Override
  public FontSpec getFont() {
    return font;
  }

  @Override
  public void setFont(FontSpec font) {
    // Renders again when the new font differs or when either side is null, so passing null twice
    // still causes a render.
    if ((this.font == null) || (font == null) || (!this.font.equals(font))) {
        this.font = font;
        updateImage();
    }
  }

  @Override
  public void setDisplayStyle(boolean value) {
    if (displayStyle == value) {
      return;
    }
    displayStyle = value;
    updateImage();
  }

  @Override
  public void setLatex(boolean latex) {
    final TextRenderer.Encoding newEncoding = latex ? TextRenderer.Encoding.Latex : TextRenderer.Encoding.Unicode;
    if (newEncoding == encoding) {
      return;
    }
    encoding = newEncoding;
    updateImage();
  }

  @Override
  public void setLogging(boolean value) {
    logging = value;
  }

  @Override
  public boolean isLogging() {
    return logging;
  }

  // The members below complete the interface on the label.

  private boolean emphasized = false;

  @Override
  public void setShown(boolean shown) {
    setVisible(shown);
  }

  @Override
  public void setCentered(boolean centered) {
    getLabel().setAlignment(centered ? SWT.CENTER : SWT.LEFT);
  }

  /**
   * An emphasized equation is drawn in a bold font: its own font, or the label's until it has one.
   */
  @Override
  public void setEmphasized(boolean emphasized) {
    this.emphasized = emphasized;
    // Uses the widget's own font when no equation font is set. The style is replaced outright, so
    // an italic font loses its italics here.
    FontSpec f = getFont() != null ? getFont() : super.getFont();
    setFont(new FontSpec(f.getName(), f.getHeight(), emphasized ? SWT.BOLD : SWT.NORMAL));
  }

  @Override
  public boolean isEmphasized() {
    return emphasized;
  }
}
