/*
 * Extends JFace's ActionContributionItem so the action's icon can be forced to a square size.
 * DEFAULT leaves the image untouched, LARGE means 32 pixels and any other size means 16.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.menus.CsMenu;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

public class BaseActionContributionItem
  extends ActionContributionItem
{
  public BaseActionContributionItem(IAction action)
  {
    this(action, CsMenu.ItemIconSize.DEFAULT);
  }
  
  public BaseActionContributionItem(IAction action, CsMenu.ItemIconSize size)
  {
    super(action);
    if (size != CsMenu.ItemIconSize.DEFAULT) {
      int iconsize = 16;
      if (size == CsMenu.ItemIconSize.LARGE) {
        iconsize = 32;
      }
      setIconSize(iconsize, iconsize);
    }
  }
  
  /**
   * This replaces the image descriptor on the action itself, so every item showing the same action
   * gets the scaled image. Scaling is done lazily each time image data is requested.
   */
  protected void setIconSize(final int width, final int height)
  {
    final ImageDescriptor descriptor = getAction().getImageDescriptor();
    if (descriptor != null) {
      getAction().setImageDescriptor(new ImageDescriptor()
      {
        @Override
        public ImageData getImageData()
        {
          ImageData imageData = descriptor.getImageData();
          // A 48x48 source asked for at 32 is scaled down; a source already 32x32 is returned
          // unchanged.
          if ((imageData.width != width) || (imageData.height != height))
          {
            // The temporary Image exists only to scale; its data is copied out and the image is
            // disposed at once.
            Image image = SWTWidgetUtil.scaleImage(new Image(
              Display.getDefault(), imageData), width, height);
            imageData = image.getImageData();
            image.dispose();
          }
          return imageData;
        }
      });
    }
  }
}
