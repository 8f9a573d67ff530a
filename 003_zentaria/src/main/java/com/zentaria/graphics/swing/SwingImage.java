package com.zentaria.graphics.swing;

import com.zentaria.graphics.CsGraphics;
import com.zentaria.graphics.BackendGraphics;
import com.zentaria.graphics.ImageSpec;
import com.zentaria.graphics.backend.GraphicsBackend;
import com.zentaria.graphics.backend.ImageBackend;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.tk.swt.internal.CsPlugin;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class SwingImage implements ImageBackend
{
  private BufferedImage image = null;
  private int imageType      = -1;

  public SwingImage(ImageSpec paramImageSpec)
  {
    // The pixel type is always 1, an RGB image with no alpha, whatever the spec asks for; the
    // spec's type is only kept for getImageType and new graphics.
    this.image = new BufferedImage(paramImageSpec.getWidth(), paramImageSpec
      .getHeight(), 1);
    this.imageType = paramImageSpec.getImageType();
  }

  protected BufferedImage getImage() {
    return this.image;
  }

  public void flush() {
  }

  public CsGraphics createGraphics() {
    // Each call wraps a fresh Graphics2D on the same backing image, so drawing through any of them
    // lands in this one buffer.
    return new BackendGraphics(2, this.imageType) {
      protected GraphicsBackend createBackend() {
        Graphics2D localGraphics2D = SwingImage.this.image.createGraphics();
        return new SwingGraphics(localGraphics2D);
      }
    };
  }

  public int getWidth()
  {
    return this.image.getWidth();
  }

  public int getHeight() {
    return this.image.getHeight();
  }

  public int getImageType() {
    return this.imageType;
  }

  public int getRGB(int paramInt1, int paramInt2) {
    return this.image.getRGB(paramInt1, paramInt2);
  }

  /**
   * Only BMP, JPG and PNG are written; any other type throws before a file is touched. A write
   * IOException is handed to CsPlugin.throwError rather than thrown from here.
   */
  public void save(String paramString, FlFileTypes.Type paramType) {
    String str = null;
    switch (paramType) {
    case BMP:
      str = "bmp"; break;
    case JPG:
      str = "jpg"; break;
    case PNG:
      str = "png"; break;
    default:
      throw new FlException(new StringBuilder().append("Illegal image format: ").append(paramType.toString()).toString());
    }
    try {
      ImageIO.write(this.image, str, new File(paramString));
    } catch (IOException localIOException) {
      CsPlugin.throwError(new FlException(localIOException));
    }
  }
}
