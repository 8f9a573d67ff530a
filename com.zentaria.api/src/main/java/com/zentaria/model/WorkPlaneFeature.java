package com.zentaria.model;

/**
 * WorkPlaneFeature
 *
 */
public interface WorkPlaneFeature extends GeomFeature {


}
