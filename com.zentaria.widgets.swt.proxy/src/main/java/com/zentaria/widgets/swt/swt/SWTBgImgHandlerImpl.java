/*
 * Draws a background image into a composite according to horizontal and vertical placement modes.
 * It does this by building an opaque ImageData of the needed size, flooding it with the control's
 * background colour and alpha-blending the source image onto it. setImage decodes the icon and
 * stores the modes. For any mode pair other than repeat-repeat, it calls updateBackground, which
 * rebuilds the picture for the current client area. Resize and show/hide listeners share the
 * visible and updatePending flags, so that a rebuild requested while the composite is hidden runs
 * once it is shown.
 */
package com.zentaria.widgets.swt.swt;

import com.zentaria.util.methods.CsColor;
import com.zentaria.widgets.CsContainer.BgImageHorizontalMode;
import com.zentaria.widgets.CsContainer.BgImageVerticalMode;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.tk.swt.SWTContainer.SWTBgImgHandler;
import com.zentaria.widgets.tk.swt.internal.SWTResourceManager;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SWTBgImgHandlerImpl implements SWTBgImgHandler { 

  private final Composite         composite;
  private final Control           control;
  private final SWTResourceManager resourceManager;

  /**
   * Modes and decoded image data are null until setImage receives a non-null icon;
   * updateBackground returns early while imageData is null.
   */
  private BgImageHorizontalMode horizontalMode = null;
  private BgImageVerticalMode verticalMode = null;
  private ImageData imageData = null;
  private Listener resizeListener = null;
  private Listener visibilityListener = null;
  /**
   * Set only by the Show and Hide listener. updatePending records that a rebuild was skipped while
   * the composite was hidden.
   */
  private boolean  visible = true, updatePending = false;

  public SWTBgImgHandlerImpl (Control control, Composite composite, SWTResourceManager resourceManager) {
    this.composite = composite;
    this.control = control;
    this.resourceManager = resourceManager;
  }

  private void updateBackground() {
  	  
    // A hidden composite is not repainted, so the rebuild is deferred until the Show event
    // arrives.
    if (!visible) {
      updatePending = true;
      return;
    }
    
    if (imageData == null)
      return;
    // The repeat-repeat picture depends only on the image size, so setImage builds it once and
    // resizes have nothing to change.
    if (horizontalMode == BgImageHorizontalMode.REPEAT && verticalMode == BgImageVerticalMode.REPEAT)
      return;

    Rectangle clientRect = composite.getClientArea();
    // A zero-sized client area, for example before the first layout, leaves the current background
    // untouched.
    if(clientRect.width > 0 && clientRect.height > 0) {
	    Image oldImg = composite.getBackgroundImage();
	    RGB bgRGB = control.getBackground() != null ? control.getBackground().getRGB() : null;
	    ImageData bgImage = computeBackground(imageData, horizontalMode, verticalMode, bgRGB, clientRect);
	    if(bgImage != null) {
	    	Image img = resourceManager.createImage(bgImage);
	    	composite.setBackgroundImage(img);
	    } else {
	    	composite.setBackgroundImage(null);
	    }
	    if(oldImg != null) {
	    	// Release this after the new image is set to avoid temporarily painting a null bg image
	    	resourceManager.releaseImage(oldImg);
	    }
    }
  }

  /**
   * Returns null for an empty client rectangle. Otherwise the output is as wide as the image when
   * the horizontal mode is REPEAT, or as wide as the client area in any other case, and the same
   * rule applies to the height. With this shape, the composite's tiling of its background image
   * repeats only one strip along the repeating axis.
   */
  private static ImageData computeBackground(ImageData imageData, BgImageHorizontalMode horizontalMode, BgImageVerticalMode verticalMode, RGB bgColor, Rectangle clientRect) {
    ImageData outImageData = null;
    if (clientRect.width <= 0 || clientRect.height <= 0) {
      outImageData = null;
    } else {
      int width = 0;
      if (horizontalMode == BgImageHorizontalMode.REPEAT) {
        width = imageData.width;
      } else {
        width = clientRect.width;
      }

      int height = 0;
      if (verticalMode == BgImageVerticalMode.REPEAT) {
        height = imageData.height;
      } else {
        height = clientRect.height;
      }

      // xStart and yStart place the image inside the output. For example, with a client width of
      // 200 and an image width of 50, CENTER gives xStart 75 and RIGHT gives 150. An image wider
      // than the client gives a negative offset, and its overhanging columns are skipped below.
      int xStart = 0, yStart = 0;
      int innerWidth = imageData.width;
      int innerHeight = imageData.height;
      if (horizontalMode == BgImageHorizontalMode.FILL) {
        innerWidth = clientRect.width;
      } else if (horizontalMode == BgImageHorizontalMode.CENTER) {
        xStart = (clientRect.width - imageData.width)/2;
      } else if (horizontalMode == BgImageHorizontalMode.RIGHT) {
        xStart = clientRect.width - imageData.width;
      }
      if (verticalMode == BgImageVerticalMode.FILL) {
        innerHeight = clientRect.height;
      } else if (verticalMode == BgImageVerticalMode.CENTER) {
        yStart = (clientRect.height - imageData.height)/2;
      } else if (verticalMode == BgImageVerticalMode.BOTTOM) {
        yStart = clientRect.height - imageData.height;
      }

      // A direct palette with red, green and blue masks, so getPixel and setPixel carry 24-bit RGB
      // values without a colour table.
      PaletteData palette = new PaletteData (0xFF, 0xFF00, 0xFF0000);
      outImageData = new ImageData(width, height, 24,  palette);

      // When the control has no background colour, the fill falls back to the CsColor.DEFAULT
      // components.
      RGB paintColor = bgColor != null ? bgColor : new RGB(CsColor.DEFAULT.getRed(), CsColor.DEFAULT.getGreen(), CsColor.DEFAULT.getBlue());
      for (int x = 0; x < outImageData.width; x++) {
        for (int y = 0; y < outImageData.height; y++) {
          outImageData.setPixel(x, y, outImageData.palette.getPixel(paintColor));
        }
      }

      // Scaling happens only for FILL. If only the horizontal mode is FILL, innerHeight is still
      // the image height, so the image is stretched in width only.
      imageData = (horizontalMode == BgImageHorizontalMode.FILL || verticalMode == BgImageVerticalMode.FILL) ? imageData.scaledTo(innerWidth, innerHeight) : imageData;
      for (int x = 0; x < innerWidth; x++) {
        for (int y = 0; y < innerHeight; y++) {
          // This clips to the output bounds, which covers negative offsets from CENTER, RIGHT or
          // BOTTOM with an oversized image, and images wider than a REPEAT strip.
          if(xStart + x < 0 || yStart + y < 0 || xStart + x >= outImageData.width || yStart + y >= outImageData.height)
              continue;

          // blending calculation, determine alpha value
          int pixel = imageData.getPixel(x, y);
          RGB rgb = imageData.palette.getRGB(pixel);
          int alpha = 255;
          // Each transparency type is mapped onto one alpha from 0 to 255: a transparent pixel or
          // a zero mask bit gives 0, and per-pixel alpha is used as it is. Images without
          // transparency stay fully opaque.
          if(imageData.getTransparencyType() == SWT.TRANSPARENCY_PIXEL) {
            if(imageData.getPixel(x, y) == imageData.transparentPixel)
                alpha = 0;
          } else if(imageData.getTransparencyType() == SWT.TRANSPARENCY_ALPHA) {
            if(imageData.getAlpha(x, y) < 255)
                alpha = imageData.getAlpha(x, y);
          } else if(imageData.getTransparencyType() == SWT.TRANSPARENCY_MASK) {
            if(imageData.getTransparencyMask().getPixel(x, y) == 0)
                alpha = 0;
          }

          // simple blend of foreground and background pixels
          double cf = (255-alpha)/255.;
          double ci = alpha/255.;
          int newRed = (int) (cf*paintColor.red + ci*rgb.red);
          int newGreen = (int) (cf*paintColor.green + ci*rgb.green);
          int newBlue = (int) (cf*paintColor.blue + ci*rgb.blue);
          RGB newRGB = new RGB(newRed, newGreen, newBlue);

          // update output pixel value
          int newPixel = outImageData.palette.getPixel(newRGB);
          outImageData.setPixel(xStart + x, yStart + y, newPixel);
        }
      }
    }
    return outImageData;
  }

  /**
   * A null image removes the background and the listeners. Otherwise it stores the modes and
   * decoded data and installs the listeners once. The previous background image is released at the
   * end, except when updateBackground replaces and releases it.
   */
  public void setImage(final CsIcon image, BgImageHorizontalMode newHorizontalMode, BgImageVerticalMode newVerticalMode) {
    // The previous image is captured before any change, so it can be released after its
    // replacement is in place.
    Image oldImg = composite.getBackgroundImage();
    
  	if(image != null) {
        horizontalMode = newHorizontalMode;
        verticalMode = newVerticalMode;
        try {
          // If the icon URL fails to load or decode, a built-in placeholder icon is used instead,
          // so imageData is never left null on this path.
          imageData = ImageDescriptor.createFromURL(image.getURL()).getImageData();
        } catch (Exception e) {
          imageData = resourceManager.getImage(new CsIcon("corrupt_icon_32.png")).getImageData();
        }
        if (horizontalMode == BgImageHorizontalMode.REPEAT && verticalMode == BgImageVerticalMode.REPEAT) {
          RGB bgRGB = control.getBackground() != null ? control.getBackground().getRGB() : null;
          // The picture is built at exactly the image size with the background colour blended
          // under it, and the composite tiles it in both directions.
          ImageData bgImage = computeBackground(imageData, horizontalMode, verticalMode, bgRGB, new Rectangle(0, 0, imageData.width, imageData.height));
          composite.setBackgroundImage(resourceManager.createImage(bgImage));
        } else {
          updateBackground();
          // updateBackground releases the previous image when it replaces it, now or once shown
          oldImg = null;
        }

      // resizeListener doubles as the marker that listeners are installed, so repeated setImage
      // calls do not register them again.
      if (resizeListener == null) {
        visibilityListener = new Listener() {
          @Override
          public void handleEvent(Event event) {
            if (event.type == SWT.Show) {
              visible = true;
              if (updatePending) {
                updateBackground();
              }
            } else if (event.type == SWT.Hide) {
              visible = false;
            }
          }
        };
        composite.addListener(SWT.Show, visibilityListener);
        composite.addListener(SWT.Hide, visibilityListener);

        resizeListener = new Listener() {
          public void handleEvent(Event event) {
            updateBackground();
          }
        };
        composite.addListener(SWT.Resize, resizeListener);
      }
    } else {
        // Clearing the background runs before the old image is released at the end of the method.
        composite.setBackgroundImage(null);
        if (resizeListener != null) {
          composite.removeListener(SWT.Resize, resizeListener);
          resizeListener = null;
        }
        if(visibilityListener != null) {
        	composite.removeListener(SWT.Show, visibilityListener);
        	composite.removeListener(SWT.Hide, visibilityListener);
        }
    }
      if(oldImg != null) {
          resourceManager.releaseImage(oldImg);
      }
  }
}
