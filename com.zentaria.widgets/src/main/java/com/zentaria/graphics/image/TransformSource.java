/*
 * Steps through path segments: read the type and coordinates, call next, and stop once isDone is
 * true.
 */
package com.zentaria.graphics.image;

public interface TransformSource {

    public void next();

    public boolean isDone();

    public int getSegmentType();

    public float[][] getCoordinates();

}
