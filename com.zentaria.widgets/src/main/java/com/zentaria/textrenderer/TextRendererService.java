package com.zentaria.textrenderer;

import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.classes.TextImage;
import com.zentaria.util.methods.CsColor;

/**
 * Renders text, plain or LaTeX, into images with the native text renderer.
 */
public class TextRendererService {

    private static TextRendererService instance;

    public static synchronized TextRendererService getInstance() {
        if (instance == null) {
            instance = new TextRendererService();
        }
        return instance;
    }

    /**
     * Renders the text at the given resolution. The image carries the error when the text could not
     * be parsed; null is returned when the renderer library is not available. The colour is not
     * drawn into the image: alpha images are coloured by the caller.
     *
     * @param displayStyle for LaTeX, render in display style rather than inline style.
     * @param logger gets the rendered text, or null for no logging.
     */
    public TextImage generateTextImage(String text, TextRenderer.Encoding encoding, TextRenderer.ImageFormat format,
            CsColor color, FontSpec font, boolean displayStyle, int dpi, TextRendererClientLogger logger) {
        if (!TextRenderer.initNative(false)) {
            return null;
        }
        String source = displayStyle && encoding == TextRenderer.Encoding.Latex ? "\\displaystyle " + text : text;
        if (logger != null) {
            logger.log("Rendering text at " + dpi + " dpi: " + source);
        }
        TextRenderer renderer = font != null ? new TextRenderer(dpi, font, false) : new TextRenderer(dpi, false);
        try {
            String error = renderer.setEncodedText(encoding, source) ? null : "Could not render text: " + text;
            int width = renderer.getTextWidth();
            int height = renderer.getTextHeight();
            int bytesPerPixel = format == TextRenderer.ImageFormat.ALPHA_1BYTE ? 1 : 4;
            byte[] data = new byte[width * height * bytesPerPixel];
            renderer.renderImage(data, width, height, format);
            return new TextImage(data, width, height, error);
        } finally {
            renderer.dispose();
        }
    }
}
