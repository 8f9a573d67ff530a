package com.zentaria.model.util;

import com.zentaria.model.dbimodel.GeomObject;

import java.util.HashMap;

/**
 * Temporarily associates values with geometry objects.
 */
public class GeomObjectTempLabels {

    /**
     * A geometry object with no value set reads as -1. A label of -1 therefore cannot be told
     * apart from having no value.
     */
    private HashMap<GeomObject, Integer> labels = new HashMap<GeomObject, Integer>();

    /**
     * Sets the value for the geometry object.
     * @param geomObj The objects.
     * @param label The value.
     */
    public void setValue(GeomObject geomObj, int label) {
        labels.put(geomObj, label);
    }

    /**
     * Gets the value for the geometry object.
     * @param geomObj The objects
     * @return The value
     */
    public int getValue(GeomObject geomObj) {
        Integer integer = this.labels.get(geomObj);
        return integer==null? -1 : integer;
    }

}
