package com.zentaria.graphics;

import com.zentaria.graphics.image.ImageExporter;
import java.util.Objects;

/**
 * Makes the picture of a screen area on demand, for the image size asked for. The picture made is
 * kept until dispose or until another size is asked for.
 */
public abstract class PictureSource {

  private final PlotImage spec;

  private ImageExporter picture;

  private PlotImage pictureSize;

  protected PictureSource(PlotImage spec) {
    this.spec = spec;
  }

  protected abstract ImageExporter createPicture(PlotImage imageSize);

  /**
   * Returns the picture for the given size, or for the size this source was made with when null.
   */
  public ImageExporter getPicture(PlotImage imageSize) {
    PlotImage size = imageSize != null ? imageSize : spec;
    if (picture == null || !Objects.equals(size, pictureSize)) {
      picture = createPicture(size);
      pictureSize = size;
    }
    return picture;
  }

  public void dispose() {
    picture = null;
  }
}
