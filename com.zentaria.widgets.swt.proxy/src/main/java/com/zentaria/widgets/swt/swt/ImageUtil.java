/*
 * Builds an image with the given ImageDescriptor flags, such as a disabled look, from either a
 * given image or a default descriptor, caching both descriptors in an optional registry.
 */
package com.zentaria.widgets.swt.swt;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Image;

public class ImageUtil
{
  /**
   * When an image is given, its toString() replaces the key and its descriptor is looked up or
   * registered. The flagged descriptor is stored under key plus flagsSuffix, so repeat calls reuse
   * both. Without a registry, nothing is cached. The result comes from resourceManager, which
   * therefore owns it.
   */
  public static Image createFlaggedImage(ResourceManager resourceManager, ImageRegistry imageRegistry, String key, ImageDescriptor defaultDescriptor, Image image, int flags, String flagsSuffix)
  {
    ImageDescriptor regularDescriptor = null;

    if (image == null) {
      regularDescriptor = defaultDescriptor;
    } else {
      key = image.toString();
      regularDescriptor = imageRegistry != null ? imageRegistry.getDescriptor(key) : null;
      if (regularDescriptor == null) {
        regularDescriptor = ImageDescriptor.createFromImage(image);
        if (imageRegistry != null) {
          imageRegistry.put(key, regularDescriptor);
        }
      }
    }

    ImageDescriptor disabledDescriptor = imageRegistry != null ? imageRegistry.getDescriptor(key + flagsSuffix) : null;
    if (disabledDescriptor == null) {
      disabledDescriptor = ImageDescriptor.createWithFlags(regularDescriptor, flags);
      if (imageRegistry != null) {
        imageRegistry.put(key + flagsSuffix, disabledDescriptor);
      }
    }

    return resourceManager.createImage(disabledDescriptor);
  }
}
