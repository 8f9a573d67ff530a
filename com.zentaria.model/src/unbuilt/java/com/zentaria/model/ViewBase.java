/*
 * View settings built on PropFeature: lists of hidden drawn objects and hidden geometry entities,
 * each also reachable by tag, plus axis and camera features and a list of lights reachable by tag.
 */
package com.zentaria.model;

public abstract interface ViewBase extends PropFeature
{
  public abstract HideDrawList hideObjects();

  public abstract HideDraw hideObjects(String tag);

  public abstract HideGeomList hideEntities();

  public abstract HideGeom hideEntities(String tag);

  public abstract ViewFeature axis();

  public abstract ViewFeature camera();

  public abstract ViewFeatureList light();

  public abstract ViewFeature light(String tag);
}
