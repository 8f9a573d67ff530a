package com.zentaria.graphics;

import com.zentaria.graphics.image.ImageExporter;

/**
 * Makes the picture of a screen area on demand, for the image size asked for. The picture made is
 * kept until dispose.
 */
public abstract class PictureSource {

  private final PlotImage spec;

  private ImageExporter picture;

  protected PictureSource(PlotImage spec) {
    this.spec = spec;
  }

  protected abstract ImageExporter createPicture(PlotImage imageSize);

  /**
   * Returns the picture for the given size, or for the size this source was made with when null.
   */
  public ImageExporter getPicture(PlotImage imageSize) {
    if (picture == null) {
      picture = createPicture(imageSize != null ? imageSize : spec);
    }
    return picture;
  }

  public void dispose() {
    picture = null;
  }
}
