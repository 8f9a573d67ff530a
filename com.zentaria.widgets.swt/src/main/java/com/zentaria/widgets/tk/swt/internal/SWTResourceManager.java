/*
 * Creates and releases SWT colors, fonts and images through a JFace ResourceManager. That manager
 * is either JFace's global one, reached through getInstance, or a local one bound to a control.
 * Icons are resolved by URL into an ImageRegistry keyed by the URL string and can then be
 * decorated. Decoration images are collected into up to five overlay slots and composited with
 * DecorationOverlayIcon. Gray and disabled decorations take the image decorated so far and hand it
 * to WidgetProxy. Images built from raw ImageData are remembered by identity so destroyImage can
 * find their descriptor, and the short get and release methods at the end forward to the create
 * and destroy methods.
 */
package com.zentaria.widgets.tk.swt.internal;

import com.zentaria.graphics.CsSystemColor;
import com.zentaria.graphics.syscolor.SwtSystemColors;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.tk.interfaces.ITkResourceManager;
import com.zentaria.widgets.tk.swt.SWTDisplay;
import com.zentaria.widgets.tk.swt.WidgetProxy;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import org.eclipse.jface.resource.DeviceResourceException;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;

public class SWTResourceManager implements ITkResourceManager {

    /**
     * The resource manager instance.
     */
    public final ResourceManager resources;

    /**
     * Map of all descriptors from which we created image in the resource
     * manager.
     */
    private IdentityHashMap<Image,ImageDescriptor> descriptorsByImage =
        new IdentityHashMap<Image, ImageDescriptor>();

    /** Singleton */
    private static SWTResourceManager instance;

    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public static SWTResourceManager getInstance() {
        if (instance==null) {
            instance = new SWTResourceManager();
        }
        return instance;
    }

    /**
     * An image registry.
     */
    private ImageRegistry imageRegistry = null;

    /**
     * The shared instance allocates from JFace's global resource manager, so its resources are not
     * tied to any widget's lifetime.
     */
    private SWTResourceManager() {
        resources = JFaceResources.getResources();
        imageRegistry = new ImageRegistry(resources);
    }

    public SWTResourceManager(Control control) {
        if (control==null)
            throw new NullPointerException("Widget cannot be null.");
        // A LocalResourceManager owned by the control frees everything it allocated when the
        // control is disposed, drawing on the display's JFace resources.
        resources = new LocalResourceManager(JFaceResources.getResources(
                         SWTDisplay.getInstance().getDisplay()),
                         control);
        imageRegistry = new ImageRegistry(resources);
    }

    /* ******************************************************************
     * Color
     * ****************************************************************** */

