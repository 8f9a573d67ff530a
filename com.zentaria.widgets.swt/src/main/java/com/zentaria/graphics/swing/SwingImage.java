package com.zentaria.graphics.swing;

import com.zentaria.graphics.AbstractGraphics;
import com.zentaria.graphics.PlotImage;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.graphics.image.GraphicsContext;
import com.zentaria.graphics.CsGraphics;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.tk.swt.internal.CsPlugin;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class SwingImage implements ImageExporter
{
  private BufferedImage image = null;
  private int imageType      = -1;

  public SwingImage(PlotImage spec)
  {
    // The pixel type is always TYPE_INT_RGB, an RGB image with no alpha, whatever the spec asks for; the
    // spec's type is only kept for getImageType and new graphics.
    this.image = new BufferedImage(spec.getPixelWidth(), spec
      .getPixelHeight(), BufferedImage.TYPE_INT_RGB);
    this.imageType = spec.getColorMode();
    this.resolution = spec.getResolution();
  }

  public BufferedImage getImage() {
    return this.image;
  }

  public void flush() {
  }

  public CsGraphics createGraphics() {
    // Each call wraps a fresh Graphics2D on the same backing image, so drawing through any of them
    // lands in this one buffer.
    return new AbstractGraphics(2, this.imageType) {
      protected GraphicsContext createBackend() {
        Graphics2D graphics = SwingImage.this.image.createGraphics();
        return new SwingGraphics(graphics);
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

  public int getRGB(int x, int y) {
    return this.image.getRGB(x, y);
  }

  /**
   * Only BMP, JPG and PNG are written; any other type throws before a file is touched. A write
   * IOException is handed to CsPlugin.throwError rather than thrown from here.
   */
  public void save(String filename, FlFileTypes.Type type) {
    String str = null;
    switch (type) {
    case BMP:
      str = "bmp"; break;
    case JPG:
      str = "jpg"; break;
    case PNG:
      str = "png"; break;
    default:
      throw new FlException(new StringBuilder().append("Illegal image format: ").append(type.toString()).toString());
    }
    try {
      ImageIO.write(this.image, str, new File(filename));
    } catch (IOException e) {
      CsPlugin.throwError(new FlException(e));
    }
  }

  // The members below complete the image interface.

  private int resolution;

  public CsGraphics getGraphics() {
    return createGraphics();
  }

  public int getResolution() {
    return this.resolution;
  }

  public int getDepth() {
    return this.image.getColorModel().getPixelSize();
  }

  /**
   * Makes a new, cleared buffer of the current size.
   */
  public void create() {
    this.image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
  }

  /**
   * Makes a new buffer of the given size and returns its number of pixels.
   */
  public int allocate(int width, int height) {
    this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    return width * height;
  }

  public void release() {
    this.image.flush();
  }
}
