/*
 * Wraps an ImageExporter that the widget factory builds from a PlotImage, and passes size, save,
 * release and drawing calls to it. The protected File constructor leaves the exporter null, so a
 * subclass using it must override every method that reads it, as FileImage does.
 */
package com.zentaria.graphics;

import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.widgets.WidgetFactory;

import java.io.File;

public class GraphicsImage
  implements HasGraphics
{
  private ImageExporter image = null;
  protected File file;

  public GraphicsImage(PlotImage pi)
  {
    // createImage can be overridden and runs here, before a subclass's own fields are initialised.
    this.image = createImage(pi);
  }

  protected GraphicsImage(File imgFile) {
    this.file = imgFile;
  }

  protected ImageExporter createImage(PlotImage pi) {
    return WidgetFactory.getFactory().createImage(pi);
  }

  protected ImageExporter getImage() {
    return this.image;
  }

  public void release() {
    this.image.release();
  }

  public int getWidth() {
    return this.image.getWidth();
  }

  public int getHeight() {
    return this.image.getHeight();
  }

  public int getDepth() {
    return this.image.getDepth();
  }

  public void save(String fileName, FlFileTypes.Type fileType) {
    this.image.save(fileName, fileType);
  }

  @Override
  public CsGraphics getGraphics() {
    return this.image.getGraphics();
  }
}