    /**
     * Converts a color into an SWT color.
     */
    public Color createColor(ColorValue color) {
        Color SWT_color = null;
        try {
            if (color instanceof CsSystemColor) {
                SWT_color = SWTDisplay.getInstance().getDisplay().getSystemColor(
                                SwtSystemColors.colorIndex(
                                    ((CsSystemColor) color).getType()));
            }
            // Colors are allocated by RGB through the reference-counting resource manager, so
            // destroyColor releases the same entry only when given a color with the same RGB.
            SWT_color = resources.createColor(
                            new RGB(color.getRed(),
                                    color.getGreen(),
                                    color.getBlue()));
        } catch (DeviceResourceException e) {
            // On failure the error is logged and the method returns null.
            CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,
                      "Unable to create color: "+color.toString(),
                      e);
        }
        return SWT_color;
    }

    public void destroyColor(Color color) {
        // Under RWT nothing is released; elsewhere the entry is found again by its RGB.
        if (!SystemUtil.isRWT())
            resources.destroyColor(new RGB(color.getRed(),
                                           color.getGreen(),
                                           color.getBlue()));
    }

    /* ******************************************************************
     * Font
     * ****************************************************************** */

    /**
     * Converts a Font into an SWT font.
     */
    public Font createFont(FontSpec   font) {
        Font SWTfont = null;

        String fontname = font.getName();

        // Create font attribute bitfield
        int style = 0;
        // Styles combine as bits: bold italic gives SWT.BOLD | SWT.ITALIC, and a plain font stays
        // 0 (SWT.NORMAL).
        if (font.isBold())
            style |= SWT.BOLD;
        if (font.isItalic())
            style |= SWT.ITALIC;
        // Monospaced replaces the requested family name with Courier but keeps the bold and italic
        // bits.
        if (font.isMonospaced())
            fontname = "Courier";

        try {
            // RWT takes its own size from the spec, while desktop SWT uses getSize.
            int size = SystemUtil.isRWT() ?
                font.getRwtSize() : font.getSize();
            FontData fontData = new FontData(fontname, size, style);
            SWTfont = resources.createFont(FontDescriptor.createFrom(fontData));
        } catch (DeviceResourceException e) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,
                      "Unable to create font: "+font.toString(),
                      e);
        }

        return SWTfont;
    }

    public void destroyFont(Font font) {
        // The descriptor is rebuilt from the font's own data, so it matches the one createFont
        // registered when the font came from this manager.
        resources.destroyFont(FontDescriptor.createFrom(font));
    }

    /* ******************************************************************
     * Image
     * ****************************************************************** */

    /**
     * Fetch an icon image from an icon specification.
     */
    public Image getIconImage(CsIcon icon) {
        // No Image is cached here. Each call goes to createIconImage, which reuses registry
        // descriptors and the resource manager's reference counts.
        return createIconImage(icon);
    }

    public Image createImage(ImageData image) {
        ImageDescriptor descriptor = ImageDescriptor.createFromImageData(image);
        Image nImage = resources.createImage(descriptor);
        // Recorded by identity so destroyImage(Image) can recover the descriptor. Only images made
        // by this method are entered in the map.
        descriptorsByImage.put(nImage,descriptor);
        return nImage;
    }

    /**
     * Create the image from the icon specification.
     */
    public Image createIconImage(CsIcon icon) {
        String   imageID = null;

        try {
            // Any exception while resolving the URL, including a null URL, switches to the
            // corrupt_icon_32.png substitute. If that icon has no URL either, the method returns
            // null.
            imageID = icon.getURL().toString();
        } catch (Exception e) {
            // If the icon could not be found, load a substitute one; without that one either, no image.
            icon = new CsIcon("corrupt_icon_32.png");
            if (icon.getURL() == null)
                return null;
            imageID = icon.getURL().toString();
        }

        // Load the base layer of the icon.
        ImageDescriptor baseImageDescriptor =
            imageRegistry!=null ?
            imageRegistry.getDescriptor(imageID) : null;
        // The registry key is the URL string, so later requests for the same icon reuse this
        // descriptor.
        if (baseImageDescriptor==null) {
            baseImageDescriptor = ImageDescriptor.createFromURL(icon.getURL());
            if (imageRegistry!=null)
                imageRegistry.put(imageID,baseImageDescriptor);
        }

        // Get the decoration for the image.
        CsIcon.Decoration[] decorations = icon.getDecorations();

        if (decorations.length>0) {

            Image result = null;

            // A descriptor's index in this list is its slot in the overlay array passed to
            // DecorationOverlayIcon.
            List<ImageDescriptor> descriptors = new ArrayList<ImageDescriptor>();

            // Go through the decorations and create the
            // associated image descriptors.
            for (CsIcon.Decoration decoration : decorations) {
                /* For the gray and disabled decorations, we create a pseudo
                 * icon from the image decorated so far. */
                switch (decoration) {
                // Composites the overlays collected so far, then makes a gray variant of that
                // image through WidgetProxy, passing imageID and the "#after" suffix.
                case AFTER_CURRENT:
                    Image dimage = createDecoratedImage(baseImageDescriptor,
                                                        descriptors);

                    result = WidgetProxy.getWidgetProxy().createGrayImageWithFlags(
                        this.resources,this.imageRegistry,imageID,
                        baseImageDescriptor,dimage,"#after");
                    break;
                // Same as the gray case, but WidgetProxy builds a disabled variant with the
                // "#disabled" suffix.
                case DISABLED:
                    dimage = createDecoratedImage(baseImageDescriptor,
                                                  descriptors);

                    result = WidgetProxy.getWidgetProxy().createDisabledImageWithFlags(
                        this.resources,this.imageRegistry,imageID,
                        baseImageDescriptor,dimage,"#disabled");
                    break;
                case SKIP:
                    // We are working with an empty icon.
                    if (result==null) descriptors.add(null);
                    break;
                default:
                    // Ordinary decorations either wait in the pending slots or, once result
                    // exists, are laid over it.
                    result = applyDecoration(
                                 baseImageDescriptor,result,descriptors,
                                 getDecorationDescriptor(decoration));
                    break;
                }
            }

            // Reached when fewer than five decorations were collected and no gray or disabled step
            // ran; the pending overlays are composited here.
            if (result==null) {
                result = createDecoratedImage(baseImageDescriptor,descriptors);
            }
            return result;
        } else {
            // No decorations: create the plain image.
            try {
                // A failed plain image falls back to the substitute icon once. If the substitute
                // itself fails, the exception propagates, so the recursion goes at most one level
                // deep.
                return resources.createImage(baseImageDescriptor);
            } catch (Exception e) {
                // Prevent an infinite call, if there is something wrong with icon that
                // should always exist.
                if ("corrupt_icon_32.png".equals(icon.getName()))
                    throw e;
                else
                    return createIconImage(new CsIcon("corrupt_icon_32.png"));
            }
        }
    }

    private Image applyDecoration(ImageDescriptor baseImageDescriptor,
                                  Image result,
                                  List<ImageDescriptor> descriptors,
                                  ImageDescriptor decorationDescriptor) {
        // While no image exists, decorations accumulate, and the fifth fills every slot. Example:
        // four decorations wait, and the fifth triggers the composite over slots 0 to 4, then the
        // list is cleared.
        if (result==null) {
            descriptors.add(decorationDescriptor);
            if (descriptors.size()==5) {
                Image icon = resources.createImage(baseImageDescriptor);
                result = resources.createImage(new DecorationOverlayIcon(
                                           icon,descriptors.toArray(
                                             new ImageDescriptor[descriptors.size()])));
                descriptors.clear();
            }
        } else {
            // With an existing image, the new decoration is stacked on top in slot 0 alone, and
            // the other four slots stay empty.
            ImageDescriptor[] overlays = new ImageDescriptor[5];
            overlays[0] = decorationDescriptor;
            result = resources.createImage(new DecorationOverlayIcon(
                                           result,
                                           overlays));
        }
        return result;
    }

    private ImageDescriptor getDecorationDescriptor(CsIcon.Decoration decoration) {
        ImageDescriptor decorationDescriptor =
            imageRegistry!=null ?
            imageRegistry.getDescriptor(decoration.iconFile) : null;
        // Decoration icons are keyed in the registry by their file name, not by URL.
        if (decorationDescriptor==null) {
            decorationDescriptor = ImageDescriptor.createFromURL(
                                       new CsIcon(decoration.iconFile).getURL());
            if (imageRegistry!=null)
                imageRegistry.put(decoration.iconFile,
                        decorationDescriptor);
        }
        return decorationDescriptor;
    }

    private Image createDecoratedImage(ImageDescriptor baseImageDescriptor,
                                       List<ImageDescriptor> descriptors) {
        Image result;
        Image icon = resources.createImage(baseImageDescriptor);
        // Pads the caller's list with nulls up to five, so the caller sees the change. Example:
        // [a, b] becomes [a, b, null, null, null]. An empty list returns the undecorated base
        // image.
        if (descriptors.size()>0) {
            while (descriptors.size()<5) {
                descriptors.add(null);
            }
            result = resources.createImage(new DecorationOverlayIcon(
                       icon,
                       descriptors.toArray(
                         new ImageDescriptor[descriptors.size()])));
        } else {
            result = icon;
        }
        return result;
    }

    public void destroyImage(Image image) {
        ImageDescriptor imageDescriptor = descriptorsByImage.get(image);
        if (imageDescriptor!=null) {
            resources.destroyImage(imageDescriptor);
            // The resource manager counts references, and find returns null only once the last
            // reference is released. Only then is the identity entry dropped, so an image created
            // twice needs two destroys.
            if (resources.find(imageDescriptor)==null)
                descriptorsByImage.remove(image);
        }
    }

    /**
     * The name is a registry key as createIconImage stores it: an icon URL string or a decoration
     * file name.
     */
    public void destroyImage(String name) {
        ImageDescriptor imageDescriptor =
            imageRegistry.getDescriptor(name);
        if (imageDescriptor!=null) {
            resources.destroyImage(imageDescriptor);
            // As with images, the registry entry goes only once the resource manager no longer
            // holds the image.
            if (resources.find(imageDescriptor)==null)
                imageRegistry.remove(name);
        }
    }

    /* ******************************************************************
     * Misc
     * ****************************************************************** */

    /**
     * Get the equivalent SWT resource for a SWT platform
     */
    @Override
    public Object getResource(CsIcon object) {
        // Returns a decorated or plain SWT Image, or null when even the substitute icon cannot be
        // located.
        return getIconImage(object);
    }

    /* ******************************************************************
     * Short names used by the widgets for the members above
     * ****************************************************************** */

    public Color getColor(ColorValue color) {
        return createColor(color);
    }

    public Font getFont(FontSpec font) {
        return createFont(font);
    }

    public Image getImage(CsIcon icon) {
        return getIconImage(icon);
    }

    public void release(Color color) {
        destroyColor(color);
    }

    public void release(Image image) {
        destroyImage(image);
    }

    public void releaseFont(Font font) {
        destroyFont(font);
    }

    public void releaseImage(Image image) {
        destroyImage(image);
    }

    public void releaseImageByUrl(String url) {
        destroyImage(url);
    }
}
