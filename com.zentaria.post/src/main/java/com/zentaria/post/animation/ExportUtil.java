package com.zentaria.post.animation;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.util.exceptions.FlException;

import java.io.File;

/**
 * Utility methods for export operations.
 */
public class ExportUtil {

    /**
     * Set a double value taking resolution into account.
     */
    public static void setScaledValue(PropFeature op, String param, double pixelValue, String unit) {
        if ("in".equals(unit)) {
            // Inches are rounded to two decimals, e.g. 3.14159 becomes 3.14; other units round to
            // whole numbers.
            pixelValue = 0.01*Math.rint(pixelValue*100); // pixelValue is in inches here
        } else {
            pixelValue = Math.rint(pixelValue);
        }
        op.set(param, pixelValue);
    }

    /**
     * Get the factor for converting a value in a unit, given the feature resolution.
     */
    public static double getUnitScale(PropFeature op, String unit) {
        // The resolution is stored as a string and must parse as an integer, or this throws
        // NumberFormatException.
        int resolution = Integer.parseInt(op.getString("resolution"));
        if ("mm".equals(unit)) {
            // Converts dots per inch to pixels per millimetre; at 96 dpi one mm is about 3.78
            // pixels.
            return resolution/25.4; // pixels per mm
        } else if ("in".equals(unit)) {
            return resolution; // pixels per in
        } else {
            // Any other unit, such as px, is already in pixels.
            return 1;
        }
    }

    /**
     * Get the number of pixels for a value in unit, given the feature resolution.
     */
    public static final int toPixels(PropFeature op, String param) {
        double value = op.getDouble(param);
        double scaleFactor = getUnitScale(op, op.getString("unit"));
        // At 300 dpi a 2 in value gives 600 pixels.
        return (int) Math.rint(value*scaleFactor);
    }

    /** Resolves the potentially relative filePath in the given feature.
     *
     * @param filePath the unresolved relative or absolute file path.
     * @param feature a feature belonging to a model, used for resolving
     * @return the resolved file path.
     */
    static public String resolveFilePath(String filePath, PropFeature feature) {
        // Blank or whitespace-only names are rejected before any path is built.
        if (filePath.trim().length() == 0) {
            throw new FlException("Empty_filename");
        }

        if (!new File(filePath).isAbsolute()) {
            String modelPath = feature.getModel().getFilePath();
            // A model never saved has an empty path, and the relative name is returned unchanged.
            if (modelPath.length() > 0) {
                File modelFile = new File(modelPath);
                filePath = modelFile.getParent() + File.separator + filePath;
            }
        }

        return filePath;
    }

}
